/*
 * Fills a caller-supplied achartengine dataset and multi-series renderer with one styled series
 * per call, for day curves and for month, year and total bar data. Each init method appends a new
 * XYSeries and its XYSeriesRenderer as a pair, then sets the shared axis, label and colour options
 * on the single renderer. When the list has entries, each entry's time and power become one X,Y
 * point. Day methods turn "H:M" text into fractional hours and set the X range from the first and
 * last hour. Month and year methods parse the time as a number, and the total method numbers
 * entries 1..n. Whenever data is present, the Y axis starts at 0 and tops out at 1.2 times the
 * value from GetListMax, in some methods after dividing by 1000.
 */
package com.jl.util;

import android.graphics.Color;
import android.graphics.Paint;

import com.jl.entity.EnergyGraph;
import com.jl.entity.PowerStationInfoGraph;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

import org.achartengine.chart.PointStyle;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

/**
 * 图表工具类：提供按年、月、日的图表
 */
public class Chart {
	/**
	 * These default instances last only until the constructor runs. It replaces both with the
	 * caller's objects, so every init call writes into the dataset and renderer the caller will
	 * draw.
	 */
	private XYMultipleSeriesDataset mDataset = new XYMultipleSeriesDataset();
	private XYMultipleSeriesRenderer mRenderer = new XYMultipleSeriesRenderer();
	/**
	 * Each init method points this at the series it just created and added to the dataset, then
	 * adds its points here.
	 */
	private XYSeries mCurrentSeries;
	/**
	 * Each init method points this at the renderer it created for mCurrentSeries, so the pair
	 * stays together.
	 */
	private XYSeriesRenderer mCurrentRenderer;

	/**
	 * Stores the caller's references rather than building new objects, so after an init call the
	 * caller's own dataset and renderer already hold the series, styling and axis ranges.
	 */
	public Chart(XYMultipleSeriesDataset dataset,
			XYMultipleSeriesRenderer renderer) {
		mDataset = dataset;
		mRenderer = renderer;
	}

	public void initChart(List<PowerStationInfoGraph> listall) {

		// 1.set dataset
		XYSeries series = new XYSeries(" ");
		// The series added here and the renderer added below are appended as a pair, which keeps
		// series i matched with renderer i. Calling an init method twice on the same objects draws
		// two series and stacks duplicate X text labels.
		// Callers pass a new dataset and renderer for each draw.
		mDataset.addSeries(series);
		// Points are added through mCurrentSeries further down. Because it is the same object just
		// added to the dataset, no second addSeries call is needed.
		mCurrentSeries = series;

		// 2.set renderer;绘图对象设置
		XYSeriesRenderer r = new XYSeriesRenderer();
		// Alpha 220 of 255 makes the line slightly see-through. The fill below it uses the same
		// colour, so the curve and its area read as one shape.
		r.setColor(Color.argb(220, 75, 132, 242));
		r.setFillBelowLine(true);
		r.setFillBelowLineColor(Color.argb(220, 75, 132, 242));
		r.setPointStyle(PointStyle.POINT);
		r.setLineWidth(3);// 曲线的宽度
		mRenderer.addSeriesRenderer(r);

		// 3.set initParam;标题，可附加
		mRenderer.setShowGrid(true);// 网格
		mRenderer.setAxesColor(Color.BLACK);// 坐标轴中两条坐标轴线的颜色
		// Alpha 0 makes the margins fully transparent, so whatever is behind the chart view shows
		// around the plot area.
		mRenderer.setMarginsColor(Color.argb(0, 255, 0, 0));// 背景颜色
		mRenderer.setBackgroundColor(Color.TRANSPARENT);// 曲线背景颜色
		mRenderer.setXLabelsAlign(Paint.Align.CENTER);// 显示在X坐标中间
		mRenderer.setYLabelsAlign(Paint.Align.RIGHT);// 显示右部
		mRenderer.setShowLegend(false);
		// Pan is off here and zoom is off on the next line, so the X and Y ranges computed below
		// stay fixed on screen. This is the only day method that also disables zoom.
		mRenderer.setPanEnabled(false, false); // 禁止图表在X、Y轴方向滚动
		mRenderer.setZoomEnabled(false, false);
		mRenderer.setLabelsTextSize(15);
		mRenderer.setLabelsColor(Color.BLACK);
		mRenderer.setInScroll(true);
		mRenderer.setGridColor(Color.argb(70, 0, 0, 0));// 网格颜色

		mCurrentRenderer = r;

		// Everything in this block needs at least one entry, because the axis start and end read
		// the first and last items. An empty list leaves a styled but empty series, with no axis
		// range, labels or title set.
		if (listall.size() > 0) {
			String[] data = new String[listall.size()];// 数据
			String[] time = new String[listall.size()];// 名称
			for (int i = 0; i < listall.size(); i++) {
				// Power goes to text here and is parsed back in the Y loop. Java's text form of a
				// number parses back to the same value, so the round trip does not change the
				// point.
				data[i] = String.valueOf(listall.get(i).getPower());
				time[i] = listall.get(i).getTime();
			}
			double[][] xyValues = new double[time.length][2];// 行数，列数

			// 1.格式化x轴数据源，将String类型的动态x轴数据源进行处理转换为double类型,范围为1~24
			double[] xValue = new double[time.length];
			for (int i = 0; i < time.length; i++) {
				// Each time must be "H:M". Without a colon t[1] does not exist and an
				// ArrayIndexOutOfBoundsException is thrown, and a non-numeric part throws
				// NumberFormatException. Example: "06:30" gives 6 + 30/60 = 6.5.
				String[] t = time[i].split(":");
				double fen = Double.parseDouble(t[1]) / 60;
				System.out.println(t[0]);
				double shi = Double.parseDouble(t[0]);
				double xdata = fen + shi;
				xValue[i] = xdata;
			}

			// 2.y轴数据源格式进行类型转换
			double[] yValue = new double[data.length];
			for (int i = 0; i < data.length; i++) {
				yValue[i] = Double.parseDouble(data[i]);
			}

			// 3.将数据源保存到xyValues
			for (int i = 0; i < xValue.length; i++) {
				// Column 0 holds X and column 1 Y, kept in list order, so the line joins points in
				// the order the caller supplies them.
				xyValues[i][0] = xValue[i];
				xyValues[i][1] = yValue[i];
			}

			// 4.设置mCurrentSeries显示为折线状态
			mCurrentSeries.clear();
			// 取得开始时间与结束时间
			int start = Integer
					.parseInt(listall.get(0).getTime().split(":")[0]);
			// The axis ends one hour past the last entry's hour, so a last time of "13:45" gives
			// 14 and that point stays inside the range. An hour of 0 is treated as end of day and
			// gives 24. The start uses only the first hour, so "06:15" gives 6.
			int end = Integer.parseInt(listall.get(listall.size() - 1)
					.getTime().split(":")[0]) == 0 ? 24 : Integer
					.parseInt(listall
							.get(listall.size() - 1)
							.getTime()
							.split(":")[0]) + 1;
			// 设置X轴起止坐标
			mRenderer.setXAxisMin(start);
			mRenderer.setXAxisMax(end);
			mRenderer.setYAxisMin(0);
			double maxY = new GetListMax().CalculationMax(listall);
			// Multiplying by 1.2 leaves room above the top value: 50 from CalculationMax gives an
			// axis top of 60. The bottom is fixed at 0.
			mRenderer.setYAxisMax(maxY * 1.2);
			mRenderer.setYTitle("Power[kW]");
			mRenderer.setAxisTitleTextSize(11f);
			// 为x轴添加标签,每三小时一个标签
			for (int i = 0; i < 24; i += 3) {
				// Adds eight labels, at 0, 3, 6 and so on up to 21. None is placed at 24, and a
				// label outside the start..end range is off the visible axis.
				mRenderer.addXTextLabel(i, i + ":00"); // 设置X轴的刻度和文本
			}
			mRenderer.setXLabels(0); // 将自动刻度替换为addTextLabel中运过去的刻度和文本

			// 5.动态将数据绘制折线曲线
			for (int k = 0; k < xyValues.length; k++) {
				double item_x = xyValues[k][0];
				double item_y = xyValues[k][1];
				mCurrentSeries.add(item_x, item_y);
			}
		}
	}

