package com.jl.offline.activity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import com.jl.dbutil.DBManager;
import com.jl.entity.InvertorBean;
import com.jl.util.GetListMax;

import java.util.List;
import org.achartengine.GraphicalView;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

/**
 * Plots one stored inverter reading against time of day. The field is chosen by flag, and the rows
 * come from the local database through mgr.
 */
public class OffLineGraphActivity extends OffLineCommonActivity {
	private DBManager mgr;
	public Thread thread;
	private TextView t;

	/** 图表显示总容器 */
	private GraphicalView mChartView;

	/** 第一个曲线对象 */
	private XYSeries mCurrentSeries;

	private List<InvertorBean> ivtlist;

	private InvertorBean currentInvter;

	private TextView sn;

	private TextView value;

	private TextView danwei;

	private TextView sum;

	private String flag;

	private ProgressBar progressBarTitle;

	private double[][] xyValues = {{0.0, 0.0}};

	private XYMultipleSeriesRenderer mRenderer = new XYMultipleSeriesRenderer();

	/**
	 * Message code that SendThread sends to handler on every tick.
	 */
	int what = 0;
	/**
	 * SendThread keeps looping only while this holds "b". Any other value ends the loop after its
	 * current sleep and send.
	 */
	String num1 = "b";
	String num = "";

	private ImageButton updateBtn;

	/**
	 * Runs on the UI thread, so the redraw requested by mChartView.invalidate() happens only after
	 * onClick returns. By then the new points are already in the series.
	 */
	private class UpdateBtnOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// num is set to "Y" just before the test, so the first branch is always taken. Every
			// click starts a new SendThread, and resetting num1 to "b" keeps it looping.
			num = "Y";
			num1 = "b";
			updateBtn.setVisibility(View.INVISIBLE);
			progressBarTitle.setVisibility(View.VISIBLE);
			if (num.equals("Y")) {

				thread = new Thread(new SendThread());
				thread.start();
			} else if ("a".equals(num1)) {
				synchronized (this) {
					thread.notify();
				}
			}

