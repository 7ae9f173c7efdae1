// Stand-in for the chart library (AChartEngine), written for this project.
package org.achartengine.renderer;

import android.graphics.Color;
import android.graphics.Paint.Align;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/** How a whole chart is drawn: colours, axis ranges, labels and one renderer per series. */
public class XYMultipleSeriesRenderer {
	private final List<XYSeriesRenderer> mRenderers = new ArrayList<XYSeriesRenderer>();
	private boolean mShowGrid;
	private boolean mPanX = true, mPanY = true, mZoomX = true, mZoomY = true;
	private int mAxesColor = Color.LTGRAY;
	private int mMarginsColor = Color.TRANSPARENT;
	private int mBackgroundColor = Color.TRANSPARENT;
	private int mLabelsColor = Color.LTGRAY;
	private int mGridColor = Color.argb(75, 200, 200, 200);
	private Align mXLabelsAlign = Align.CENTER;
	private Align mYLabelsAlign = Align.CENTER;
	private float mLabelsTextSize = 10;
	private float mAxisTitleTextSize = 12;
	/** NaN means "not set": the range then comes from the data. */
	private double mXMin = Double.NaN, mXMax = Double.NaN, mYMin = Double.NaN, mYMax = Double.NaN;
	private String mYTitle = "";
	private int mXLabels = 5;
	private final Map<Double, String> mXTextLabels = new TreeMap<Double, String>();
	private double mBarSpacing;

	public void addSeriesRenderer(XYSeriesRenderer renderer) {
		mRenderers.add(renderer);
	}

	public XYSeriesRenderer getSeriesRendererAt(int index) {
		return mRenderers.get(index);
	}

	public boolean isShowGrid() {
		return mShowGrid;
	}

	public void setShowGrid(boolean showGrid) {
		mShowGrid = showGrid;
	}

	/** No legend is drawn by this stand-in, so there is nothing to switch. */
	public void setShowLegend(boolean showLegend) {
	}

	/** The chart always fills the view's own bounds, as the library does in scroll mode. */
	public void setInScroll(boolean inScroll) {
	}

	public void setPanEnabled(boolean x, boolean y) {
		mPanX = x;
		mPanY = y;
	}

	public void setZoomEnabled(boolean x, boolean y) {
		mZoomX = x;
		mZoomY = y;
	}

	public boolean isPanEnabled() {
		return mPanX || mPanY;
	}

	public boolean isZoomEnabled() {
		return mZoomX || mZoomY;
	}

	public int getAxesColor() {
		return mAxesColor;
	}

	public void setAxesColor(int color) {
		mAxesColor = color;
	}

	public int getMarginsColor() {
		return mMarginsColor;
	}

	public void setMarginsColor(int color) {
		mMarginsColor = color;
	}

	public int getBackgroundColor() {
		return mBackgroundColor;
	}

	public void setBackgroundColor(int color) {
		mBackgroundColor = color;
	}

	public int getLabelsColor() {
		return mLabelsColor;
	}

	public void setLabelsColor(int color) {
		mLabelsColor = color;
	}

	public int getGridColor() {
		return mGridColor;
	}

	public void setGridColor(int color) {
		mGridColor = color;
	}

	public Align getXLabelsAlign() {
		return mXLabelsAlign;
	}

	public void setXLabelsAlign(Align align) {
		mXLabelsAlign = align;
	}

	public Align getYLabelsAlign() {
		return mYLabelsAlign;
	}

	public void setYLabelsAlign(Align align) {
		mYLabelsAlign = align;
	}

	public float getLabelsTextSize() {
		return mLabelsTextSize;
	}

	public void setLabelsTextSize(float size) {
		mLabelsTextSize = size;
	}

	public float getAxisTitleTextSize() {
		return mAxisTitleTextSize;
	}

	public void setAxisTitleTextSize(float size) {
		mAxisTitleTextSize = size;
	}

	public double getXAxisMin() {
		return mXMin;
	}

	public void setXAxisMin(double min) {
		mXMin = min;
	}

	public double getXAxisMax() {
		return mXMax;
	}

	public void setXAxisMax(double max) {
		mXMax = max;
	}

	public double getYAxisMin() {
		return mYMin;
	}

	public void setYAxisMin(double min) {
		mYMin = min;
	}

	public double getYAxisMax() {
		return mYMax;
	}

	public void setYAxisMax(double max) {
		mYMax = max;
	}

	public String getYTitle() {
		return mYTitle;
	}

	public void setYTitle(String title) {
		mYTitle = title;
	}

	/** About how many numeric X labels to draw; 0 draws none. */
	public int getXLabels() {
		return mXLabels;
	}

	public void setXLabels(int xLabels) {
		mXLabels = xLabels;
	}

	/** Text drawn under the X axis at value x; a later label at the same x replaces it. */
	public void addXTextLabel(double x, String text) {
		mXTextLabels.put(x, text);
	}

	public Map<Double, String> getXTextLabels() {
		return mXTextLabels;
	}

	public double getBarSpacing() {
		return mBarSpacing;
	}

	/** Gap between bars, as a share of the bar width. */
	public void setBarSpacing(double spacing) {
		mBarSpacing = spacing;
	}
}