	// 初始化日----日发电情况
	public void initDayEnergyChart(List<EnergyGraph> listall) {
		// 1.set dataset
		XYSeries series = new XYSeries(" ");
		// Day energy curve titled KWh. It follows the same steps as initChart but reads
		// EnergyGraph, takes its Y top from CalculationMaxEnergy and never calls setZoomEnabled,
		// so zoom keeps the renderer's current setting.
		mDataset.addSeries(series);
		mCurrentSeries = series;

		// 2.set renderer;绘图对象设置
		XYSeriesRenderer r = new XYSeriesRenderer();
		r.setColor(Color.argb(220, 75, 132, 242));
		r.setFillBelowLine(true);
		r.setFillBelowLineColor(Color.argb(220, 75, 132, 242));
		r.setPointStyle(PointStyle.POINT);
		r.setLineWidth(3);// 曲线的宽度
		mRenderer.addSeriesRenderer(r);

		// 3.set initParam;标题，可附加
		mRenderer.setShowGrid(true);// 网格
		mRenderer.setAxesColor(Color.BLACK);// 坐标轴中两条坐标轴线的颜色
		mRenderer.setMarginsColor(Color.argb(0, 255, 0, 0));// 背景颜色
		mRenderer.setBackgroundColor(Color.TRANSPARENT);// 曲线背景颜色
		mRenderer.setXLabelsAlign(Paint.Align.CENTER);// 显示在X坐标中间
		mRenderer.setYLabelsAlign(Paint.Align.RIGHT);// 显示右部
		mRenderer.setShowLegend(false);
		mRenderer.setPanEnabled(false, false); // 禁止图表在X、Y轴方向滚动
		mRenderer.setLabelsTextSize(15);
		mRenderer.setLabelsColor(Color.BLACK);
		mRenderer.setInScroll(true);
		mRenderer.setGridColor(Color.argb(70, 0, 0, 0));// 网格颜色

		mCurrentRenderer = r;

		if (listall.size() > 0) {
			String[] data = new String[listall.size()];// 数据
			String[] time = new String[listall.size()];// 名称
			for (int i = 0; i < listall.size(); i++) {
				// Y is getPower unscaled, so the values must already be in the unit the KWh title
				// names.
				data[i] = String.valueOf(listall.get(i).getPower());
				time[i] = listall.get(i).getTime();
			}
			double[][] xyValues = new double[time.length][2];// 行数，列数

			// 1.格式化x轴数据源，将String类型的动态x轴数据源进行处理转换为double类型,范围为1~24
			double[] xValue = new double[time.length];
			for (int i = 0; i < time.length; i++) {
				String[] t = time[i].split(":");
				// Same "H:M" rule as initChart: "18:20" becomes 18 + 20/60, about 18.33.
				double fen = Double.parseDouble(t[1]) / 60;
				System.out.println(t[0]);
				double shi = Double.parseDouble(t[0]);
				double xdata = fen + shi;
				xValue[i] = xdata;
			}

			// 2.y轴数据源格式进行类型转换
			double[] yValue = new double[data.length];
			for (int i = 0; i < data.length; i++) {
				yValue[i] = Double.parseDouble(data[i]);
			}

			// 3.将数据源保存到xyValues
			for (int i = 0; i < xValue.length; i++) {
				xyValues[i][0] = xValue[i];
				xyValues[i][1] = yValue[i];
			}

			// 4.设置mCurrentSeries显示为折线状态
			mCurrentSeries.clear();
			// 取得开始时间与结束时间
			int start = Integer
					.parseInt(listall.get(0).getTime().split(":")[0]);
			// The last hour plus one, or 24 when that hour is 0. A last time of "23:00" also gives
			// 24, so both cases fill the day to its end.
			int end = Integer.parseInt(listall.get(listall.size() - 1)
					.getTime().split(":")[0]) == 0 ? 24 : Integer
					.parseInt(listall
							.get(listall.size() - 1)
							.getTime()
							.split(":")[0]) + 1;
			// 设置X轴起止坐标
			mRenderer.setXAxisMin(start);
			mRenderer.setXAxisMax(end);
			mRenderer.setYAxisMin(0);
			double maxY = new GetListMax().CalculationMaxEnergy(listall);
			// Example: a value of 80 from CalculationMaxEnergy gives an axis top of 96.
			mRenderer.setYAxisMax(maxY * 1.2);// y轴坐标最大直
			mRenderer.setYTitle("KWh");// y轴名
			// 为x轴添加标签,每三小时一个标签
			for (int i = 0; i < 24; i += 3) {
				mRenderer.addXTextLabel(i, i + ":00"); // 设置X轴的刻度和文本
			}
			mRenderer.setXLabels(0); // 将自动刻度替换为addTextLabel中运过去的刻度和文本

			// 5.动态将数据绘制折线曲线
			for (int k = 0; k < xyValues.length; k++) {
				double item_x = xyValues[k][0];
				double item_y = xyValues[k][1];
				// The series is filled last, after the axis settings, and takes its points in list
				// order.
				mCurrentSeries.add(item_x, item_y);
			}
		}
	}