			// Loads the stored rows for the gateway serial of the current local inverter record.
			// The order of this list drives the axis range computed below.
			ivtlist = mgr.query(mgr.querycurrentinvertor_local().gatewaySN);
			// The last row is treated as the current reading. The list must hold at least one row
			// here, because get(-1) throws before the size checks in the branches run.
			currentInvter = ivtlist.get(ivtlist.size() - 1);
			System.out.println(ivtlist.size() + "***********");
			// flag must be non-null before the first click. Each value selects one bean field, one
			// unit, one Y-axis title and one GetListMax method, and an unmatched value leaves the
			// chart unchanged.
			if (flag.equals("temp")) {// 温度

				// In this branch every view update, including the unit, is inside the size check.
				// The other branches set value and unit before it.
				if (ivtlist.size() > 0) {

					sn.setText(currentInvter.sn);
					value.setText(currentInvter.temperature);

					danwei.setText("\u00b0C");
					String[] data = new String[ivtlist.size()];
					String[] time = new String[ivtlist.size()];

					// data and time share the same index, so point i pairs row i's reading with
					// row i's timestamp.
					for (int i = 0; i < ivtlist.size(); i++) {

						data[i] = ivtlist.get(i).getTemperature();
						time[i] = ivtlist.get(i).getHistoryTime();

					}

					// The series is emptied before adding, so each click replaces the plotted
					// points instead of appending to the previous ones.
					mCurrentSeries.clear();
					mChartView.invalidate();
					// These locals shadow the fields of the same name, so the field xyValues and
					// the TextView t are not touched here.
					double xyValues[][] = new double[time.length][2];
					double xValue[] = new double[time.length];
					// Turns a "HH:mm" timestamp into decimal hours. For example, "13:30" becomes
					// 13 + 30/60 = 13.5. Any part after a second colon is ignored.
					for (int i = 0; i < time.length; i++) {
						String t[] = time[i].split(":");

						// Every timestamp needs at least one colon. Without it t[1] throws
						// ArrayIndexOutOfBoundsException, and non-numeric parts throw
						// NumberFormatException.
						double fen = Double.parseDouble(t[1]) / 60.00;
						System.out.println(t[0]);
						double shi = Double.parseDouble(t[0]);

						double xdata = fen + shi;
						xValue[i] = xdata;
					}
					// Readings are parsed as doubles. An empty or non-numeric stored value throws
					// NumberFormatException and aborts the whole redraw.
					double yValue[] = new double[data.length];
					for (int j = 0; j < data.length; j++) {
						yValue[j] = Double.parseDouble(data[j]);
					}

					// Builds the (x, y) pairs in list order. xValue and yValue both have one slot
					// per row, so the indexes line up.
					for (int i = 0; i < xValue.length; i++) {
						xyValues[i][0] = xValue[i];
						xyValues[i][1] = yValue[i];

					}

					// The first row's hour is the left edge of the axis. This assumes rows are
					// ordered from earliest to latest within one day.
					int start = Integer.parseInt(ivtlist.get(0)
							.getHistoryTime().split(":")[0]);
					// The right edge is one hour past the last row's hour, so its final minutes
					// still fit. For example, first "08:15" and last "17:40" give start 8 and end
					// 18.
					int end = Integer
							.parseInt(ivtlist.get(ivtlist.size() - 1)
									.getHistoryTime().split(":")[0]) + 1;
					// In that example space is 10, giving labels "8:00" through "17:00". If the
					// last row's hour is earlier than the first, space is negative and the array
					// allocation throws.
					int space = end - start;
					String[] xS = new String[space];
					for (int i = 0; i < space; i++) {
						xS[i] = (start + i) + ":00";
					}

					// 设置好图表的样式
					mRenderer.setXAxisMin(start); // x轴最小值
					mRenderer.setXAxisMax(end); // x轴最大值
					// The Y axis always starts at zero, so negative readings fall below the
					// visible area.
					mRenderer.setYAxisMin(0);// Y轴最小刻度
					// Adds 20% headroom above the largest stored reading. For example, a maximum
					// of 50 gives an axis top of 60.
					mRenderer
							.setYAxisMax(new GetListMax()
									.CalculationMaxOffLineTemp(ivtlist) * 1.2);// Y轴最大刻度

					mRenderer.setYTitle("[℃]");

					// One text label per whole hour, at x = start … end−1. Subtracting start maps
					// the hour to its slot in xS. No label is added at x = end.
					for (int i = start; i < end; i++) {
						System.out.println(i);
						mRenderer.addXTextLabel(i, xS[i - start]);
					}
					// Turns off the numeric X labels so only the hour text labels added above are
					// drawn.
					mRenderer.setXLabels(0);// 设置X轴没有值
					// Points are added in list order. A line series therefore connects rows in the
					// order the query returned them.
					for (int i = 0; i < xyValues.length; i++) {
						double x = xyValues[i][0];
						double y = xyValues[i][1];

						// 增加一个点
						mCurrentSeries.add(x, y);

					}

				}

			} else if (flag.equals("te")) {// 总发电量

				// value, unit and sum use currentInvter before the size check. This relies on the
				// list being non-empty, the same as the get(size() − 1) above.
				value.setText(currentInvter.eTotal);
				danwei.setText("KWh");
				if (ivtlist.size() > 0) {
					// Only this branch fills sum, with the latest total and its unit. Other flags
					// leave whatever sum held before.
					sum.setText("∑:" + currentInvter.eTotal + "KWh");
					sn.setText(currentInvter.sn);
					String[] data = new String[ivtlist.size()];
					String[] time = new String[ivtlist.size()];

					for (int i = 0; i < ivtlist.size(); i++) {

						data[i] = ivtlist.get(i).geteTotal();
						time[i] = ivtlist.get(i).getHistoryTime();

					}
					// Unlike the other branches, the arrays are built before the series is
					// cleared. Points are still only added after the clear, so the result is the
					// same.
					double xyValues[][] = new double[time.length][2];
					double xValue[] = new double[time.length];
					for (int i = 0; i < time.length; i++) {
						String t[] = time[i].split(":");

						double fen = Double.parseDouble(t[1]) / 60.00;
						System.out.println(t[0]);
						double shi = Double.parseDouble(t[0]);

						double xdata = fen + shi;
						xValue[i] = xdata;
					}
					double yValue[] = new double[data.length];
					for (int j = 0; j < data.length; j++) {
						yValue[j] = Double.parseDouble(data[j]);
					}

					for (int i = 0; i < xValue.length; i++) {
						xyValues[i][0] = xValue[i];
						xyValues[i][1] = yValue[i];

					}
					mCurrentSeries.clear();
					mChartView.invalidate();

					int start = Integer.parseInt(ivtlist.get(0)
							.getHistoryTime().split(":")[0]);
					int end = Integer
							.parseInt(ivtlist.get(ivtlist.size() - 1)
									.getHistoryTime().split(":")[0]) + 1;
					int space = end - start;
					String[] xS = new String[space];
					for (int i = 0; i < space; i++) {
						xS[i] = (start + i) + ":00";
					}
					// 设置好图表的样式
					mRenderer.setXAxisMin(start); // x轴最小值
					mRenderer.setXAxisMax(end); // x轴最大值
					mRenderer.setYAxisMin(0);// Y轴最小刻度
					mRenderer
							.setYAxisMax(new GetListMax()
									.CalculationMaxOffLineEtotal(ivtlist) * 1.2);// Y轴最大刻度

					mRenderer.setYTitle("[KWh]");
					for (int i = start; i < end; i++) {
						System.out.println(i);
						mRenderer.addXTextLabel(i, xS[i - start]);
					}
					mRenderer.setXLabels(0);// 设置X轴没有值
					for (int i = 0; i < xyValues.length; i++) {
						double x = xyValues[i][0];
						double y = xyValues[i][1];

						// 增加一个点
						mCurrentSeries.add(x, y);

					}

				}

			} else if (flag.equals("divp1")) {// dc输入电压1

				// This branch and those after it set value and unit before the size check, reading
				// from currentInvter.
				value.setText(currentInvter.vPv1);
				danwei.setText("V");
				if (ivtlist.size() > 0) {

					sn.setText(currentInvter.sn);
					String[] data = new String[ivtlist.size()];
					String[] time = new String[ivtlist.size()];

					for (int i = 0; i < ivtlist.size(); i++) {

						// Same pipeline as the temperature branch. Only the bean getter, unit,
						// Y-axis title and GetListMax method differ.
						data[i] = ivtlist.get(i).getvPv1();
						time[i] = ivtlist.get(i).getHistoryTime();

					}
					mCurrentSeries.clear();
					mChartView.invalidate();
					double xyValues[][] = new double[time.length][2];
					double xValue[] = new double[time.length];
					for (int i = 0; i < time.length; i++) {
						String t[] = time[i].split(":");

						double fen = Double.parseDouble(t[1]) / 60.00;
						System.out.println(t[0]);
						double shi = Double.parseDouble(t[0]);

						double xdata = fen + shi;
						xValue[i] = xdata;
					}
					double yValue[] = new double[data.length];
					for (int j = 0; j < data.length; j++) {
						yValue[j] = Double.parseDouble(data[j]);
					}

					for (int i = 0; i < xValue.length; i++) {
						xyValues[i][0] = xValue[i];
						xyValues[i][1] = yValue[i];

					}

					int start = Integer.parseInt(ivtlist.get(0)
							.getHistoryTime().split(":")[0]);
					int end = Integer
							.parseInt(ivtlist.get(ivtlist.size() - 1)
									.getHistoryTime().split(":")[0]) + 1;
					int space = end - start;
					String[] xS = new String[space];
					for (int i = 0; i < space; i++) {
						xS[i] = (start + i) + ":00";
					}
					// 设置好图表的样式
					mRenderer.setXAxisMin(start); // x轴最小值
					mRenderer.setXAxisMax(end); // x轴最大值
					mRenderer.setYAxisMin(0);// Y轴最小刻度
					mRenderer
							.setYAxisMax(new GetListMax()
									.CalculationMaxOffLineVpv1(ivtlist) * 1.2);// Y轴最大刻度

					mRenderer.setYTitle("[V]");
					for (int i = start; i < end; i++) {
						System.out.println(i);
						mRenderer.addXTextLabel(i, xS[i - start]);
					}
					mRenderer.setXLabels(0);// 设置X轴没有值
					for (int i = 0; i < xyValues.length; i++) {
						double x = xyValues[i][0];
						double y = xyValues[i][1];

						// 增加一个点
						mCurrentSeries.add(x, y);

					}

				}

			} else if (flag.equals("dicp1")) {// dc输入电流1

				value.setText(currentInvter.iPv1);
				danwei.setText("A");
				if (ivtlist.size() > 0) {

					sn.setText(currentInvter.sn);
					String[] data = new String[ivtlist.size()];
					String[] time = new String[ivtlist.size()];

					for (int i = 0; i < ivtlist.size(); i++) {

						data[i] = ivtlist.get(i).getiPv1();
						time[i] = ivtlist.get(i).getHistoryTime();

					}
					mCurrentSeries.clear();
					mChartView.invalidate();
					double xyValues[][] = new double[time.length][2];
					double xValue[] = new double[time.length];
					for (int i = 0; i < time.length; i++) {
						String t[] = time[i].split(":");

						double fen = Double.parseDouble(t[1]) / 60.00;
						System.out.println(t[0]);
						double shi = Double.parseDouble(t[0]);

						double xdata = fen + shi;
						xValue[i] = xdata;
					}
					double yValue[] = new double[data.length];
					for (int j = 0; j < data.length; j++) {
						yValue[j] = Double.parseDouble(data[j]);
					}

					for (int i = 0; i < xValue.length; i++) {
						xyValues[i][0] = xValue[i];
						xyValues[i][1] = yValue[i];

					}

					int start = Integer.parseInt(ivtlist.get(0)
							.getHistoryTime().split(":")[0]);
					int end = Integer
							.parseInt(ivtlist.get(ivtlist.size() - 1)
									.getHistoryTime().split(":")[0]) + 1;
					int space = end - start;
					String[] xS = new String[space];
					for (int i = 0; i < space; i++) {
						xS[i] = (start + i) + ":00";
					}
					// 设置好图表的样式
					mRenderer.setXAxisMin(start); // x轴最小值
					mRenderer.setXAxisMax(end); // x轴最大值
					mRenderer.setYAxisMin(0);// Y轴最小刻度
					mRenderer
							.setYAxisMax(new GetListMax()
									.CalculationMaxOffLineiPv1(ivtlist) * 1.2);// Y轴最大刻度

					mRenderer.setYTitle("[A]");
					for (int i = start; i < end; i++) {
						System.out.println(i);
						mRenderer.addXTextLabel(i, xS[i - start]);
					}
					mRenderer.setXLabels(0);// 设置X轴没有值
					for (int i = 0; i < xyValues.length; i++) {
						double x = xyValues[i][0];
						double y = xyValues[i][1];

						// 增加一个点
						mCurrentSeries.add(x, y);

					}

				}

			} else if (flag.equals("aovr")) {// 交流输出电压R

				value.setText(currentInvter.vac1);
				danwei.setText("V");
				if (ivtlist.size() > 0) {

					sn.setText(currentInvter.sn);
					String[] data = new String[ivtlist.size()];
					String[] time = new String[ivtlist.size()];

					for (int i = 0; i < ivtlist.size(); i++) {

						data[i] = ivtlist.get(i).getVac1();
						time[i] = ivtlist.get(i).getHistoryTime();

					}
					mCurrentSeries.clear();
					mChartView.invalidate();
					double xyValues[][] = new double[time.length][2];
					double xValue[] = new double[time.length];
					for (int i = 0; i < time.length; i++) {
						String t[] = time[i].split(":");

						double fen = Double.parseDouble(t[1]) / 60.00;
						System.out.println(t[0]);
						double shi = Double.parseDouble(t[0]);

						double xdata = fen + shi;
						xValue[i] = xdata;
					}
					double yValue[] = new double[data.length];
					for (int j = 0; j < data.length; j++) {
						yValue[j] = Double.parseDouble(data[j]);
					}

					for (int i = 0; i < xValue.length; i++) {
						xyValues[i][0] = xValue[i];
						xyValues[i][1] = yValue[i];

					}

					int start = Integer.parseInt(ivtlist.get(0)
							.getHistoryTime().split(":")[0]);
					int end = Integer
							.parseInt(ivtlist.get(ivtlist.size() - 1)
									.getHistoryTime().split(":")[0]) + 1;
					int space = end - start;
					String[] xS = new String[space];
					for (int i = 0; i < space; i++) {
						xS[i] = (start + i) + ":00";
					}
					// 设置好图表的样式
					mRenderer.setXAxisMin(start); // x轴最小值
					mRenderer.setXAxisMax(end); // x轴最大值
					mRenderer.setYAxisMin(0);// Y轴最小刻度
					mRenderer
							.setYAxisMax(new GetListMax()
									.CalculationMaxOffLineVac1(ivtlist) * 1.2);// Y轴最大刻度

					mRenderer.setYTitle("[V]");
					for (int i = start; i < end; i++) {
						System.out.println(i);
						mRenderer.addXTextLabel(i, xS[i - start]);
					}
					mRenderer.setXLabels(0);// 设置X轴没有值
					for (int i = 0; i < xyValues.length; i++) {
						double x = xyValues[i][0];
						double y = xyValues[i][1];

						// 增加一个点
						mCurrentSeries.add(x, y);

					}

				}

			} else if (flag.equals("aocr")) {// 交流输出R相

				value.setText(currentInvter.iac1);
				danwei.setText("A");
				if (ivtlist.size() > 0) {

					sn.setText(currentInvter.sn);
					String[] data = new String[ivtlist.size()];
					String[] time = new String[ivtlist.size()];

					for (int i = 0; i < ivtlist.size(); i++) {

						data[i] = ivtlist.get(i).getIac1();
						time[i] = ivtlist.get(i).getHistoryTime();

					}
					mCurrentSeries.clear();
					mChartView.invalidate();
					double xyValues[][] = new double[time.length][2];
					double xValue[] = new double[time.length];
					for (int i = 0; i < time.length; i++) {
						String t[] = time[i].split(":");

						double fen = Double.parseDouble(t[1]) / 60.00;
						System.out.println(t[0]);
						double shi = Double.parseDouble(t[0]);

						double xdata = fen + shi;
						xValue[i] = xdata;
					}
					double yValue[] = new double[data.length];
					for (int j = 0; j < data.length; j++) {
						yValue[j] = Double.parseDouble(data[j]);
					}

					for (int i = 0; i < xValue.length; i++) {
						xyValues[i][0] = xValue[i];
						xyValues[i][1] = yValue[i];

					}

					int start = Integer.parseInt(ivtlist.get(0)
							.getHistoryTime().split(":")[0]);
					int end = Integer
							.parseInt(ivtlist.get(ivtlist.size() - 1)
									.getHistoryTime().split(":")[0]) + 1;
					int space = end - start;
					String[] xS = new String[space];
					for (int i = 0; i < space; i++) {
						xS[i] = (start + i) + ":00";
					}
					// 设置好图表的样式
					mRenderer.setXAxisMin(start); // x轴最小值
					mRenderer.setXAxisMax(end); // x轴最大值
					mRenderer.setYAxisMin(0);// Y轴最小刻度
					mRenderer
							.setYAxisMax(new GetListMax()
									.CalculationMaxOffLineIac1(ivtlist) * 1.2);// Y轴最大刻度

					mRenderer.setYTitle("[A]");
					for (int i = start; i < end; i++) {
						System.out.println(i);
						mRenderer.addXTextLabel(i, xS[i - start]);
					}
					mRenderer.setXLabels(0);// 设置X轴没有值
					for (int i = 0; i < xyValues.length; i++) {
						double x = xyValues[i][0];
						double y = xyValues[i][1];

						// 增加一个点
						mCurrentSeries.add(x, y);

					}

				}

			} else if (flag.equals("aopr")) {// 交流输出有功功率R相

				// pac1 is divided by 1000 to match the "KW" unit shown next to it. For example, a
				// stored "2500" is shown as 2.5.
				value.setText(String.valueOf(Double.parseDouble(currentInvter.pac1) / 1000));
				danwei.setText("KW");
				if (ivtlist.size() > 0) {

					sn.setText(currentInvter.sn);
					String[] data = new String[ivtlist.size()];
					String[] time = new String[ivtlist.size()];

					for (int i = 0; i < ivtlist.size(); i++) {

						// Each point gets the same /1000 scaling as the displayed value, so the
						// curve and the number next to it use the same unit. The value goes
						// through String.valueOf and is parsed again below.
						data[i] = String.valueOf(Double.parseDouble(ivtlist.get(i).getPac1()) / 1000);
						time[i] = ivtlist.get(i).getHistoryTime();

					}
					mCurrentSeries.clear();
					mChartView.invalidate();
					double xyValues[][] = new double[time.length][2];
					double xValue[] = new double[time.length];
					for (int i = 0; i < time.length; i++) {
						String t[] = time[i].split(":");

						double fen = Double.parseDouble(t[1]) / 60.00;
						System.out.println(t[0]);
						double shi = Double.parseDouble(t[0]);

						double xdata = fen + shi;
						xValue[i] = xdata;
					}
					double yValue[] = new double[data.length];
					for (int j = 0; j < data.length; j++) {
						yValue[j] = Double.parseDouble(data[j]);
					}

					for (int i = 0; i < xValue.length; i++) {
						xyValues[i][0] = xValue[i];
						xyValues[i][1] = yValue[i];

					}

					int start = Integer.parseInt(ivtlist.get(0)
							.getHistoryTime().split(":")[0]);
					int end = Integer
							.parseInt(ivtlist.get(ivtlist.size() - 1)
									.getHistoryTime().split(":")[0]) + 1;
					int space = end - start;
					String[] xS = new String[space];
					for (int i = 0; i < space; i++) {
						xS[i] = (start + i) + ":00";
					}
					// 设置好图表的样式
					mRenderer.setXAxisMin(start); // x轴最小值
					mRenderer.setXAxisMax(end); // x轴最大值
					mRenderer.setYAxisMin(0);// Y轴最小刻度
					// The Y-axis top comes from CalculationMaxOffLinePac1 times 1.2, while the
					// points above were divided by 1000. The axis therefore only fits the curve if
					// that method returns a value in the same scale.
					mRenderer
							.setYAxisMax(new GetListMax()
									.CalculationMaxOffLinePac1(ivtlist) * 1.2);// Y轴最大刻度

					mRenderer.setYTitle("[KW]");
					for (int i = start; i < end; i++) {
						System.out.println(i);
						mRenderer.addXTextLabel(i, xS[i - start]);
					}
					mRenderer.setXLabels(0);// 设置X轴没有值
					for (int i = 0; i < xyValues.length; i++) {
						double x = xyValues[i][0];
						double y = xyValues[i][1];

						// 增加一个点
						mCurrentSeries.add(x, y);

					}

				}

			} else if (flag.equals("aof")) {// 交流频率

				value.setText(currentInvter.fac);
				danwei.setText("HZ");
				if (ivtlist.size() > 0) {

					sn.setText(currentInvter.sn);
					String[] data = new String[ivtlist.size()];
					String[] time = new String[ivtlist.size()];

					for (int i = 0; i < ivtlist.size(); i++) {

						data[i] = ivtlist.get(i).getFac();
						time[i] = ivtlist.get(i).getHistoryTime();

					}
					mCurrentSeries.clear();
					mChartView.invalidate();
					double xyValues[][] = new double[time.length][2];
					double xValue[] = new double[time.length];
					for (int i = 0; i < time.length; i++) {
						String t[] = time[i].split(":");

						double fen = Double.parseDouble(t[1]) / 60.00;
						System.out.println(t[0]);
						double shi = Double.parseDouble(t[0]);

						double xdata = fen + shi;
						xValue[i] = xdata;
					}
					double yValue[] = new double[data.length];
					for (int j = 0; j < data.length; j++) {
						yValue[j] = Double.parseDouble(data[j]);
					}

					for (int i = 0; i < xValue.length; i++) {
						xyValues[i][0] = xValue[i];
						xyValues[i][1] = yValue[i];

					}

					int start = Integer.parseInt(ivtlist.get(0)
							.getHistoryTime().split(":")[0]);
					int end = Integer
							.parseInt(ivtlist.get(ivtlist.size() - 1)
									.getHistoryTime().split(":")[0]) + 1;
					int space = end - start;
					String[] xS = new String[space];
					for (int i = 0; i < space; i++) {
						xS[i] = (start + i) + ":00";
					}
					// 设置好图表的样式
					mRenderer.setXAxisMin(start); // x轴最小值
					mRenderer.setXAxisMax(end); // x轴最大值
					mRenderer.setYAxisMin(0);// Y轴最小刻度
					mRenderer
							.setYAxisMax(new GetListMax()
									.CalculationMaxOffLineFac(ivtlist) * 1.2);// Y轴最大刻度

					mRenderer.setYTitle("[HZ]");
					for (int i = start; i < end; i++) {
						System.out.println(i);
						mRenderer.addXTextLabel(i, xS[i - start]);
					}
					mRenderer.setXLabels(0);// 设置X轴没有值
					for (int i = 0; i < xyValues.length; i++) {
						double x = xyValues[i][0];
						double y = xyValues[i][1];

						// 增加一个点
						mCurrentSeries.add(x, y);

					}

				}

			} else if (flag.equals("divpv2")) {// DC输入电压2

				value.setText(currentInvter.vPv2);
				danwei.setText("V");
				if (ivtlist.size() > 0) {

					sn.setText(currentInvter.sn);
					String[] data = new String[ivtlist.size()];
					String[] time = new String[ivtlist.size()];

					for (int i = 0; i < ivtlist.size(); i++) {

						data[i] = ivtlist.get(i).getvPv2();
						time[i] = ivtlist.get(i).getHistoryTime();

					}
					mCurrentSeries.clear();
					mChartView.invalidate();
					double xyValues[][] = new double[time.length][2];
					double xValue[] = new double[time.length];
					for (int i = 0; i < time.length; i++) {
						String t[] = time[i].split(":");

						double fen = Double.parseDouble(t[1]) / 60.00;
						System.out.println(t[0]);
						double shi = Double.parseDouble(t[0]);

						double xdata = fen + shi;
						xValue[i] = xdata;
					}
					double yValue[] = new double[data.length];
					for (int j = 0; j < data.length; j++) {
						yValue[j] = Double.parseDouble(data[j]);
					}

					for (int i = 0; i < xValue.length; i++) {
						xyValues[i][0] = xValue[i];
						xyValues[i][1] = yValue[i];

					}

					int start = Integer.parseInt(ivtlist.get(0)
							.getHistoryTime().split(":")[0]);
					int end = Integer
							.parseInt(ivtlist.get(ivtlist.size() - 1)
									.getHistoryTime().split(":")[0]) + 1;
					int space = end - start;
					String[] xS = new String[space];
					for (int i = 0; i < space; i++) {
						xS[i] = (start + i) + ":00";
					}
					// 设置好图表的样式
					mRenderer.setXAxisMin(start); // x轴最小值
					mRenderer.setXAxisMax(end); // x轴最大值
					mRenderer.setYAxisMin(0);// Y轴最小刻度
					mRenderer
							.setYAxisMax(new GetListMax()
									.CalculationMaxOffLinevPv2(ivtlist) * 1.2);// Y轴最大刻度

					mRenderer.setYTitle("[V]");
					for (int i = start; i < end; i++) {
						System.out.println(i);
						mRenderer.addXTextLabel(i, xS[i - start]);
					}
					mRenderer.setXLabels(0);// 设置X轴没有值
					for (int i = 0; i < xyValues.length; i++) {
						double x = xyValues[i][0];
						double y = xyValues[i][1];

						// 增加一个点
						mCurrentSeries.add(x, y);

					}

				}

			} else if (flag.equals("dicpv2")) {// DC输入电流2

				value.setText(currentInvter.iPv2);
				danwei.setText("A");

				if (ivtlist.size() > 0) {

					sn.setText(currentInvter.sn);
					String[] data = new String[ivtlist.size()];
					String[] time = new String[ivtlist.size()];

					for (int i = 0; i < ivtlist.size(); i++) {

						data[i] = ivtlist.get(i).getiPv2();
						time[i] = ivtlist.get(i).getHistoryTime();

					}
					mCurrentSeries.clear();
					mChartView.invalidate();
					double xyValues[][] = new double[time.length][2];
					double xValue[] = new double[time.length];
					for (int i = 0; i < time.length; i++) {
						String t[] = time[i].split(":");

						double fen = Double.parseDouble(t[1]) / 60.00;
						System.out.println(t[0]);
						double shi = Double.parseDouble(t[0]);

						double xdata = fen + shi;
						xValue[i] = xdata;
					}
					double yValue[] = new double[data.length];
					for (int j = 0; j < data.length; j++) {
						yValue[j] = Double.parseDouble(data[j]);
					}

					for (int i = 0; i < xValue.length; i++) {
						xyValues[i][0] = xValue[i];
						xyValues[i][1] = yValue[i];

					}

					int start = Integer.parseInt(ivtlist.get(0)
							.getHistoryTime().split(":")[0]);
					int end = Integer
							.parseInt(ivtlist.get(ivtlist.size() - 1)
									.getHistoryTime().split(":")[0]) + 1;
					int space = end - start;
					String[] xS = new String[space];
					for (int i = 0; i < space; i++) {
						xS[i] = (start + i) + ":00";
					}
					// 设置好图表的样式
					mRenderer.setXAxisMin(start); // x轴最小值
					mRenderer.setXAxisMax(end); // x轴最大值
					mRenderer.setYAxisMin(0);// Y轴最小刻度
					mRenderer
							.setYAxisMax(new GetListMax()
									.CalculationMaxOffLineiPv2(ivtlist) * 1.2);// Y轴最大刻度

					mRenderer.setYTitle("[A]");
					for (int i = start; i < end; i++) {
						System.out.println(i);
						mRenderer.addXTextLabel(i, xS[i - start]);
					}
					mRenderer.setXLabels(0);// 设置X轴没有值
					for (int i = 0; i < xyValues.length; i++) {
						double x = xyValues[i][0];
						double y = xyValues[i][1];

						// 增加一个点
						mCurrentSeries.add(x, y);

					}

				}

			} else if (flag.equals("divpv3")) {// DC输入电压3

				value.setText(currentInvter.vPv3);
				danwei.setText("V");

				if (ivtlist.size() > 0) {

					sn.setText(currentInvter.sn);
					String[] data = new String[ivtlist.size()];
					String[] time = new String[ivtlist.size()];

					for (int i = 0; i < ivtlist.size(); i++) {

						data[i] = ivtlist.get(i).getvPv3();
						time[i] = ivtlist.get(i).getHistoryTime();

					}
					mCurrentSeries.clear();
					mChartView.invalidate();
					double xyValues[][] = new double[time.length][2];
					double xValue[] = new double[time.length];
					for (int i = 0; i < time.length; i++) {
						String t[] = time[i].split(":");

						double fen = Double.parseDouble(t[1]) / 60.00;
						System.out.println(t[0]);
						double shi = Double.parseDouble(t[0]);

						double xdata = fen + shi;
						xValue[i] = xdata;
					}
					double yValue[] = new double[data.length];
					for (int j = 0; j < data.length; j++) {
						yValue[j] = Double.parseDouble(data[j]);
					}

					for (int i = 0; i < xValue.length; i++) {
						xyValues[i][0] = xValue[i];
						xyValues[i][1] = yValue[i];

					}

					int start = Integer.parseInt(ivtlist.get(0)
							.getHistoryTime().split(":")[0]);
					int end = Integer
							.parseInt(ivtlist.get(ivtlist.size() - 1)
									.getHistoryTime().split(":")[0]) + 1;
					int space = end - start;
					String[] xS = new String[space];
					for (int i = 0; i < space; i++) {
						xS[i] = (start + i) + ":00";
					}
					// 设置好图表的样式
					mRenderer.setXAxisMin(start); // x轴最小值
					mRenderer.setXAxisMax(end); // x轴最大值
					mRenderer.setYAxisMin(0);// Y轴最小刻度
					mRenderer
							.setYAxisMax(new GetListMax()
									.CalculationMaxOffLinevPv3(ivtlist) * 1.2);// Y轴最大刻度

					mRenderer.setYTitle("[V]");
					for (int i = start; i < end; i++) {
						System.out.println(i);
						mRenderer.addXTextLabel(i, xS[i - start]);
					}
					mRenderer.setXLabels(0);// 设置X轴没有值
					for (int i = 0; i < xyValues.length; i++) {
						double x = xyValues[i][0];
						double y = xyValues[i][1];

						// 增加一个点
						mCurrentSeries.add(x, y);

					}

				}

			} else if (flag.equals("dicpv3")) {// DC输入电流3

				value.setText(currentInvter.iPv3);
				danwei.setText("A");

				if (ivtlist.size() > 0) {

					sn.setText(currentInvter.sn);
					String[] data = new String[ivtlist.size()];
					String[] time = new String[ivtlist.size()];

					for (int i = 0; i < ivtlist.size(); i++) {

						data[i] = ivtlist.get(i).getiPv3();
						time[i] = ivtlist.get(i).getHistoryTime();

					}
					mCurrentSeries.clear();
					mChartView.invalidate();
					double xyValues[][] = new double[time.length][2];
					double xValue[] = new double[time.length];
					for (int i = 0; i < time.length; i++) {
						String t[] = time[i].split(":");

						double fen = Double.parseDouble(t[1]) / 60.00;
						System.out.println(t[0]);
						double shi = Double.parseDouble(t[0]);

						double xdata = fen + shi;
						xValue[i] = xdata;
					}
					double yValue[] = new double[data.length];
					for (int j = 0; j < data.length; j++) {
						yValue[j] = Double.parseDouble(data[j]);
					}

					for (int i = 0; i < xValue.length; i++) {
						xyValues[i][0] = xValue[i];
						xyValues[i][1] = yValue[i];

					}

					int start = Integer.parseInt(ivtlist.get(0)
							.getHistoryTime().split(":")[0]);
					int end = Integer
							.parseInt(ivtlist.get(ivtlist.size() - 1)
									.getHistoryTime().split(":")[0]) + 1;
					int space = end - start;
					String[] xS = new String[space];
					for (int i = 0; i < space; i++) {
						xS[i] = (start + i) + ":00";
					}
					// 设置好图表的样式
					mRenderer.setXAxisMin(start); // x轴最小值
					mRenderer.setXAxisMax(end); // x轴最大值
					mRenderer.setYAxisMin(0);// Y轴最小刻度
					mRenderer
							.setYAxisMax(new GetListMax()
									.CalculationMaxOffLineiPv3(ivtlist) * 1.2);// Y轴最大刻度

					mRenderer.setYTitle("[A]");
					for (int i = start; i < end; i++) {
						System.out.println(i);
						mRenderer.addXTextLabel(i, xS[i - start]);
					}
					mRenderer.setXLabels(0);// 设置X轴没有值
					for (int i = 0; i < xyValues.length; i++) {
						double x = xyValues[i][0];
						double y = xyValues[i][1];

						// 增加一个点
						mCurrentSeries.add(x, y);

					}

				}

			} else if (flag.equals("aovs")) {// 交流输出电压S

				value.setText(currentInvter.vac2);
				danwei.setText("V");

				if (ivtlist.size() > 0) {

					sn.setText(currentInvter.sn);
					String[] data = new String[ivtlist.size()];
					String[] time = new String[ivtlist.size()];

					for (int i = 0; i < ivtlist.size(); i++) {

						data[i] = ivtlist.get(i).getVac2();
						time[i] = ivtlist.get(i).getHistoryTime();

					}
					mCurrentSeries.clear();
					mChartView.invalidate();
					double xyValues[][] = new double[time.length][2];
					double xValue[] = new double[time.length];
					for (int i = 0; i < time.length; i++) {
						String t[] = time[i].split(":");

						double fen = Double.parseDouble(t[1]) / 60.00;
						System.out.println(t[0]);
						double shi = Double.parseDouble(t[0]);

						double xdata = fen + shi;
						xValue[i] = xdata;
					}
					double yValue[] = new double[data.length];
					for (int j = 0; j < data.length; j++) {
						yValue[j] = Double.parseDouble(data[j]);
					}

					for (int i = 0; i < xValue.length; i++) {
						xyValues[i][0] = xValue[i];
						xyValues[i][1] = yValue[i];

					}

					int start = Integer.parseInt(ivtlist.get(0)
							.getHistoryTime().split(":")[0]);
					int end = Integer
							.parseInt(ivtlist.get(ivtlist.size() - 1)
									.getHistoryTime().split(":")[0]) + 1;
					int space = end - start;
					String[] xS = new String[space];
					for (int i = 0; i < space; i++) {
						xS[i] = (start + i) + ":00";
					}
					// 设置好图表的样式
					mRenderer.setXAxisMin(start); // x轴最小值
					mRenderer.setXAxisMax(end); // x轴最大值
					mRenderer.setYAxisMin(0);// Y轴最小刻度
					mRenderer
							.setYAxisMax(new GetListMax()
									.CalculationMaxOffLineVac2(ivtlist) * 1.2);// Y轴最大刻度

					mRenderer.setYTitle("[V]");
					for (int i = start; i < end; i++) {
						System.out.println(i);
						mRenderer.addXTextLabel(i, xS[i - start]);
					}
					mRenderer.setXLabels(0);// 设置X轴没有值
					for (int i = 0; i < xyValues.length; i++) {
						double x = xyValues[i][0];
						double y = xyValues[i][1];

						// 增加一个点
						mCurrentSeries.add(x, y);

					}

				}

			} else if (flag.equals("aocs")) {// 交流输出电流S

				value.setText(currentInvter.iac2);
				danwei.setText("A");

				if (ivtlist.size() > 0) {

					sn.setText(currentInvter.sn);
					String[] data = new String[ivtlist.size()];
					String[] time = new String[ivtlist.size()];

					for (int i = 0; i < ivtlist.size(); i++) {

						data[i] = ivtlist.get(i).getIac2();
						time[i] = ivtlist.get(i).getHistoryTime();

					}
					mCurrentSeries.clear();
					mChartView.invalidate();
					double xyValues[][] = new double[time.length][2];
					double xValue[] = new double[time.length];
					for (int i = 0; i < time.length; i++) {
						String t[] = time[i].split(":");

						double fen = Double.parseDouble(t[1]) / 60.00;
						System.out.println(t[0]);
						double shi = Double.parseDouble(t[0]);

						double xdata = fen + shi;
						xValue[i] = xdata;
					}
					double yValue[] = new double[data.length];
					for (int j = 0; j < data.length; j++) {
						yValue[j] = Double.parseDouble(data[j]);
					}

					for (int i = 0; i < xValue.length; i++) {
						xyValues[i][0] = xValue[i];
						xyValues[i][1] = yValue[i];

					}

					int start = Integer.parseInt(ivtlist.get(0)
							.getHistoryTime().split(":")[0]);
					int end = Integer
							.parseInt(ivtlist.get(ivtlist.size() - 1)
									.getHistoryTime().split(":")[0]) + 1;
					int space = end - start;
					String[] xS = new String[space];
					for (int i = 0; i < space; i++) {
						xS[i] = (start + i) + ":00";
					}
					// 设置好图表的样式
					mRenderer.setXAxisMin(start); // x轴最小值
					mRenderer.setXAxisMax(end); // x轴最大值
					mRenderer.setYAxisMin(0);// Y轴最小刻度
					mRenderer
							.setYAxisMax(new GetListMax()
									.CalculationMaxOffLineIac2(ivtlist) * 1.2);// Y轴最大刻度

					mRenderer.setYTitle("[A]");
					for (int i = start; i < end; i++) {
						System.out.println(i);
						mRenderer.addXTextLabel(i, xS[i - start]);
					}
					mRenderer.setXLabels(0);// 设置X轴没有值
					for (int i = 0; i < xyValues.length; i++) {
						double x = xyValues[i][0];
						double y = xyValues[i][1];

						// 增加一个点
						mCurrentSeries.add(x, y);

					}

				}

			} else if (flag.equals("aops")) {// 交流输出有功功率S相

				// Same /1000 scaling as the R-phase power branch, applied to pac2 for the KW
				// display.
				value.setText(String.valueOf(Double.parseDouble(currentInvter.pac2) / 1000));
				danwei.setText("KW");
				if (ivtlist.size() > 0) {

					sn.setText(currentInvter.sn);
					String[] data = new String[ivtlist.size()];
					String[] time = new String[ivtlist.size()];

					for (int i = 0; i < ivtlist.size(); i++) {

						// The S-phase points are scaled the same way as the displayed value.
						data[i] = String.valueOf(Double.parseDouble(ivtlist.get(i).getPac2()) / 1000);
						time[i] = ivtlist.get(i).getHistoryTime();

					}
					mCurrentSeries.clear();
					mChartView.invalidate();
					double xyValues[][] = new double[time.length][2];
					double xValue[] = new double[time.length];
					for (int i = 0; i < time.length; i++) {
						String t[] = time[i].split(":");

						double fen = Double.parseDouble(t[1]) / 60.00;
						System.out.println(t[0]);
						double shi = Double.parseDouble(t[0]);

						double xdata = fen + shi;
						xValue[i] = xdata;
					}
					double yValue[] = new double[data.length];
					for (int j = 0; j < data.length; j++) {
						yValue[j] = Double.parseDouble(data[j]);
					}

					for (int i = 0; i < xValue.length; i++) {
						xyValues[i][0] = xValue[i];
						xyValues[i][1] = yValue[i];

					}

					int start = Integer.parseInt(ivtlist.get(0)
							.getHistoryTime().split(":")[0]);
					int end = Integer
							.parseInt(ivtlist.get(ivtlist.size() - 1)
									.getHistoryTime().split(":")[0]) + 1;
					int space = end - start;
					String[] xS = new String[space];
					for (int i = 0; i < space; i++) {
						xS[i] = (start + i) + ":00";
					}
					// 设置好图表的样式
					mRenderer.setXAxisMin(start); // x轴最小值
					mRenderer.setXAxisMax(end); // x轴最大值
					mRenderer.setYAxisMin(0);// Y轴最小刻度
					mRenderer
							.setYAxisMax(new GetListMax()
									.CalculationMaxOffLinePac2(ivtlist) * 1.2);// Y轴最大刻度

					mRenderer.setYTitle("[KW]");
					for (int i = start; i < end; i++) {
						System.out.println(i);
						mRenderer.addXTextLabel(i, xS[i - start]);
					}
					mRenderer.setXLabels(0);// 设置X轴没有值
					for (int i = 0; i < xyValues.length; i++) {
						double x = xyValues[i][0];
						double y = xyValues[i][1];

						// 增加一个点
						mCurrentSeries.add(x, y);

					}

				}

			} else if (flag.equals("aovt")) {// 交流输出电压T

				value.setText(currentInvter.vac3);
				danwei.setText("V");

				if (ivtlist.size() > 0) {

					sn.setText(currentInvter.sn);
					String[] data = new String[ivtlist.size()];
					String[] time = new String[ivtlist.size()];

					for (int i = 0; i < ivtlist.size(); i++) {

						data[i] = ivtlist.get(i).getVac3();
						time[i] = ivtlist.get(i).getHistoryTime();

					}
					mCurrentSeries.clear();
					mChartView.invalidate();
					double xyValues[][] = new double[time.length][2];
					double xValue[] = new double[time.length];
					for (int i = 0; i < time.length; i++) {
						String t[] = time[i].split(":");

						double fen = Double.parseDouble(t[1]) / 60.00;
						System.out.println(t[0]);
						double shi = Double.parseDouble(t[0]);

						double xdata = fen + shi;
						xValue[i] = xdata;
					}
					double yValue[] = new double[data.length];
					for (int j = 0; j < data.length; j++) {
						yValue[j] = Double.parseDouble(data[j]);
					}

					for (int i = 0; i < xValue.length; i++) {
						xyValues[i][0] = xValue[i];
						xyValues[i][1] = yValue[i];

					}

					int start = Integer.parseInt(ivtlist.get(0)
							.getHistoryTime().split(":")[0]);
					int end = Integer
							.parseInt(ivtlist.get(ivtlist.size() - 1)
									.getHistoryTime().split(":")[0]) + 1;
					int space = end - start;
					String[] xS = new String[space];
					for (int i = 0; i < space; i++) {
						xS[i] = (start + i) + ":00";
					}
					// 设置好图表的样式
					mRenderer.setXAxisMin(start); // x轴最小值
					mRenderer.setXAxisMax(end); // x轴最大值
					mRenderer.setYAxisMin(0);// Y轴最小刻度
					mRenderer
							.setYAxisMax(new GetListMax()
									.CalculationMaxOffLineVac3(ivtlist) * 1.2);// Y轴最大刻度

					mRenderer.setYTitle("[V]");
					for (int i = start; i < end; i++) {
						System.out.println(i);
						mRenderer.addXTextLabel(i, xS[i - start]);
					}
					mRenderer.setXLabels(0);// 设置X轴没有值
					for (int i = 0; i < xyValues.length; i++) {
						double x = xyValues[i][0];
						double y = xyValues[i][1];

						// 增加一个点
						mCurrentSeries.add(x, y);

					}

				}

			} else if (flag.equals("aoct")) {// 交流输出电流T

				value.setText(currentInvter.iac3);
				danwei.setText("A");
				if (ivtlist.size() > 0) {

					sn.setText(currentInvter.sn);
					String[] data = new String[ivtlist.size()];
					String[] time = new String[ivtlist.size()];

					for (int i = 0; i < ivtlist.size(); i++) {

						data[i] = ivtlist.get(i).getIac3();
						time[i] = ivtlist.get(i).getHistoryTime();

					}
					mCurrentSeries.clear();
					mChartView.invalidate();
					double xyValues[][] = new double[time.length][2];
					double xValue[] = new double[time.length];
					for (int i = 0; i < time.length; i++) {
						String t[] = time[i].split(":");

						double fen = Double.parseDouble(t[1]) / 60.00;
						System.out.println(t[0]);
						double shi = Double.parseDouble(t[0]);

						double xdata = fen + shi;
						xValue[i] = xdata;
					}
					double yValue[] = new double[data.length];
					for (int j = 0; j < data.length; j++) {
						yValue[j] = Double.parseDouble(data[j]);
					}

					for (int i = 0; i < xValue.length; i++) {
						xyValues[i][0] = xValue[i];
						xyValues[i][1] = yValue[i];

					}

					int start = Integer.parseInt(ivtlist.get(0)
							.getHistoryTime().split(":")[0]);
					int end = Integer
							.parseInt(ivtlist.get(ivtlist.size() - 1)
									.getHistoryTime().split(":")[0]) + 1;
					int space = end - start;
					String[] xS = new String[space];
					for (int i = 0; i < space; i++) {
						xS[i] = (start + i) + ":00";
					}
					// 设置好图表的样式
					mRenderer.setXAxisMin(start); // x轴最小值
					mRenderer.setXAxisMax(end); // x轴最大值
					mRenderer.setYAxisMin(0);// Y轴最小刻度
					mRenderer
							.setYAxisMax(new GetListMax()
									.CalculationMaxOffLineIac3(ivtlist) * 1.2);// Y轴最大刻度

					mRenderer.setYTitle("[A]");
					for (int i = start; i < end; i++) {
						System.out.println(i);
						mRenderer.addXTextLabel(i, xS[i - start]);
					}
					mRenderer.setXLabels(0);// 设置X轴没有值
					for (int i = 0; i < xyValues.length; i++) {
						double x = xyValues[i][0];
						double y = xyValues[i][1];

						// 增加一个点
						mCurrentSeries.add(x, y);

					}

				}

			} else if (flag.equals("aopt")) {// 交流输出有功功率T相

				// Same /1000 scaling as the other power branches, applied to pac3.
				value.setText(String.valueOf(Double.parseDouble(currentInvter.pac3) / 1000));
				danwei.setText("KW");
				if (ivtlist.size() > 0) {

					sn.setText(currentInvter.sn);
					String[] data = new String[ivtlist.size()];
					String[] time = new String[ivtlist.size()];

					for (int i = 0; i < ivtlist.size(); i++) {

						// The T-phase points are scaled the same way as the displayed value.
						data[i] = String.valueOf(Double.parseDouble(ivtlist.get(i).getPac3()) / 1000);
						time[i] = ivtlist.get(i).getHistoryTime();

					}
					mCurrentSeries.clear();
					mChartView.invalidate();
					double xyValues[][] = new double[time.length][2];
					double xValue[] = new double[time.length];
					for (int i = 0; i < time.length; i++) {
						String t[] = time[i].split(":");

						double fen = Double.parseDouble(t[1]) / 60.00;
						System.out.println(t[0]);
						double shi = Double.parseDouble(t[0]);

						double xdata = fen + shi;
						xValue[i] = xdata;
					}
					double yValue[] = new double[data.length];
					for (int j = 0; j < data.length; j++) {
						yValue[j] = Double.parseDouble(data[j]);
					}

					for (int i = 0; i < xValue.length; i++) {
						xyValues[i][0] = xValue[i];
						xyValues[i][1] = yValue[i];

					}

					int start = Integer.parseInt(ivtlist.get(0)
							.getHistoryTime().split(":")[0]);
					int end = Integer
							.parseInt(ivtlist.get(ivtlist.size() - 1)
									.getHistoryTime().split(":")[0]) + 1;
					int space = end - start;
					String[] xS = new String[space];
					for (int i = 0; i < space; i++) {
						xS[i] = (start + i) + ":00";
					}
					// 设置好图表的样式
					mRenderer.setXAxisMin(start); // x轴最小值
					mRenderer.setXAxisMax(end); // x轴最大值
					mRenderer.setYAxisMin(0);// Y轴最小刻度
					mRenderer
							.setYAxisMax(new GetListMax()
									.CalculationMaxOffLinePac3(ivtlist) * 1.2);// Y轴最大刻度

					mRenderer.setYTitle("[KW]");
					for (int i = start; i < end; i++) {
						System.out.println(i);
						mRenderer.addXTextLabel(i, xS[i - start]);
					}
					mRenderer.setXLabels(0);// 设置X轴没有值
					for (int i = 0; i < xyValues.length; i++) {
						double x = xyValues[i][0];
						double y = xyValues[i][1];

						// 增加一个点
						mCurrentSeries.add(x, y);

					}

				}

			}
		}
	}

	/**
	 * Background ticker. Every two seconds it sends the message code held in what to handler, for
	 * as long as num1 stays "b".
	 */
	private class SendThread implements Runnable {
		public void run() {
			// The condition is checked only before each sleep. Changing num1 therefore stops the
			// loop after at most one more sleep and send.
			while ("b".equals(num1)) {
				System.out.println("fa song shu ju");
				try {
					// The sleep comes before the send, so the first message arrives about 2000 ms
					// after the thread starts, not immediately.
					Thread.sleep(2000);// 线程暂停2秒，单位毫秒
				} catch (InterruptedException e) {
					// An interrupt is only printed and the loop goes on. Interrupting the thread
					// does not stop it; only changing num1 does.
					e.printStackTrace();
				}
				// The message is sent from this worker thread. Any handling that touches views
				// relies on handler running on the UI thread.
				handler.sendEmptyMessage(what);// 发送消息
			}
		}
	}

}
