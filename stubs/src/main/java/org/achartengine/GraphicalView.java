// Stand-in for the chart library (AChartEngine), written for this project.
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;

import org.achartengine.chart.BarChart;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A line chart, or a bar chart when made with a bar type. Each onDraw reads the dataset and
 * renderer afresh, so callers change them and call invalidate().
 */
public class GraphicalView extends View {
	private final XYMultipleSeriesDataset mDataset;
	private final XYMultipleSeriesRenderer mRenderer;
	/** null for a line chart */
	private final BarChart.Type mBarType;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final DecimalFormat mFormat = new DecimalFormat("0.####");
	// Mapping from values to pixels, set at the start of each onDraw.
	private float mLeft, mBottom;
	private double mXMin, mYMin, mXScale, mYScale;

	GraphicalView(Context context, XYMultipleSeriesDataset dataset,
			XYMultipleSeriesRenderer renderer, BarChart.Type barType) {
		super(context);
		mDataset = dataset;
		mRenderer = renderer;
		mBarType = barType;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		XYMultipleSeriesRenderer r = mRenderer;
		// Axis ranges: the renderer's where set, else the data's, else 0..1.
		double[] data = { Double.POSITIVE_INFINITY, Double.NEGATIVE_INFINITY,
				Double.POSITIVE_INFINITY, Double.NEGATIVE_INFINITY };
		for (int s = 0; s < mDataset.getSeriesCount(); s++) {
			XYSeries series = mDataset.getSeriesAt(s);
			for (int i = 0; i < series.getItemCount(); i++) {
				data[0] = Math.min(data[0], series.getX(i));
				data[1] = Math.max(data[1], series.getX(i));
				data[2] = Math.min(data[2], series.getY(i));
				data[3] = Math.max(data[3], series.getY(i));
			}
		}
		double xMin = pick(r.getXAxisMin(), data[0], 0), xMax = pick(r.getXAxisMax(), data[1], 1);
		double yMin = pick(r.getYAxisMin(), data[2], 0), yMax = pick(r.getYAxisMax(), data[3], 1);
		if (!(xMax > xMin)) {
			xMax = xMin + 1;
		}
		if (!(yMax > yMin)) {
			yMax = yMin + 1;
		}

		// Plot area: room on the left for the Y labels and title, below for the X labels.
		float labelSize = r.getLabelsTextSize();
		mPaint.setTextSize(labelSize);
		List<Double> yTicks = ticks(yMin, yMax, 5);
		float labelWidth = 0;
		for (double y : yTicks) {
			labelWidth = Math.max(labelWidth, mPaint.measureText(mFormat.format(y)));
		}
		String yTitle = r.getYTitle();
		boolean hasYTitle = yTitle != null && yTitle.length() > 0;
		float left = labelWidth + 8 + (hasYTitle ? r.getAxisTitleTextSize() + 4 : 0);
		float top = 20, right = getWidth() - 20, bottom = getHeight() - labelSize - 10;
		if (right <= left || bottom <= top) {
			return;
		}
		mLeft = left;
		mBottom = bottom;
		mXMin = xMin;
		mYMin = yMin;
		mXScale = (right - left) / (xMax - xMin);
		mYScale = (bottom - top) / (yMax - yMin);

		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setStrokeWidth(1);
		mPaint.setColor(r.getMarginsColor());
		canvas.drawRect(0, 0, getWidth(), getHeight(), mPaint);
		mPaint.setColor(r.getBackgroundColor());
		canvas.drawRect(left, top, right, bottom, mPaint);

		// Y labels with their grid lines, then numeric X labels and the X text labels in range.
		mPaint.setTextAlign(r.getYLabelsAlign());
		for (double y : yTicks) {
			float py = py(y);
			if (r.isShowGrid()) {
				mPaint.setColor(r.getGridColor());
				canvas.drawLine(left, py, right, py, mPaint);
			}
			mPaint.setColor(r.getLabelsColor());
			canvas.drawText(mFormat.format(y), left - 4, py + labelSize / 3, mPaint);
		}
		mPaint.setTextAlign(r.getXLabelsAlign());
		for (double x : ticks(xMin, xMax, r.getXLabels())) {
			drawXLabel(canvas, x, mFormat.format(x), top);
		}
		for (Map.Entry<Double, String> label : r.getXTextLabels().entrySet()) {
			if (label.getKey() >= xMin && label.getKey() <= xMax) {
				drawXLabel(canvas, label.getKey(), label.getValue(), top);
			}
		}

		mPaint.setColor(r.getAxesColor());
		canvas.drawLine(left, bottom, right, bottom, mPaint);
		canvas.drawLine(left, top, left, bottom, mPaint);

		// The Y title runs upwards along the left edge.
		if (hasYTitle) {
			float size = r.getAxisTitleTextSize(), cy = (top + bottom) / 2;
			mPaint.setTextSize(size);
			mPaint.setTextAlign(Paint.Align.CENTER);
			mPaint.setColor(r.getLabelsColor());
			canvas.save();
			canvas.rotate(-90, size, cy);
			canvas.drawText(yTitle, size, cy, mPaint);
			canvas.restore();
		}

		canvas.save();
		canvas.clipRect(left, top, right, bottom);
		for (int s = 0; s < mDataset.getSeriesCount(); s++) {
			XYSeries series = mDataset.getSeriesAt(s);
			XYSeriesRenderer sr = r.getSeriesRendererAt(s);
			if (mBarType == null) {
				drawLine(canvas, series, sr);
			} else {
				drawBars(canvas, series, sr, s, r.getBarSpacing());
			}
		}
		canvas.restore();
	}