	// 初始化日
	public void initEchart(List<EnergyGraph> listall) {
		// 1.set dataset
		XYSeries series = new XYSeries(" ");
		// Day energy curve in MWh. Values are divided by 1000 before plotting, and the Y top is
		// divided the same way, so points and axis share one unit.
		mDataset.addSeries(series);
		mCurrentSeries = series;

		// 2.set renderer;绘图对象设置
		XYSeriesRenderer r = new XYSeriesRenderer();
		r.setColor(Color.argb(220, 75, 132, 242));
		r.setFillBelowLine(true);
		r.setFillBelowLineColor(Color.argb(220, 75, 132, 242));
		r.setPointStyle(PointStyle.POINT);
		r.setLineWidth(3);// 曲线的宽度
		mRenderer.addSeriesRenderer(r);

		// 3.set initParam;标题，可附加
		mRenderer.setShowGrid(true);// 网格
		mRenderer.setAxesColor(Color.BLACK);// 坐标轴中两条坐标轴线的颜色
		mRenderer.setMarginsColor(Color.argb(0, 255, 0, 0));// 背景颜色
		mRenderer.setBackgroundColor(Color.TRANSPARENT);// 曲线背景颜色
		mRenderer.setXLabelsAlign(Paint.Align.CENTER);// 显示在X坐标中间
		mRenderer.setYLabelsAlign(Paint.Align.RIGHT);// 显示右部
		mRenderer.setShowLegend(false);
		mRenderer.setPanEnabled(false, false); // 禁止图表在X、Y轴方向滚动
		mRenderer.setLabelsTextSize(15);
		mRenderer.setLabelsColor(Color.BLACK);
		mRenderer.setInScroll(true);
		mRenderer.setGridColor(Color.argb(70, 0, 0, 0));// 网格颜色

		mCurrentRenderer = r;

		if (listall.size() > 0) {
			String[] data = new String[listall.size()];// 数据
			String[] time = new String[listall.size()];// 名称
			for (int i = 0; i < listall.size(); i++) {
				// Dividing by 1000.0 rather than 1000 keeps the fraction in double arithmetic:
				// 2500 becomes 2.5, not 2.
				data[i] = String.valueOf(listall.get(i).getPower() / 1000.0);
				time[i] = listall.get(i).getTime();
			}
			double[][] xyValues = new double[time.length][2];// 行数，列数

			// 1.格式化x轴数据源，将String类型的动态x轴数据源进行处理转换为double类型,范围为1~24
			double[] xValue = new double[time.length];
			for (int i = 0; i < time.length; i++) {
				String[] t = time[i].split(":");
				double fen = Double.parseDouble(t[1]) / 60;
				System.out.println(t[0]);
				double shi = Double.parseDouble(t[0]);
				double xdata = fen + shi;
				xValue[i] = xdata;
			}

			// 2.y轴数据源格式进行类型转换
			double[] yValue = new double[data.length];
			for (int i = 0; i < data.length; i++) {
				yValue[i] = Double.parseDouble(data[i]);
			}

			// 3.将数据源保存到xyValues
			for (int i = 0; i < xValue.length; i++) {
				xyValues[i][0] = xValue[i];
				xyValues[i][1] = yValue[i];
			}

			// 4.设置mCurrentSeries显示为折线状态
			mCurrentSeries.clear();
			// 取得开始时间与结束时间
			int start = Integer
					.parseInt(listall.get(0).getTime().split(":")[0]);
			// Same end rule as the other day charts: last hour 0 gives 24, otherwise hour + 1.
			int end = Integer.parseInt(listall.get(listall.size() - 1)
					.getTime().split(":")[0]) == 0 ? 24 : Integer
					.parseInt(listall
							.get(listall.size() - 1)
							.getTime()
							.split(":")[0]) + 1;
			// 设置X轴起止坐标
			mRenderer.setXAxisMin(start);
			mRenderer.setXAxisMax(end);
			mRenderer.setYAxisMin(0);
			double maxY = new GetListMax().CalculationMaxEnergy(listall);
			// Scaling happens before the 1.2 margin is applied, so a value of 2500 gives a top of
			// 2500 / 1000 × 1.2 = 3.0 MWh, which matches the scaled points.
			mRenderer.setYAxisMax(maxY / 1000 * 1.2);
			mRenderer.setYTitle("MWh");
			// 为x轴添加标签,每三小时一个标签
			for (int i = 0; i < 24; i += 3) {
				mRenderer.addXTextLabel(i, i + ":00"); // 设置X轴的刻度和文本
			}
			mRenderer.setXLabels(0); // 将自动刻度替换为addTextLabel中运过去的刻度和文本

			// 5.动态将数据绘制折线曲线
			for (int k = 0; k < xyValues.length; k++) {
				double item_x = xyValues[k][0];
				double item_y = xyValues[k][1];
				mCurrentSeries.add(item_x, item_y);
			}
		}
	}

	// 初始化日---电压情况
	public void initVChart(List<EnergyGraph> list) {

		// Checking emptiness first keeps get(0) from throwing IndexOutOfBoundsException. The
		// branch only prints the first time string.
		if (!list.isEmpty()) {
			System.out.println(list.get(0).getTime() + "timedemo");
		}
		// 1.set dataset
		XYSeries series = new XYSeries(" ");
		// Voltage day curve titled V. Y values are plotted as getPower returns them, and the Y top
		// comes from CalculationMaxEnergy, as in the energy charts.
		mDataset.addSeries(series);
		mCurrentSeries = series;

		// 2.set renderer;绘图对象设置
		XYSeriesRenderer r = new XYSeriesRenderer();
		r.setColor(Color.argb(220, 75, 132, 242));
		r.setFillBelowLine(true);
		r.setFillBelowLineColor(Color.argb(220, 75, 132, 242));
		r.setPointStyle(PointStyle.POINT);
		r.setLineWidth(3);// 曲线的宽度
		mRenderer.addSeriesRenderer(r);

		// 3.set initParam;标题，可附加
		mRenderer.setShowGrid(true);// 网格
		mRenderer.setAxesColor(Color.BLACK);// 坐标轴中两条坐标轴线的颜色
		mRenderer.setMarginsColor(Color.argb(0, 255, 0, 0));// 背景颜色
		mRenderer.setBackgroundColor(Color.TRANSPARENT);// 曲线背景颜色
		mRenderer.setXLabelsAlign(Paint.Align.CENTER);// 显示在X坐标中间
		mRenderer.setYLabelsAlign(Paint.Align.RIGHT);// 显示右部
		mRenderer.setShowLegend(false);
		mRenderer.setPanEnabled(false, false); // 禁止图表在X、Y轴方向滚动
		mRenderer.setLabelsTextSize(15);
		mRenderer.setLabelsColor(Color.BLACK);
		mRenderer.setInScroll(true);
		mRenderer.setGridColor(Color.argb(70, 0, 0, 0));// 网格颜色

		mCurrentRenderer = r;

		if (list.size() > 0) {
			String[] data = new String[list.size()];// 数据
			String[] time = new String[list.size()];// 名称
			for (int i = 0; i < list.size(); i++) {
				// Values keep their own unit. Only the title differs from the other unscaled day
				// curves.
				data[i] = String.valueOf(list.get(i).getPower());
				time[i] = list.get(i).getTime();
			}
			double[][] xyValues = new double[time.length][2];// 行数，列数

			// 1.格式化x轴数据源，将String类型的动态x轴数据源进行处理转换为double类型,范围为1~24
			double[] xValue = new double[time.length];
			for (int i = 0; i < time.length; i++) {
				String[] t = time[i].split(":");
				double fen = Double.parseDouble(t[1]) / 60;
				System.out.println(t[0]);
				double shi = Double.parseDouble(t[0]);
				double xdata = fen + shi;
				xValue[i] = xdata;
			}

			// 2.y轴数据源格式进行类型转换
			double[] yValue = new double[data.length];
			for (int i = 0; i < data.length; i++) {
				yValue[i] = Double.parseDouble(data[i]);
			}

			// 3.将数据源保存到xyValues
			for (int i = 0; i < xValue.length; i++) {
				xyValues[i][0] = xValue[i];
				xyValues[i][1] = yValue[i];
			}

			// 4.设置mCurrentSeries显示为折线状态
			mCurrentSeries.clear();
			// 取得开始时间与结束时间
			int start = Integer.parseInt(list.get(0).getTime().split(":")[0]);
			// Last "00:00" gives an axis end of 24, and last "16:10" gives 17.
			int end = Integer.parseInt(list.get(list.size() - 1).getTime()
					.split(":")[0]) == 0 ? 24 : Integer.parseInt(list
					.get(list.size() - 1).getTime().split(":")[0]) + 1;
			// 设置X轴起止坐标
			mRenderer.setXAxisMin(start);
			mRenderer.setXAxisMax(end);
			mRenderer.setYAxisMin(0);
			double maxy = (new GetListMax()).CalculationMaxEnergy(list);
			// Example: 230 gives an axis top of 276.
			mRenderer.setYAxisMax(maxy * 1.2);
			mRenderer.setYTitle("V");
			// 为x轴添加标签,每三小时一个标签
			for (int i = 0; i < 24; i += 3) {
				mRenderer.addXTextLabel(i, i + ":00"); // 设置X轴的刻度和文本
			}
			mRenderer.setXLabels(0); // 将自动刻度替换为addTextLabel中运过去的刻度和文本

			// 5.动态将数据绘制折线曲线
			for (int k = 0; k < xyValues.length; k++) {

				double item_x = xyValues[k][0];
				double item_y = xyValues[k][1];
				// Points are added in list order onto the series already placed in the dataset.
				mCurrentSeries.add(item_x, item_y);
			}
		}
	}

	// 初始化日
	public void initIChart(List<EnergyGraph> list) {
		// The emptiness check keeps get(0) from throwing on an empty list before anything else
		// runs.
		if (!list.isEmpty()) {
			System.out.println(list.get(0).getTime() + "timedemo");
		}
		// 1.set dataset
		XYSeries series = new XYSeries(" ");
		// Current day curve titled A. The steps and the unscaled Y values are the same as in
		// initVChart.
		mDataset.addSeries(series);
		mCurrentSeries = series;

		// 2.set renderer;绘图对象设置
		XYSeriesRenderer r = new XYSeriesRenderer();
		r.setColor(Color.argb(220, 75, 132, 242));
		r.setFillBelowLine(true);
		r.setFillBelowLineColor(Color.argb(220, 75, 132, 242));
		r.setPointStyle(PointStyle.POINT);
		r.setLineWidth(3);// 曲线的宽度
		mRenderer.addSeriesRenderer(r);

		// 3.set initParam;标题，可附加
		mRenderer.setShowGrid(true);// 网格
		mRenderer.setAxesColor(Color.BLACK);// 坐标轴中两条坐标轴线的颜色
		mRenderer.setMarginsColor(Color.argb(0, 255, 0, 0));// 背景颜色
		mRenderer.setBackgroundColor(Color.TRANSPARENT);// 曲线背景颜色
		mRenderer.setXLabelsAlign(Paint.Align.CENTER);// 显示在X坐标中间
		mRenderer.setYLabelsAlign(Paint.Align.RIGHT);// 显示右部
		mRenderer.setShowLegend(false);
		mRenderer.setPanEnabled(false, false); // 禁止图表在X、Y轴方向滚动
		mRenderer.setLabelsTextSize(15);
		mRenderer.setLabelsColor(Color.BLACK);
		mRenderer.setInScroll(true);
		mRenderer.setGridColor(Color.argb(70, 0, 0, 0));// 网格颜色

		mCurrentRenderer = r;

		if (list.size() > 0) {
			String[] data = new String[list.size()];// 数据
			String[] time = new String[list.size()];// 名称
			for (int i = 0; i < list.size(); i++) {
				data[i] = String.valueOf(list.get(i).getPower());
				time[i] = list.get(i).getTime();
			}
			double[][] xyValues = new double[time.length][2];// 行数，列数

			// 1.格式化x轴数据源，将String类型的动态x轴数据源进行处理转换为double类型,范围为1~24
			double[] xValue = new double[time.length];
			for (int i = 0; i < time.length; i++) {
				String[] t = time[i].split(":");
				double fen = Double.parseDouble(t[1]) / 60;
				System.out.println(t[0]);
				double shi = Double.parseDouble(t[0]);
				double xdata = fen + shi;
				xValue[i] = xdata;
			}

			// 2.y轴数据源格式进行类型转换
			double[] yValue = new double[data.length];
			for (int i = 0; i < data.length; i++) {
				yValue[i] = Double.parseDouble(data[i]);
			}

			// 3.将数据源保存到xyValues
			for (int i = 0; i < xValue.length; i++) {
				xyValues[i][0] = xValue[i];
				xyValues[i][1] = yValue[i];
			}

			// 4.设置mCurrentSeries显示为折线状态
			mCurrentSeries.clear();
			// 取得开始时间与结束时间
			int start = Integer.parseInt(list.get(0).getTime().split(":")[0]);
			// Hour-only end rule: last hour 0 gives 24, otherwise hour + 1.
			int end = Integer.parseInt(list.get(list.size() - 1).getTime()
					.split(":")[0]) == 0 ? 24 : Integer.parseInt(list
					.get(list.size() - 1).getTime().split(":")[0]) + 1;
			// 设置X轴起止坐标
			mRenderer.setXAxisMin(start);
			mRenderer.setXAxisMax(end);
			mRenderer.setYAxisMin(0);
			double maxy = (new GetListMax()).CalculationMaxEnergy(list);
			// Example: 12.5 gives an axis top of 15.
			mRenderer.setYAxisMax(maxy * 1.2);
			mRenderer.setYTitle("A");
			// 为x轴添加标签,每三小时一个标签
			for (int i = 0; i < 24; i += 3) {
				mRenderer.addXTextLabel(i, i + ":00"); // 设置X轴的刻度和文本
			}
			mRenderer.setXLabels(0); // 将自动刻度替换为addTextLabel中运过去的刻度和文本

			// 5.动态将数据绘制折线曲线
			for (int k = 0; k < xyValues.length; k++) {

				double item_x = xyValues[k][0];
				double item_y = xyValues[k][1];
				mCurrentSeries.add(item_x, item_y);
			}
		}
	}// I---电流