	/** The library claims every touch while panning or zooming is enabled; otherwise a plain View. */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mRenderer.isPanEnabled() || mRenderer.isZoomEnabled()) {
			return true;
		}
		return super.onTouchEvent(event);
	}

	private void drawXLabel(Canvas canvas, double x, String text, float top) {
		float px = px(x);
		if (mRenderer.isShowGrid()) {
			mPaint.setColor(mRenderer.getGridColor());
			canvas.drawLine(px, top, px, mBottom, mPaint);
		}
		mPaint.setColor(mRenderer.getLabelsColor());
		canvas.drawText(text, px, mBottom + mRenderer.getLabelsTextSize() + 4, mPaint);
	}

	/** The polyline, the area below it down to the X axis if filled, and a dot per point if a style is set. */
	private void drawLine(Canvas canvas, XYSeries series, XYSeriesRenderer sr) {
		int n = series.getItemCount();
		if (n == 0) {
			return;
		}
		Path line = new Path();
		line.moveTo(px(series.getX(0)), py(series.getY(0)));
		for (int i = 1; i < n; i++) {
			line.lineTo(px(series.getX(i)), py(series.getY(i)));
		}
		if (sr.isFillBelowLine()) {
			Path fill = new Path(line);
			fill.lineTo(px(series.getX(n - 1)), mBottom);
			fill.lineTo(px(series.getX(0)), mBottom);
			fill.close();
			mPaint.setStyle(Paint.Style.FILL);
			mPaint.setColor(sr.getFillBelowLineColor());
			canvas.drawPath(fill, mPaint);
		}
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(sr.getLineWidth());
		mPaint.setColor(sr.getColor());
		canvas.drawPath(line, mPaint);
		if (sr.getPointStyle() != null) {
			for (int i = 0; i < n; i++) {
				canvas.drawPoint(px(series.getX(i)), py(series.getY(i)), mPaint);
			}
		}
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setStrokeWidth(1);
	}

	/**
	 * One bar per point, centred on x, from the X axis to y. A bar fills a slot between
	 * neighbouring points less the spacing (10 px half-width for a single point); DEFAULT splits
	 * it between the series side by side, STACKED draws them over each other.
	 */
	private void drawBars(Canvas canvas, XYSeries series, XYSeriesRenderer sr, int index, double spacing) {
		int n = series.getItemCount();
		if (n == 0) {
			return;
		}
		int seriesCount = mDataset.getSeriesCount();
		float half = n > 1 ? (float) ((px(series.getX(n - 1)) - px(series.getX(0))) / (n - 1) / (2 * (1 + spacing))) : 10;
		if (mBarType == BarChart.Type.DEFAULT) {
			half /= seriesCount;
		}
		mPaint.setColor(sr.getColor());
		for (int i = 0; i < n; i++) {
			float x = px(series.getX(i)), y = py(series.getY(i));
			if (mBarType == BarChart.Type.DEFAULT) {
				x += half * (2 * index + 1 - seriesCount);
			}
			canvas.drawRect(x - half, Math.min(y, mBottom), x + half, Math.max(y, mBottom), mPaint);
		}
	}

	private float px(double x) {
		return (float) (mLeft + (x - mXMin) * mXScale);
	}

	private float py(double y) {
		return (float) (mBottom - (y - mYMin) * mYScale);
	}

	/** The set value, else the data's value, else the fallback (no data). */
	private static double pick(double set, double data, double fallback) {
		return !Double.isNaN(set) ? set : !Double.isInfinite(data) ? data : fallback;
	}

	/** About count round values (steps of 1, 2 or 5 times a power of ten) between min and max. */
	private static List<Double> ticks(double min, double max, int count) {
		List<Double> ticks = new ArrayList<Double>();
		if (count <= 0) {
			return ticks;
		}
		double raw = (max - min) / count;
		double mag = Math.pow(10, Math.floor(Math.log10(raw)));
		double f = raw / mag;
		double step = (f > 5 ? 10 : f > 2 ? 5 : f > 1 ? 2 : 1) * mag;
		for (long i = (long) Math.ceil(min / step - 1e-9); i * step <= max + step * 1e-9; i++) {
			ticks.add(i * step);
		}
		return ticks;
	}
}