	// 初始化日
	public void initPChart(List<EnergyGraph> list) {
		// 1.set dataset
		XYSeries series = new XYSeries(" ");
		// Power day curve from EnergyGraph under a "kW" title. Values come in W and are plotted in kW.
		mDataset.addSeries(series);
		// Like initEchart, both the points and the Y top are divided by 1000, which keeps them in
		// one unit.
		mCurrentSeries = series;

		// 2.set renderer;绘图对象设置
		XYSeriesRenderer r = new XYSeriesRenderer();
		r.setColor(Color.argb(220, 75, 132, 242));
		r.setFillBelowLine(true);
		r.setFillBelowLineColor(Color.argb(220, 75, 132, 242));
		r.setPointStyle(PointStyle.POINT);
		r.setLineWidth(3);// 曲线的宽度
		mRenderer.addSeriesRenderer(r);

		// 3.set initParam;标题，可附加
		mRenderer.setShowGrid(true);// 网格
		mRenderer.setAxesColor(Color.BLACK);// 坐标轴中两条坐标轴线的颜色
		mRenderer.setMarginsColor(Color.argb(0, 255, 0, 0));// 背景颜色
		mRenderer.setBackgroundColor(Color.TRANSPARENT);// 曲线背景颜色
		mRenderer.setXLabelsAlign(Paint.Align.CENTER);// 显示在X坐标中间
		mRenderer.setYLabelsAlign(Paint.Align.RIGHT);// 显示右部
		mRenderer.setShowLegend(false);
		mRenderer.setPanEnabled(false, false); // 禁止图表在X、Y轴方向滚动
		mRenderer.setLabelsTextSize(15);
		mRenderer.setLabelsColor(Color.BLACK);
		mRenderer.setInScroll(true);
		mRenderer.setGridColor(Color.argb(70, 0, 0, 0));// 网格颜色

		mCurrentRenderer = r;

		if (list.size() > 0) {
			String[] data = new String[list.size()];// 数据
			String[] time = new String[list.size()];// 名称
			for (int i = 0; i < list.size(); i++) {
				// Example: 3200 becomes 3.2 before being turned into text and parsed back for Y.
				data[i] = String.valueOf(list.get(i).getPower() / 1000.0);
				time[i] = list.get(i).getTime();
			}
			double[][] xyValues = new double[time.length][2];// 行数，列数

			// 1.格式化x轴数据源，将String类型的动态x轴数据源进行处理转换为double类型,范围为1~24
			double[] xValue = new double[time.length];
			for (int i = 0; i < time.length; i++) {
				String[] t = time[i].split(":");
				double fen = Double.parseDouble(t[1]) / 60;
				System.out.println(t[0]);
				double shi = Double.parseDouble(t[0]);
				double xdata = fen + shi;
				xValue[i] = xdata;
			}

			// 2.y轴数据源格式进行类型转换
			double[] yValue = new double[data.length];
			for (int i = 0; i < data.length; i++) {
				yValue[i] = Double.parseDouble(data[i]);
			}

			// 3.将数据源保存到xyValues
			for (int i = 0; i < xValue.length; i++) {
				xyValues[i][0] = xValue[i];
				xyValues[i][1] = yValue[i];
			}

			// 4.设置mCurrentSeries显示为折线状态
			mCurrentSeries.clear();
			// 取得开始时间与结束时间
			int start = Integer.parseInt(list.get(0).getTime().split(":")[0]);
			// End is hour + 1, or 24 when the last hour is 0.
			int end = Integer.parseInt(list.get(list.size() - 1).getTime()
					.split(":")[0]) == 0 ? 24 : Integer.parseInt(list
					.get(list.size() - 1).getTime().split(":")[0]) + 1;
			// 设置X轴起止坐标
			mRenderer.setXAxisMin(start);
			mRenderer.setXAxisMax(end);
			mRenderer.setYAxisMin(0);
			double maxY = new GetListMax().CalculationMaxEnergy(list);
			// The top matches the scaled points: 3200 × 1.2 / 1000 = 3.84.
			mRenderer.setYAxisMax(maxY / 1000 * 1.2);
			mRenderer.setYTitle("kW");
			// 为x轴添加标签,每三小时一个标签
			for (int i = 0; i < 24; i += 3) {
				mRenderer.addXTextLabel(i, i + ":00"); // 设置X轴的刻度和文本
			}
			mRenderer.setXLabels(0); // 将自动刻度替换为addTextLabel中运过去的刻度和文本

			// 5.动态将数据绘制折线曲线
			for (int k = 0; k < xyValues.length; k++) {
				double item_x = xyValues[k][0];
				double item_y = xyValues[k][1];
				mCurrentSeries.add(item_x, item_y);
			}
		}
	}

	// 初始化日
	public void initFChart(List<EnergyGraph> list) {

		// 1.set dataset
		XYSeries series = new XYSeries(" ");
		// Frequency day curve titled HZ. Y is unscaled, and the flow matches initVChart except
		// that nothing is printed before the series is added.
		mDataset.addSeries(series);
		mCurrentSeries = series;

		// 2.set renderer;绘图对象设置
		XYSeriesRenderer r = new XYSeriesRenderer();
		r.setColor(Color.argb(220, 75, 132, 242));
		r.setFillBelowLine(true);
		r.setFillBelowLineColor(Color.argb(220, 75, 132, 242));
		r.setPointStyle(PointStyle.POINT);
		r.setLineWidth(3);// 曲线的宽度
		mRenderer.addSeriesRenderer(r);

		// 3.set initParam;标题，可附加
		mRenderer.setShowGrid(true);// 网格
		mRenderer.setAxesColor(Color.BLACK);// 坐标轴中两条坐标轴线的颜色
		mRenderer.setMarginsColor(Color.argb(0, 255, 0, 0));// 背景颜色
		mRenderer.setBackgroundColor(Color.TRANSPARENT);// 曲线背景颜色
		mRenderer.setXLabelsAlign(Paint.Align.CENTER);// 显示在X坐标中间
		mRenderer.setYLabelsAlign(Paint.Align.RIGHT);// 显示右部
		mRenderer.setShowLegend(false);
		mRenderer.setPanEnabled(false, false); // 禁止图表在X、Y轴方向滚动
		mRenderer.setLabelsTextSize(15);
		mRenderer.setLabelsColor(Color.BLACK);
		mRenderer.setInScroll(true);
		mRenderer.setGridColor(Color.argb(70, 0, 0, 0));// 网格颜色

		mCurrentRenderer = r;

		if (list.size() > 0) {
			String[] data = new String[list.size()];// 数据
			String[] time = new String[list.size()];// 名称
			for (int i = 0; i < list.size(); i++) {
				data[i] = String.valueOf(list.get(i).getPower());
				time[i] = list.get(i).getTime();
			}
			double[][] xyValues = new double[time.length][2];// 行数，列数

			// 1.格式化x轴数据源，将String类型的动态x轴数据源进行处理转换为double类型,范围为1~24
			double[] xValue = new double[time.length];
			for (int i = 0; i < time.length; i++) {
				String[] t = time[i].split(":");
				// "H:M" parsing as in the other day charts: "09:45" gives 9.75.
				double fen = Double.parseDouble(t[1]) / 60;
				System.out.println(t[0]);
				double shi = Double.parseDouble(t[0]);
				double xdata = fen + shi;
				xValue[i] = xdata;
			}

			// 2.y轴数据源格式进行类型转换
			double[] yValue = new double[data.length];
			for (int i = 0; i < data.length; i++) {
				yValue[i] = Double.parseDouble(data[i]);
			}

			// 3.将数据源保存到xyValues
			for (int i = 0; i < xValue.length; i++) {
				xyValues[i][0] = xValue[i];
				xyValues[i][1] = yValue[i];
			}

			// 4.设置mCurrentSeries显示为折线状态
			mCurrentSeries.clear();
			// 取得开始时间与结束时间
			int start = Integer.parseInt(list.get(0).getTime().split(":")[0]);
			int end = Integer.parseInt(list.get(list.size() - 1).getTime()
					.split(":")[0]) == 0 ? 24 : Integer.parseInt(list
					.get(list.size() - 1).getTime().split(":")[0]) + 1;
			// 设置X轴起止坐标
			mRenderer.setXAxisMin(start);
			mRenderer.setXAxisMax(end);
			mRenderer.setYAxisMin(0);
			double maxy = (new GetListMax()).CalculationMaxEnergy(list);
			// Example: 50 gives an axis top of 60.
			mRenderer.setYAxisMax(maxy * 1.2);
			mRenderer.setYTitle("HZ");
			// 为x轴添加标签,每三小时一个标签
			for (int i = 0; i < 24; i += 3) {
				mRenderer.addXTextLabel(i, i + ":00"); // 设置X轴的刻度和文本
			}
			mRenderer.setXLabels(0); // 将自动刻度替换为addTextLabel中运过去的刻度和文本

			// 5.动态将数据绘制折线曲线
			for (int k = 0; k < xyValues.length; k++) {
				double item_x = xyValues[k][0];
				double item_y = xyValues[k][1];
				mCurrentSeries.add(item_x, item_y);
			}
		}
	}

	// 初始化日
	public void initTChart(List<EnergyGraph> listall) {
		// The emptiness check guards get(0), so an empty list reaches the series setup below
		// without throwing.
		if (!listall.isEmpty()) {
			System.out.println(listall.get(0).getTime() + "timedemo");
		}
		// 1.set dataset
		XYSeries series = new XYSeries(" ");
		// Temperature day curve titled ℃. Y values are unscaled and the flow matches the other day
		// charts.
		mDataset.addSeries(series);
		mCurrentSeries = series;

		// 2.set renderer;绘图对象设置
		XYSeriesRenderer r = new XYSeriesRenderer();
		r.setColor(Color.argb(220, 75, 132, 242));
		r.setFillBelowLine(true);
		r.setFillBelowLineColor(Color.argb(220, 75, 132, 242));
		r.setPointStyle(PointStyle.POINT);
		r.setLineWidth(3);// 曲线的宽度
		mRenderer.addSeriesRenderer(r);

		// 3.set initParam;标题，可附加
		mRenderer.setShowGrid(true);// 网格
		mRenderer.setAxesColor(Color.BLACK);// 坐标轴中两条坐标轴线的颜色
		mRenderer.setMarginsColor(Color.argb(0, 255, 0, 0));// 背景颜色
		mRenderer.setBackgroundColor(Color.TRANSPARENT);// 曲线背景颜色
		mRenderer.setXLabelsAlign(Paint.Align.CENTER);// 显示在X坐标中间
		mRenderer.setYLabelsAlign(Paint.Align.RIGHT);// 显示右部
		mRenderer.setShowLegend(false);
		mRenderer.setPanEnabled(false, false); // 禁止图表在X、Y轴方向滚动
		mRenderer.setLabelsTextSize(15);
		mRenderer.setLabelsColor(Color.BLACK);
		mRenderer.setInScroll(true);
		mRenderer.setGridColor(Color.argb(70, 0, 0, 0));// 网格颜色

		mCurrentRenderer = r;

		if (listall.size() > 0) {
			String[] data = new String[listall.size()];// 数据
			String[] time = new String[listall.size()];// 名称
			for (int i = 0; i < listall.size(); i++) {
				data[i] = String.valueOf(listall.get(i).getPower());
				time[i] = listall.get(i).getTime();
			}
			double[][] xyValues = new double[time.length][2];// 行数，列数

			// 1.格式化x轴数据源，将String类型的动态x轴数据源进行处理转换为double类型,范围为1~24
			double[] xValue = new double[time.length];
			for (int i = 0; i < time.length; i++) {
				String[] t = time[i].split(":");
				double fen = Double.parseDouble(t[1]) / 60;
				System.out.println(t[0]);
				double shi = Double.parseDouble(t[0]);
				double xdata = fen + shi;
				xValue[i] = xdata;
			}

			// 2.y轴数据源格式进行类型转换
			double[] yValue = new double[data.length];
			for (int i = 0; i < data.length; i++) {
				yValue[i] = Double.parseDouble(data[i]);
			}

			// 3.将数据源保存到xyValues
			for (int i = 0; i < xValue.length; i++) {
				xyValues[i][0] = xValue[i];
				xyValues[i][1] = yValue[i];
			}

			// 4.设置mCurrentSeries显示为折线状态
			mCurrentSeries.clear();
			// 取得开始时间与结束时间
			int start = Integer
					.parseInt(listall.get(0).getTime().split(":")[0]);
			// The end hour is the last hour plus one, or 24 when that hour is 0.
			int end = Integer.parseInt(listall.get(listall.size() - 1)
					.getTime().split(":")[0]) == 0 ? 24 : Integer
					.parseInt(listall
							.get(listall.size() - 1)
							.getTime()
							.split(":")[0]) + 1;
			// 设置X轴起止坐标
			mRenderer.setXAxisMin(start);
			mRenderer.setXAxisMax(end);
			mRenderer.setYAxisMin(0);
			double maxY = new GetListMax().CalculationMaxEnergy(listall);
			// Example: 35 gives an axis top of 42.
			mRenderer.setYAxisMax(maxY * 1.2);// y轴坐标最大直
			mRenderer.setYTitle("℃");// y轴名
			// 为x轴添加标签,每三小时一个标签
			for (int i = 0; i < 24; i += 3) {
				mRenderer.addXTextLabel(i, i + ":00"); // 设置X轴的刻度和文本
			}
			mRenderer.setXLabels(0); // 将自动刻度替换为addTextLabel中运过去的刻度和文本

			// 5.动态将数据绘制折线曲线
			for (int k = 0; k < xyValues.length; k++) {
				double item_x = xyValues[k][0];
				double item_y = xyValues[k][1];
				mCurrentSeries.add(item_x, item_y);
			}
		}
	}

	// 初始化月,柱状图-发电情况
	public void initMonthBarChart(List<EnergyGraph> list) {

		// 1.set dataset
		XYSeries series = new XYSeries(" ");
		// Month bars. X is the numeric time string itself, grid lines are hidden, and Y switches
		// from KWh to MWh once the value from CalculationMaxEnergy reaches 1000.
		mDataset.addSeries(series);
		mCurrentSeries = series;

		// 2.set renderer;绘图对象设置
		XYSeriesRenderer r = new XYSeriesRenderer(); // 可单独为每一选中的柱状图设置颜色
		r.setColor(Color.argb(220, 75, 132, 242));
		r.setFillBelowLine(true);
		r.setFillBelowLineColor(Color.argb(220, 75, 132, 242));
		r.setPointStyle(PointStyle.POINT); // 设置点的样式
		r.setLineWidth(3);// 线的宽度
		mRenderer.addSeriesRenderer(r);

		// 3.set initParam;标题，可附加
		mRenderer.setShowGrid(false);// 网格
		mRenderer.setAxesColor(Color.BLACK);// 坐标轴中两条坐标轴线的颜色
		mRenderer.setMarginsColor(Color.argb(0, 255, 0, 0));// 背景颜色
		mRenderer.setBackgroundColor(Color.TRANSPARENT);// 曲线背景颜色
		mRenderer.setXLabelsAlign(Paint.Align.CENTER);// 显示在X坐标中间
		mRenderer.setYLabelsAlign(Paint.Align.RIGHT);// 显示右部
		mRenderer.setShowLegend(false);// 隐藏此功能
		mRenderer.setPanEnabled(false, false); // 禁止图表在X、Y轴方向滚动
		mRenderer.setLabelsTextSize(15);
		mRenderer.setLabelsColor(Color.BLACK);
		mRenderer.setInScroll(true);
		// The year and total bar methods use the same 0.5 gap setting.
		mRenderer.setBarSpacing(0.5);// 设置柱状图之间的间距
		mRenderer.setGridColor(Color.argb(70, 0, 0, 0));// 网格颜色

		mCurrentRenderer = r;

		if (list.size() > 0) {
			String[] data = new String[list.size()];// 数据
			String[] time = new String[list.size()];// 名称
			for (int i = 0; i < list.size(); i++) {
				data[i] = String.valueOf(list.get(i).getPower());
				time[i] = list.get(i).getTime();
			}
			double[][] xyValues = new double[time.length][2];// 行数，列数

			// 1.x动态数据格式化
			double[] xValue = new double[time.length];
			// 时间填入
			for (int i = 0; i < time.length; i++) {
				// Each time string must be a plain number, because it is used directly as the
				// bar's X. The axis runs from 0 to half a unit past the list size, so 30 entries
				// numbered 1..30 fill 0..30.5. Entries numbered above the count lie past the right edge.
				xValue[i] = Double.parseDouble(time[i]);
			}

			// 2.y轴数据源格式化
			double[] yValue = new double[data.length];
			// yValue stays empty here and is filled in the unit branch below, because its scale
			// depends on maxY.
			mCurrentSeries.clear();

			// 3.X,Y轴坐标限制
			mRenderer.setXAxisMin(0);
			mRenderer.setXAxisMax(time.length + 0.5);
			mRenderer.setYAxisMin(0);
			double maxY = new GetListMax().CalculationMaxEnergy(list);
			// 最大值不小于1000时以MWh显示
			if (maxY >= 1000) {
				// At 1000 or more, every value is divided by 1000, so 1500 is drawn as 1.5 MWh.
				// Below 1000 the values stay in KWh. A value of exactly 1000 takes this branch.
				for (int i = 0; i < data.length; i++) {
					yValue[i] = Double.parseDouble(data[i]) / 1000.0;
				}
				// Locale.US makes the decimal separator a dot, so Double.parseDouble can read the
				// formatted text back. In a decimal-comma locale, text such as "1,80" would not
				// parse.
				DecimalFormat df = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));//格式化小数
				// The top is rounded to two decimals: 1500 × 1.2 = 1800, / 1000 = 1.8, formatted
				// "1.80" and parsed back as 1.8.
				mRenderer.setYAxisMax(Double.parseDouble(df.format((maxY * 1.2)/1000)));
				mRenderer.setYTitle("MWh");// 注释信息
			} else {
				for (int i = 0; i < data.length; i++) {
					yValue[i] = Double.parseDouble(data[i]);
				}
				// The KWh branch does no rounding: 800 gives an axis top of 960.
				mRenderer.setYAxisMax(maxY * 1.2);
				mRenderer.setYTitle("KWh");// 注释信息
			}

			// 4.设置绘制柱状图的类
			for (int i = 0; i < xValue.length; i++) {
				// Y values are already in the unit chosen above, so the title and the bars agree.
				xyValues[i][0] = xValue[i];
				xyValues[i][1] = yValue[i];
			}

			for (int i = 0; i < xyValues.length; i++) {
				double item_x = xyValues[i][0];
				double item_y = xyValues[i][1];
				mCurrentSeries.add(item_x, item_y);
			}
		}
	}

	// 初始化年,柱状图-发电数据
	public void initYearBarChart(List<EnergyGraph> list) {

		// 1.set dataset
		XYSeries series = new XYSeries(" ");
		// Year bars. X is the numeric time string, the axis is fixed for positions 1 to 12, and
		// automatic labels are used instead of text labels.
		mDataset.addSeries(series);
		mCurrentSeries = series;
		mCurrentSeries.clear();

		// 2.set renderer;绘图对象设置
		XYSeriesRenderer r = new XYSeriesRenderer(); // 可单独为每一选中的柱状图设置颜色
		r.setColor(Color.argb(220, 75, 132, 242));
		r.setFillBelowLine(true);
		// This renderer fills below the line in black, while every other method uses the blue line
		// colour for the fill.
		r.setFillBelowLineColor(Color.BLACK);
		r.setPointStyle(PointStyle.POINT); // 设置点的样式
		r.setLineWidth(3);// 线的宽度
		mRenderer.addSeriesRenderer(r);

		// 3.set initParam;标题，可附加
		mRenderer.setAxesColor(Color.BLACK);// 坐标轴中两条坐标轴线的颜色
		mRenderer.setMarginsColor(Color.argb(0, 255, 0, 0));// 背景颜色
		mRenderer.setBackgroundColor(Color.TRANSPARENT);// 曲线背景颜色
		mRenderer.setXLabelsAlign(Paint.Align.CENTER);// 显示在X坐标中间
		mRenderer.setYLabelsAlign(Paint.Align.RIGHT);// 显示右部
		mRenderer.setShowLegend(false);// 隐藏此功能
		mRenderer.setPanEnabled(false, false); // 禁止图表在X、Y轴方向滚动
		mRenderer.setLabelsTextSize(15);
		mRenderer.setLabelsColor(Color.BLACK);
		mRenderer.setInScroll(true);
		mRenderer.setBarSpacing(0.5);// 设置柱状图之间的间距
		mRenderer.setGridColor(Color.argb(70, 0, 0, 0));// 网格颜色

		mCurrentRenderer = r;

		if (list.size() > 0) {
			String[] data = new String[list.size()];// 数据
			String[] time = new String[list.size()];// 名称
			for (int i = 0; i < list.size(); i++) {
				data[i] = String.valueOf(list.get(i).getPower());
				time[i] = list.get(i).getTime();
			}
			double[][] xyValues = new double[time.length][2];// 行数，列数

			// 1.x动态数据格式化
			double[] xValue = new double[time.length]; // 1 2 3 4 ...12
			// 时间填入
			for (int i = 0; i < time.length; i++) {
				// A month number such as "7" becomes x = 7. Any non-numeric time throws
				// NumberFormatException.
				xValue[i] = Double.parseDouble(time[i]);
			}

			// 2.y轴数据源格式化
			double[] yValue = new double[data.length];
			mCurrentSeries.clear();

			// 3.坐标轴的范围
			mRenderer.setXAxisMin(0);
			// The range 0 to 12.5 fits twelve bars at 1..12 with half a unit to spare on the
			// right, whatever the list size.
			mRenderer.setXAxisMax(12.5);
			// Asks achartengine for about 12 automatic numeric X labels, since this method adds no
			// text labels.
			mRenderer.setXLabels(12);
			mRenderer.setYAxisMin(0);
			double maxY = new GetListMax().CalculationMaxEnergy(list);
			// 最大值不小于1000时以MWh显示
			if (maxY >= 1000) {
				for (int i = 0; i < data.length; i++) {
					// Same 1000 threshold as the month chart: 4200 KWh is drawn as 4.2 MWh.
					yValue[i] = Double.parseDouble(data[i]) / 1000.0;
				}
				DecimalFormat df = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));//格式化小数
				// Example: 12000 × 1.2 = 14400, / 1000 = 14.4, formatted "14.40" and parsed back
				// as 14.4.
				mRenderer.setYAxisMax(Double.parseDouble(df.format((maxY * 1.2)/1000)));
				mRenderer.setYTitle("MWh");// 注释信息
			} else {
				for (int i = 0; i < data.length; i++) {
					yValue[i] = Double.parseDouble(data[i]);
				}
				// Below 1000 there is no rounding: 600 gives an axis top of 720.
				mRenderer.setYAxisMax(maxY * 1.2);
				mRenderer.setYTitle("KWh");// 注释信息
			}

			// 4.设置绘制柱状图的类
			for (int i = 0; i < xValue.length; i++) {
				xyValues[i][0] = xValue[i];
				xyValues[i][1] = yValue[i];
			}

			for (int i = 0; i < xyValues.length; i++) {
				double item_x = xyValues[i][0];
				double item_y = xyValues[i][1];
				mCurrentSeries.add(item_x, item_y);
			}
		}
	}

	// 初始化总,柱状图
	public void initTotalBarChart(List<EnergyGraph> list) {

		// 1.set dataset
		XYSeries series = new XYSeries(" ");
		// Total bars: one bar per entry at x = 1..n, each labelled with that entry's time string.
		// Pan and zoom are off and grid lines are shown.
		mDataset.addSeries(series);
		mCurrentSeries = series;
		mCurrentSeries.clear();

		// 2.set renderer;绘图对象设置
		XYSeriesRenderer r = new XYSeriesRenderer(); // 可单独为每一选中的柱状图设置颜色
		r.setColor(Color.argb(220, 75, 132, 242));
		r.setFillBelowLine(true);
		r.setFillBelowLineColor(Color.argb(220, 75, 132, 242));
		r.setPointStyle(PointStyle.POINT); // 设置点的样式
		r.setLineWidth(3);// 线的宽度
		mRenderer.addSeriesRenderer(r);

		// 3.set initParam;标题，可附加
		mRenderer.setShowGrid(true);// 网格
		mRenderer.setAxesColor(Color.BLACK);// 坐标轴中两条坐标轴线的颜色
		mRenderer.setMarginsColor(Color.argb(0, 255, 0, 0));// 背景颜色
		mRenderer.setBackgroundColor(Color.TRANSPARENT);// 曲线背景颜色
		mRenderer.setXLabelsAlign(Paint.Align.CENTER);// 显示在X坐标中间
		mRenderer.setYLabelsAlign(Paint.Align.RIGHT);// 显示右部
		mRenderer.setShowLegend(false);// 隐藏此功能
		mRenderer.setPanEnabled(false, false); // 禁止图表在X、Y轴方向滚动
		mRenderer.setLabelsTextSize(15);
		mRenderer.setLabelsColor(Color.BLACK);
		mRenderer.setInScroll(true);
		// As in initChart, zoom is disabled, so the fixed range below stays in view.
		mRenderer.setZoomEnabled(false, false);
		mRenderer.setBarSpacing(0.5);// 设置柱状图之间的间距
		mRenderer.setGridColor(Color.argb(70, 0, 0, 0));// 网格颜色

		mCurrentRenderer = r;

		// 设置x轴的动态数据源
		if (list.size() > 0) {
			String[] data = new String[list.size()];// 数据
			String[] time = new String[list.size()];// 名称
			for (int i = 0; i < list.size(); i++) {
				data[i] = String.valueOf(list.get(i).getPower());
				time[i] = list.get(i).getTime();
			}
			double[][] xyValues = new double[time.length][2];// 行数，列数//每个电站

			// 1.x动态数据格式化
			double[] xValue = new double[time.length];
			// 按序号填入
			for (int i = 0; i < time.length; i++) {
				// Position comes from list order, not from the time string, so any text works as a
				// label. The first entry sits at x = 1.
				xValue[i] = (i + 1);
			}

			// 2.y轴数据源格式化
			double[] yValue = new double[data.length];
			mCurrentSeries.clear();

			// 3.坐标轴的范围
			mRenderer.setXAxisMin(-1);
			// The range -1 to n+1 leaves space beside the first and last bar: 3 entries sit at 1,
			// 2 and 3 on an axis from -1 to 4.
			mRenderer.setXAxisMax(time.length + 1);
			mRenderer.setYAxisMin(0);
			double maxY = (new GetListMax()).CalculationMaxEnergy(list);
			// 最大值不小于1000时以MWh显示
			if (maxY >= 1000) {
				for (int i = 0; i < data.length; i++) {
					// Same KWh to MWh switch at 1000 as the month and year charts, applied to
					// every bar together.
					yValue[i] = Double.parseDouble(data[i]) / 1000.0;
				}
				DecimalFormat df = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));//格式化小数
				// Example: 5000 × 1.2 = 6000, / 1000 = 6, formatted "6.00" and read back as 6.0.
				mRenderer.setYAxisMax(Double.parseDouble(df.format((maxY * 1.2)/1000)));
				mRenderer.setYTitle("MWh");// 注释信息
			} else {
				for (int i = 0; i < data.length; i++) {
					yValue[i] = Double.parseDouble(data[i]);
				}
				mRenderer.setYAxisMax(maxY * 1.2);
				mRenderer.setYTitle("KWh");// 注释信息
			}

			// 4.设置绘制柱状图的类
			for (int i = 0; i < xValue.length; i++) {
				xyValues[i][0] = xValue[i];
				xyValues[i][1] = yValue[i];
			}
			// 动态设置横坐标的电站名称
			for (int i = 0; i < time.length; i++) {
				// Label i + 1 lines up with bar i + 1 above, so each entry's text sits under its
				// own bar. Duplicate texts just repeat under different bars.
				mRenderer.addXTextLabel(i + 1, "" + time[i]);
			}
			// 0 removes the automatic numeric labels, leaving only the per-entry text labels under
			// the bars.
			mRenderer.setXLabels(0);

			for (int i = 0; i < xyValues.length; i++) {
				double item_x = xyValues[i][0];
				double item_y = xyValues[i][1];
				// Bars are added in list order. The chart type is not set here; the series holds
				// only X,Y points.
				mCurrentSeries.add(item_x, item_y);
			}
		}
	}
}
