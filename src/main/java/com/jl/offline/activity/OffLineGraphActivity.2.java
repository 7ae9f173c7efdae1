package com.jl.offline.activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jinlang.ginlongweb.R;
import com.jl.entity.InvertorBean;
import com.jl.util.GetListMax;
import com.jl.util.SpliteStringByByteNum;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.achartengine.GraphicalView;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

/**
 * This screen charts one inverter parameter from stored offline history. A popup list chooses the
 * parameter, and each choice rebuilds the single series and shared renderer.
 */
public class OffLineGraphActivity extends OffLineCommonActivity {
	private TextView powerTitle;
	private List<InvertorBean> ivtlist;
	private GraphicalView mChartView;
	private XYSeries mCurrentSeries;
	private TextView t, sum, sn, value, danwei;
	private LinearLayout layout;
	int cur_pos = 0;
	private TextView paramText;
	/**
	 * This is a placeholder single point at the origin. The plotting code in this listener builds
	 * its own local arrays instead.
	 */
	private double[][] xyValues = new double[][] { { 0, 0 } };
	//得到立面窗口
	private PopupWindow pwMyPopWindow;
	private String flag;

	/**
	 * One renderer is shared by every parameter. Each selection overwrites its axis range and Y
	 * title rather than creating a new renderer.
	 */
	private XYMultipleSeriesRenderer mRenderer = new XYMultipleSeriesRenderer();
	private InvertorBean currentInvter;
	ArrayList<Map<String, String>> moreList;
	private ListView lvPopupList;
	/**
	 * Builds the parameter-selection popup. Each row click closes the popup, updates the header
	 * texts and unit, sets flag, and redraws the chart from ivtlist.
	 */
	private void iniPopupWindow() {
		// 这里定义一个布局的插入器，用来加载需要显示的布局
		LayoutInflater mLayoutInflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
		View customView = mLayoutInflater.inflate(R.layout.task_detail_popupwindow, null);
		lvPopupList = (ListView) customView.findViewById(R.id.lv_popup_list);
		//监听滑动内容改变的缓存
		lvPopupList.setCacheColorHint(0);
		pwMyPopWindow = new PopupWindow(customView);
		//获得焦点
		pwMyPopWindow.setFocusable(true);
		//View图像，适配中间
		lvPopupList.setAdapter(new MyTitlePopAdapter(getApplicationContext()));
		//列表，是能多选，还是单选等
		lvPopupList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		//根据一个点击的监听
		lvPopupList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			// position indexes moreList directly, so moreList must hold one map per adapter row in
			// the same order, each with a "share_key" entry.
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				pwMyPopWindow.dismiss();
				// cur_pos remembers the chosen row, so it must index the same ordering as
				// moreList.
				cur_pos = position;//赋值给前面
				//得到点击当前项
				paramText.setText(moreList.get(position).get("share_key"));
				// Each branch matches the label against both its Chinese and its English wording.
				// If a label matches no branch, the click only closes the popup and updates
				// cur_pos and paramText. The chart, unit and flag keep their previous values.
				if (("温度").equals(moreList.get(position).get("share_key")) || ("Temperature").equals(moreList.get(position).get("share_key"))) {

					powerTitle.setText(moreList.get(position).get("share_key"));
					// This reads the bean held before the click. currentInvter is only moved to
					// the last history entry further down, so the header value and the plotted
					// series can come from different records.
					value.setText(currentInvter.temperature);
					danwei.setText("\u00b0C");
					flag = "temp";
					// When there is no history, the header fields are still updated, but the chart
					// keeps the series and axes of the previous selection.
					if (ivtlist.size() > 0) {

						currentInvter = ivtlist.get(ivtlist.size() - 1);
						sum.setText("");
						sn.setText(currentInvter.sn);
						String[] data = new String[ivtlist.size()];
						String[] time = new String[ivtlist.size()];
						for (int i = 0; i < ivtlist.size(); i++) {
							data[i] = ivtlist.get(i).getTemperature();
							time[i] = ivtlist.get(i).getHistoryTime();
						}
						// The series is emptied before refilling so that a new selection replaces
						// the old curve instead of being appended to it.
						mCurrentSeries.clear();
						mChartView.invalidate();
						// This local array hides the field of the same name. The field keeps its
						// initial {{0, 0}} and is not used for plotting here.
						double[][] xyValues = new double[time.length][2];
						double[] xValue = new double[time.length];

						double xdata;
						for (int i = 0; i < time.length; i++) {
							// Each history time is "hour:minute" and becomes fractional hours. For
							// example, "13:45" gives 13 + 45/60 = 13.75. A time with no ':' throws
							// ArrayIndexOutOfBoundsException, and a non-numeric part throws
							// NumberFormatException, so neither may be stored.
							String[] t = time[i].split(":");
							double fen = Double.parseDouble(t[1]) / 60;
							System.out.println(t[0]);
							double shi = Double.parseDouble(t[0]);
							xdata = fen + shi;
							xValue[i] = xdata;
						}
						double[] yValue = new double[data.length];
						for (int i = 0; i < data.length; i++) {
							// Every reading must parse as a double. A null reading throws
							// NullPointerException, and a non-numeric one throws
							// NumberFormatException, which aborts the whole redraw.
							yValue[i] = Double.parseDouble(data[i]);
						}
						for (int i = 0; i < xValue.length; i++) {
							xyValues[i][0] = xValue[i];
							xyValues[i][1] = yValue[i];
						}
						// The axis runs from the first record's hour to one past the last record's
						// hour, so ivtlist must be ordered by time within a single day. For
						// example, first "08:10" and last "17:50" give i_start 8, i_end 18, length
						// 10, and labels "8:00" to "17:00". If the last hour were earlier than the
						// first, length would be negative and the array allocation below would
						// throw.
						int i_start = Integer.parseInt(ivtlist.get(0).getHistoryTime().split(":")[0]);
						int i_end = Integer.parseInt(ivtlist.get(ivtlist.size() - 1).getHistoryTime().split(":")[0]) + 1;
						int length = i_end - i_start;
						String[] xS = new String[length];
						for (int i = 0; i < length; i++) {
							xS[i] = (i_start + i) + ":00";
						}

						// The X range is the whole hours from i_start to i_end. Points before the
						// first full hour or after the last are still inside this range.
						mRenderer.setXAxisMin(i_start);
						mRenderer.setXAxisMax(i_end);
						// Every chart starts its Y axis at zero, whatever the parameter.
						mRenderer.setYAxisMin(0d);
						// The top of the Y axis is the helper's maximum plus 20% headroom. For
						// example, a maximum of 250 gives 300. The bottom is pinned at 0, so
						// negative readings fall below the visible area.
						mRenderer.setYAxisMax(new GetListMax().CalculationMaxOffLineTemp(ivtlist) * 1.2);
						mRenderer.setYTitle("\u2103");

						for (int i = i_start; i < i_end; i++) {
							System.out.println(i);
							// Each text label is placed at a whole-hour x value. Index i - i_start
							// maps it into xS, so this loop and the xS loop above must cover the
							// same range.
							mRenderer.addXTextLabel(i, xS[i - i_start]);
						}
						// With zero automatic X labels, only the hour text labels added above are
						// drawn.
						mRenderer.setXLabels(0);

						// Points are added in list order and x is not re-sorted, so the line joins
						// the records in the order ivtlist holds them. This loop variable hides
						// the value TextView inside the loop.
						for (double[] value : xyValues) {
							double x = value[0];
							double y = value[1];
							mCurrentSeries.add(x, y);
						}
					}

				} else if (("累计能量").equals(moreList.get(position).get("share_key")) || ("Total Energy").equals(moreList.get(position).get("share_key"))) {

					// The same helper call with the argument 10 appears in every non-temperature
					// branch. If it is changed in one branch, the titles will no longer look
					// alike.
					SpliteStringByByteNum s = new SpliteStringByByteNum(moreList.get(position).get("share_key"), 10);
					powerTitle.setText(s.splitIt() + "...");
					// A total above 10000 kWh is shown in MWh. For example, 25000 becomes 25.0
					// MWh, while exactly 10000 stays as 10000 kWh.
					if (Double.parseDouble(currentInvter.eTotal) > 10000) {
						value.setText("" + Double.parseDouble(currentInvter.eTotal) / 1000);
						danwei.setText("MWh");
					}

					else {
						value.setText(currentInvter.eTotal);
						danwei.setText("KWh");
					}
					flag = "te";
					if (ivtlist.size() > 0) {
						currentInvter = ivtlist.get(ivtlist.size() - 1);
						// Only the energy chart shows the running total with the ∑ prefix. Every
						// other branch blanks this field.
						sum.setText("∑:" + currentInvter.eTotal + "KWh");
						sn.setText(currentInvter.sn);
						String[] data = new String[ivtlist.size()];
						String[] time = new String[ivtlist.size()];
						for (int i = 0; i < ivtlist.size(); i++) {
							data[i] = ivtlist.get(i).geteTotal();
							time[i] = ivtlist.get(i).getHistoryTime();
						}

						double[][] xyValues = new double[time.length][2];
						double[] xValue = new double[time.length];

						double xdata;
						for (int i = 0; i < time.length; i++) {
							String[] t = time[i].split(":");
							double fen = Double.parseDouble(t[1]) / 60;
							System.out.println(t[0]);
							double shi = Double.parseDouble(t[0]);
							xdata = fen + shi;
							xValue[i] = xdata;
						}
						double[] yValue = new double[data.length];
						for (int i = 0; i < data.length; i++) {
							yValue[i] = Double.parseDouble(data[i]);
						}
						for (int i = 0; i < xValue.length; i++) {
							xyValues[i][0] = xValue[i];
							xyValues[i][1] = yValue[i];
						}
						// In this branch the series is cleared after the arrays are built rather
						// than before. Either way it is empty before the points are added below,
						// so the plotted result is the same.
						mCurrentSeries.clear();
						mChartView.invalidate();
						int i_start = Integer.parseInt(ivtlist.get(0).getHistoryTime().split(":")[0]);
						int i_end = Integer.parseInt(ivtlist.get(ivtlist.size() - 1).getHistoryTime().split(":")[0]) + 1;
						int length = i_end - i_start;
						String[] xS = new String[length];
						for (int i = 0; i < length; i++) {
							xS[i] = (i_start + i) + ":00";
						}

						mRenderer.setXAxisMin(i_start);
						mRenderer.setXAxisMax(i_end);
						mRenderer.setYAxisMin(0d);
						mRenderer.setYAxisMax(new GetListMax().CalculationMaxOffLineEtotal(ivtlist) * 1.2);
						mRenderer.setYTitle("KWh");
						for (int i = i_start; i < i_end; i++) {
							System.out.println(i);
							mRenderer.addXTextLabel(i, xS[i - i_start]);
						}

						mRenderer.setXLabels(0);

						for (double[] value : xyValues) {
							double x = value[0];
							double y = value[1];
							mCurrentSeries.add(x, y);
						}
					}

				} else if (("直流输入电压DC1").equals(moreList.get(position).get("share_key")) || ("DC Input Voltage DC1").equals(moreList.get(position).get("share_key"))) {

					SpliteStringByByteNum s = new SpliteStringByByteNum(moreList.get(position).get("share_key"), 10);
					powerTitle.setText(s.splitIt() + "...");
					value.setText(currentInvter.vPv1);
					danwei.setText("V");
					flag = "divp1";
					if (ivtlist.size() > 0) {

						currentInvter = ivtlist.get(ivtlist.size() - 1);
						sum.setText("");
						sn.setText(currentInvter.sn);
						String[] data = new String[ivtlist.size()];
						String[] time = new String[ivtlist.size()];
						for (int i = 0; i < ivtlist.size(); i++) {
							data[i] = ivtlist.get(i).getvPv1();
							time[i] = ivtlist.get(i).getHistoryTime();
						}
						mCurrentSeries.clear();
						mChartView.invalidate();
						double[][] xyValues = new double[time.length][2];
						double[] xValue = new double[time.length];

						double xdata;
						for (int i = 0; i < time.length; i++) {
							String[] t = time[i].split(":");
							double fen = Double.parseDouble(t[1]) / 60;
							System.out.println(t[0]);
							double shi = Double.parseDouble(t[0]);
							xdata = fen + shi;
							xValue[i] = xdata;
						}
						double[] yValue = new double[data.length];
						for (int i = 0; i < data.length; i++) {
							yValue[i] = Double.parseDouble(data[i]);
						}
						for (int i = 0; i < xValue.length; i++) {
							xyValues[i][0] = xValue[i];
							xyValues[i][1] = yValue[i];
						}
						int i_start = Integer.parseInt(ivtlist.get(0).getHistoryTime().split(":")[0]);
						int i_end = Integer.parseInt(ivtlist.get(ivtlist.size() - 1).getHistoryTime().split(":")[0]) + 1;
						int length = i_end - i_start;
						String[] xS = new String[length];
						for (int i = 0; i < length; i++) {
							xS[i] = (i_start + i) + ":00";
						}

						mRenderer.setXAxisMin(i_start);
						mRenderer.setXAxisMax(i_end);
						mRenderer.setYAxisMin(0d);
						mRenderer.setYAxisMax(new GetListMax().CalculationMaxOffLineVpv1(ivtlist) * 1.2);
						mRenderer.setYTitle("V");
						for (int i = i_start; i < i_end; i++) {
							System.out.println(i);
							mRenderer.addXTextLabel(i, xS[i - i_start]);
						}

						mRenderer.setXLabels(0);

						for (double[] value : xyValues) {
							double x = value[0];
							double y = value[1];
							mCurrentSeries.add(x, y);
						}
					}

				} else if (("直流输入电流DC1").equals(moreList.get(position).get("share_key")) || ("DC Input Current DC1").equals(moreList.get(position).get("share_key"))) {

					SpliteStringByByteNum s = new SpliteStringByByteNum(moreList.get(position).get("share_key"), 10);
					powerTitle.setText(s.splitIt() + "...");
					value.setText(currentInvter.iPv1);
					danwei.setText("A");
					flag = "dicp1";
					if (ivtlist.size() > 0) {

						currentInvter = ivtlist.get(ivtlist.size() - 1);
						sum.setText("");
						sn.setText(currentInvter.sn);
						String[] data = new String[ivtlist.size()];
						String[] time = new String[ivtlist.size()];
						for (int i = 0; i < ivtlist.size(); i++) {
							data[i] = ivtlist.get(i).getiPv1();
							time[i] = ivtlist.get(i).getHistoryTime();
						}
						mCurrentSeries.clear();
						mChartView.invalidate();
						double[][] xyValues = new double[time.length][2];
						double[] xValue = new double[time.length];

						double xdata;
						for (int i = 0; i < time.length; i++) {
							String[] t = time[i].split(":");
							double fen = Double.parseDouble(t[1]) / 60;
							System.out.println(t[0]);
							double shi = Double.parseDouble(t[0]);
							xdata = fen + shi;
							xValue[i] = xdata;
						}
						double[] yValue = new double[data.length];
						for (int i = 0; i < data.length; i++) {
							yValue[i] = Double.parseDouble(data[i]);
						}
						for (int i = 0; i < xValue.length; i++) {
							xyValues[i][0] = xValue[i];
							xyValues[i][1] = yValue[i];
						}
						int i_start = Integer.parseInt(ivtlist.get(0).getHistoryTime().split(":")[0]);
						int i_end = Integer.parseInt(ivtlist.get(ivtlist.size() - 1).getHistoryTime().split(":")[0]) + 1;
						int length = i_end - i_start;
						String[] xS = new String[length];
						for (int i = 0; i < length; i++) {
							xS[i] = (i_start + i) + ":00";
						}

						mRenderer.setXAxisMin(i_start);
						mRenderer.setXAxisMax(i_end);
						mRenderer.setYAxisMin(0d);
						mRenderer.setYAxisMax(new GetListMax().CalculationMaxOffLineiPv1(ivtlist) * 1.2);
						mRenderer.setYTitle("A");
						for (int i = i_start; i < i_end; i++) {
							System.out.println(i);
							mRenderer.addXTextLabel(i, xS[i - i_start]);
						}

						mRenderer.setXLabels(0);

						for (double[] value : xyValues) {
							double x = value[0];
							double y = value[1];
							mCurrentSeries.add(x, y);
						}
					}

				} else if (("交流输出电压").equals(moreList.get(position).get("share_key")) || ("AC Output Voltage").equals(moreList.get(position).get("share_key"))) {

					SpliteStringByByteNum s = new SpliteStringByByteNum(moreList.get(position).get("share_key"), 10);
					powerTitle.setText(s.splitIt() + "...");
					value.setText(currentInvter.vac1);
					danwei.setText("V");
					flag = "aovr";
					if (ivtlist.size() > 0) {

						currentInvter = ivtlist.get(ivtlist.size() - 1);
						sum.setText("");
						sn.setText(currentInvter.sn);
						String[] data = new String[ivtlist.size()];
						String[] time = new String[ivtlist.size()];
						for (int i = 0; i < ivtlist.size(); i++) {
							data[i] = ivtlist.get(i).getVac1();
							time[i] = ivtlist.get(i).getHistoryTime();
						}
						mCurrentSeries.clear();
						mChartView.invalidate();
						double[][] xyValues = new double[time.length][2];
						double[] xValue = new double[time.length];

						double xdata;
						for (int i = 0; i < time.length; i++) {
							String[] t = time[i].split(":");
							double fen = Double.parseDouble(t[1]) / 60;
							System.out.println(t[0]);
							double shi = Double.parseDouble(t[0]);
							xdata = fen + shi;
							xValue[i] = xdata;
						}
						double[] yValue = new double[data.length];
						for (int i = 0; i < data.length; i++) {
							yValue[i] = Double.parseDouble(data[i]);
						}
						for (int i = 0; i < xValue.length; i++) {
							xyValues[i][0] = xValue[i];
							xyValues[i][1] = yValue[i];
						}
						int i_start = Integer.parseInt(ivtlist.get(0).getHistoryTime().split(":")[0]);
						int i_end = Integer.parseInt(ivtlist.get(ivtlist.size() - 1).getHistoryTime().split(":")[0]) + 1;
						int length = i_end - i_start;
						String[] xS = new String[length];
						for (int i = 0; i < length; i++) {
							xS[i] = (i_start + i) + ":00";
						}

						mRenderer.setXAxisMin(i_start);
						mRenderer.setXAxisMax(i_end);
						mRenderer.setYAxisMin(0d);
						mRenderer.setYAxisMax(new GetListMax().CalculationMaxOffLineVac1(ivtlist) * 1.2);
						mRenderer.setYTitle("V");
						for (int i = i_start; i < i_end; i++) {
							System.out.println(i);
							mRenderer.addXTextLabel(i, xS[i - i_start]);
						}

						mRenderer.setXLabels(0);

						for (double[] value : xyValues) {
							double x = value[0];
							double y = value[1];
							mCurrentSeries.add(x, y);
						}
					}

				} else if (("交流输出电流").equals(moreList.get(position).get("share_key")) || ("AC Output Current").equals(moreList.get(position).get("share_key"))) {

					SpliteStringByByteNum s = new SpliteStringByByteNum(moreList.get(position).get("share_key"), 10);
					powerTitle.setText(s.splitIt() + "...");
					value.setText(currentInvter.iac1);
					danwei.setText("A");
					flag = "aocr";
					if (ivtlist.size() > 0) {

						currentInvter = ivtlist.get(ivtlist.size() - 1);
						sum.setText("");
						sn.setText(currentInvter.sn);
						String[] data = new String[ivtlist.size()];
						String[] time = new String[ivtlist.size()];
						for (int i = 0; i < ivtlist.size(); i++) {
							data[i] = ivtlist.get(i).getIac1();
							time[i] = ivtlist.get(i).getHistoryTime();
						}
						mCurrentSeries.clear();
						mChartView.invalidate();
						double[][] xyValues = new double[time.length][2];
						double[] xValue = new double[time.length];

						double xdata;
						for (int i = 0; i < time.length; i++) {
							String[] t = time[i].split(":");
							double fen = Double.parseDouble(t[1]) / 60;
							System.out.println(t[0]);
							double shi = Double.parseDouble(t[0]);
							xdata = fen + shi;
							xValue[i] = xdata;
						}
						double[] yValue = new double[data.length];
						for (int i = 0; i < data.length; i++) {
							yValue[i] = Double.parseDouble(data[i]);
						}
						for (int i = 0; i < xValue.length; i++) {
							xyValues[i][0] = xValue[i];
							xyValues[i][1] = yValue[i];
						}
						int i_start = Integer.parseInt(ivtlist.get(0).getHistoryTime().split(":")[0]);
						int i_end = Integer.parseInt(ivtlist.get(ivtlist.size() - 1).getHistoryTime().split(":")[0]) + 1;
						int length = i_end - i_start;
						String[] xS = new String[length];
						for (int i = 0; i < length; i++) {
							xS[i] = (i_start + i) + ":00";
						}

						mRenderer.setXAxisMin(i_start);
						mRenderer.setXAxisMax(i_end);
						mRenderer.setYAxisMin(0d);
						mRenderer.setYAxisMax(new GetListMax().CalculationMaxOffLineIac1(ivtlist) * 1.2);
						mRenderer.setYTitle("A");
						for (int i = i_start; i < i_end; i++) {
							System.out.println(i);
							mRenderer.addXTextLabel(i, xS[i - i_start]);
						}

						mRenderer.setXLabels(0);

						for (double[] value : xyValues) {
							double x = value[0];
							double y = value[1];
							mCurrentSeries.add(x, y);
						}
					}

				} else if (("交流输出功率").equals(moreList.get(position).get("share_key")) || ("AC Output Power").equals(moreList.get(position).get("share_key"))) {

					//交流输出功率
					SpliteStringByByteNum s = new SpliteStringByByteNum(moreList.get(position).get("share_key"), 10);
					powerTitle.setText(s.splitIt() + "...");
					// The live power value is divided by 1000 for the KW label. For example, 3500
					// is shown as 3.5.
					value.setText(String.valueOf(Double.parseDouble(currentInvter.pac1) / 1000));
					danwei.setText("KW");
					flag = "aopr";
					if (ivtlist.size() > 0) {

						currentInvter = ivtlist.get(ivtlist.size() - 1);
						sum.setText("");
						sn.setText(currentInvter.sn);
						String[] data = new String[ivtlist.size()];
						String[] time = new String[ivtlist.size()];
						for (int i = 0; i < ivtlist.size(); i++) {
							data[i] = String.valueOf(Double.parseDouble(ivtlist.get(i).getPac1()) / 1000);
							time[i] = ivtlist.get(i).getHistoryTime();
						}
						mCurrentSeries.clear();
						mChartView.invalidate();
						double[][] xyValues = new double[time.length][2];
						double[] xValue = new double[time.length];

						double xdata;
						for (int i = 0; i < time.length; i++) {
							String[] t = time[i].split(":");
							double fen = Double.parseDouble(t[1]) / 60;
							System.out.println(t[0]);
							double shi = Double.parseDouble(t[0]);
							xdata = fen + shi;
							xValue[i] = xdata;
						}
						double[] yValue = new double[data.length];
						for (int i = 0; i < data.length; i++) {
							yValue[i] = Double.parseDouble(data[i]);
						}
						for (int i = 0; i < xValue.length; i++) {
							xyValues[i][0] = xValue[i];
							xyValues[i][1] = yValue[i];
						}
						int i_start = Integer.parseInt(ivtlist.get(0).getHistoryTime().split(":")[0]);
						int i_end = Integer.parseInt(ivtlist.get(ivtlist.size() - 1).getHistoryTime().split(":")[0]) + 1;
						int length = i_end - i_start;
						String[] xS = new String[length];
						for (int i = 0; i < length; i++) {
							xS[i] = (i_start + i) + ":00";
						}

						mRenderer.setXAxisMin(i_start);
						mRenderer.setXAxisMax(i_end);
						mRenderer.setYAxisMin(0d);
						mRenderer.setYAxisMax(new GetListMax().CalculationMaxOffLinePac1(ivtlist) * 1.2);
						mRenderer.setYTitle("KW");
						for (int i = i_start; i < i_end; i++) {
							System.out.println(i);
							mRenderer.addXTextLabel(i, xS[i - i_start]);
						}

						mRenderer.setXLabels(0);

						for (double[] value : xyValues) {
							double x = value[0];
							double y = value[1];
							mCurrentSeries.add(x, y);
						}
					}

				} else if (("交流输出频率").equals(moreList.get(position).get("share_key")) || ("AC Output Frequency").equals(moreList.get(position).get("share_key"))) {

					SpliteStringByByteNum s = new SpliteStringByByteNum(moreList.get(position).get("share_key"), 10);
					// The frequency branch follows the same steps as the others, with its own max
					// helper and the HZ unit.
					powerTitle.setText(s.splitIt() + "...");
					value.setText(currentInvter.fac);
					danwei.setText("HZ");
					flag = "aof";
					if (ivtlist.size() > 0) {

						currentInvter = ivtlist.get(ivtlist.size() - 1);
						sum.setText("");
						sn.setText(currentInvter.sn);
						String[] data = new String[ivtlist.size()];
						String[] time = new String[ivtlist.size()];
						for (int i = 0; i < ivtlist.size(); i++) {
							data[i] = ivtlist.get(i).getFac();
							time[i] = ivtlist.get(i).getHistoryTime();
						}
						mCurrentSeries.clear();
						mChartView.invalidate();
						double[][] xyValues = new double[time.length][2];
						double[] xValue = new double[time.length];

						double xdata;
						for (int i = 0; i < time.length; i++) {
							String[] t = time[i].split(":");
							double fen = Double.parseDouble(t[1]) / 60;
							System.out.println(t[0]);
							double shi = Double.parseDouble(t[0]);
							xdata = fen + shi;
							xValue[i] = xdata;
						}
						double[] yValue = new double[data.length];
						for (int i = 0; i < data.length; i++) {
							yValue[i] = Double.parseDouble(data[i]);
						}
						for (int i = 0; i < xValue.length; i++) {
							xyValues[i][0] = xValue[i];
							xyValues[i][1] = yValue[i];
						}
						int i_start = Integer.parseInt(ivtlist.get(0).getHistoryTime().split(":")[0]);
						int i_end = Integer.parseInt(ivtlist.get(ivtlist.size() - 1).getHistoryTime().split(":")[0]) + 1;
						int length = i_end - i_start;
						String[] xS = new String[length];
						for (int i = 0; i < length; i++) {
							xS[i] = (i_start + i) + ":00";
						}

						mRenderer.setXAxisMin(i_start);
						mRenderer.setXAxisMax(i_end);
						mRenderer.setYAxisMin(0d);
						mRenderer.setYAxisMax(new GetListMax().CalculationMaxOffLineFac(ivtlist) * 1.2);
						mRenderer.setYTitle("HZ");
						for (int i = i_start; i < i_end; i++) {
							System.out.println(i);
							mRenderer.addXTextLabel(i, xS[i - i_start]);
						}

						mRenderer.setXLabels(0);

						for (double[] value : xyValues) {
							double x = value[0];
							double y = value[1];
							mCurrentSeries.add(x, y);
						}
					}

				} else if (("直流输入电压DC2").equals(moreList.get(position).get("share_key")) || ("DC Input Voltage DC2").equals(moreList.get(position).get("share_key"))) {

					SpliteStringByByteNum s = new SpliteStringByByteNum(moreList.get(position).get("share_key"), 10);
					powerTitle.setText(s.splitIt() + "...");
					value.setText(currentInvter.vPv2);
					danwei.setText("V");
					flag = "divpv2";
					if (ivtlist.size() > 0) {

						currentInvter = ivtlist.get(ivtlist.size() - 1);
						sum.setText("");
						sn.setText(currentInvter.sn);
						String[] data = new String[ivtlist.size()];
						String[] time = new String[ivtlist.size()];
						for (int i = 0; i < ivtlist.size(); i++) {
							data[i] = ivtlist.get(i).getvPv2();
							time[i] = ivtlist.get(i).getHistoryTime();
						}
						mCurrentSeries.clear();
						mChartView.invalidate();
						double[][] xyValues = new double[time.length][2];
						double[] xValue = new double[time.length];

						double xdata;
						for (int i = 0; i < time.length; i++) {
							String[] t = time[i].split(":");
							double fen = Double.parseDouble(t[1]) / 60;
							System.out.println(t[0]);
							double shi = Double.parseDouble(t[0]);
							xdata = fen + shi;
							xValue[i] = xdata;
						}
						double[] yValue = new double[data.length];
						for (int i = 0; i < data.length; i++) {
							yValue[i] = Double.parseDouble(data[i]);
						}
						for (int i = 0; i < xValue.length; i++) {
							xyValues[i][0] = xValue[i];
							xyValues[i][1] = yValue[i];
						}
						int i_start = Integer.parseInt(ivtlist.get(0).getHistoryTime().split(":")[0]);
						int i_end = Integer.parseInt(ivtlist.get(ivtlist.size() - 1).getHistoryTime().split(":")[0]) + 1;
						int length = i_end - i_start;
						String[] xS = new String[length];
						for (int i = 0; i < length; i++) {
							xS[i] = (i_start + i) + ":00";
						}

						mRenderer.setXAxisMin(i_start);
						mRenderer.setXAxisMax(i_end);
						mRenderer.setYAxisMin(0d);
						mRenderer.setYAxisMax(new GetListMax().CalculationMaxOffLinevPv2(ivtlist) * 1.2);
						mRenderer.setYTitle("V");
						for (int i = i_start; i < i_end; i++) {
							System.out.println(i);
							mRenderer.addXTextLabel(i, xS[i - i_start]);
						}

						mRenderer.setXLabels(0);

						for (double[] value : xyValues) {
							double x = value[0];
							double y = value[1];
							mCurrentSeries.add(x, y);
						}
					}

				} else if (("直流输入电流DC2").equals(moreList.get(position).get("share_key")) || ("DC Input Current DC2").equals(moreList.get(position).get("share_key"))) {

					SpliteStringByByteNum s = new SpliteStringByByteNum(moreList.get(position).get("share_key"), 10);
					powerTitle.setText(s.splitIt() + "...");
					value.setText(currentInvter.iPv2);
					danwei.setText("A");
					flag = "dicpv2";
					if (ivtlist.size() > 0) {

						currentInvter = ivtlist.get(ivtlist.size() - 1);
						sum.setText("");
						sn.setText(currentInvter.sn);
						String[] data = new String[ivtlist.size()];
						String[] time = new String[ivtlist.size()];
						for (int i = 0; i < ivtlist.size(); i++) {
							data[i] = ivtlist.get(i).getiPv2();
							time[i] = ivtlist.get(i).getHistoryTime();
						}
						mCurrentSeries.clear();
						mChartView.invalidate();
						double[][] xyValues = new double[time.length][2];
						double[] xValue = new double[time.length];

						double xdata;
						for (int i = 0; i < time.length; i++) {
							String[] t = time[i].split(":");
							double fen = Double.parseDouble(t[1]) / 60;
							System.out.println(t[0]);
							double shi = Double.parseDouble(t[0]);
							xdata = fen + shi;
							xValue[i] = xdata;
						}
						double[] yValue = new double[data.length];
						for (int i = 0; i < data.length; i++) {
							yValue[i] = Double.parseDouble(data[i]);
						}
						for (int i = 0; i < xValue.length; i++) {
							xyValues[i][0] = xValue[i];
							xyValues[i][1] = yValue[i];
						}
						int i_start = Integer.parseInt(ivtlist.get(0).getHistoryTime().split(":")[0]);
						int i_end = Integer.parseInt(ivtlist.get(ivtlist.size() - 1).getHistoryTime().split(":")[0]) + 1;
						int length = i_end - i_start;
						String[] xS = new String[length];
						for (int i = 0; i < length; i++) {
							xS[i] = (i_start + i) + ":00";
						}

						mRenderer.setXAxisMin(i_start);
						mRenderer.setXAxisMax(i_end);
						mRenderer.setYAxisMin(0d);
						mRenderer.setYAxisMax(new GetListMax().CalculationMaxOffLineiPv2(ivtlist) * 1.2);
						mRenderer.setYTitle("A");
						for (int i = i_start; i < i_end; i++) {
							System.out.println(i);
							mRenderer.addXTextLabel(i, xS[i - i_start]);
						}

						mRenderer.setXLabels(0);

						for (double[] value : xyValues) {
							double x = value[0];
							double y = value[1];
							mCurrentSeries.add(x, y);
						}
					}

				} else if (("直流输入电压PV3").equals(moreList.get(position).get("share_key")) || ("DC Input Voltage PV3").equals(moreList.get(position).get("share_key"))) {

					SpliteStringByByteNum s = new SpliteStringByByteNum(moreList.get(position).get("share_key"), 10);
					powerTitle.setText(s.splitIt() + "...");
					value.setText(currentInvter.vPv3);
					danwei.setText("V");
					flag = "divpv3";
					if (ivtlist.size() > 0) {

						currentInvter = ivtlist.get(ivtlist.size() - 1);
						sum.setText("");
						sn.setText(currentInvter.sn);
						String[] data = new String[ivtlist.size()];
						String[] time = new String[ivtlist.size()];
						for (int i = 0; i < ivtlist.size(); i++) {
							data[i] = ivtlist.get(i).getvPv3();
							time[i] = ivtlist.get(i).getHistoryTime();
						}
						mCurrentSeries.clear();
						mChartView.invalidate();
						double[][] xyValues = new double[time.length][2];
						double[] xValue = new double[time.length];

						double xdata;
						for (int i = 0; i < time.length; i++) {
							String[] t = time[i].split(":");
							double fen = Double.parseDouble(t[1]) / 60;
							System.out.println(t[0]);
							double shi = Double.parseDouble(t[0]);
							xdata = fen + shi;
							xValue[i] = xdata;
						}
						double[] yValue = new double[data.length];
						for (int i = 0; i < data.length; i++) {
							yValue[i] = Double.parseDouble(data[i]);
						}
						for (int i = 0; i < xValue.length; i++) {
							xyValues[i][0] = xValue[i];
							xyValues[i][1] = yValue[i];
						}
						int i_start = Integer.parseInt(ivtlist.get(0).getHistoryTime().split(":")[0]);
						int i_end = Integer.parseInt(ivtlist.get(ivtlist.size() - 1).getHistoryTime().split(":")[0]) + 1;
						int length = i_end - i_start;
						String[] xS = new String[length];
						for (int i = 0; i < length; i++) {
							xS[i] = (i_start + i) + ":00";
						}

						mRenderer.setXAxisMin(i_start);
						mRenderer.setXAxisMax(i_end);
						mRenderer.setYAxisMin(0d);
						mRenderer.setYAxisMax(new GetListMax().CalculationMaxOffLinevPv3(ivtlist) * 1.2);
						mRenderer.setYTitle("V");
						for (int i = i_start; i < i_end; i++) {
							System.out.println(i);
							mRenderer.addXTextLabel(i, xS[i - i_start]);
						}

						mRenderer.setXLabels(0);

						for (double[] value : xyValues) {
							double x = value[0];
							double y = value[1];
							mCurrentSeries.add(x, y);
						}
					}

				} else if (("直流输入电流PV3").equals(moreList.get(position).get("share_key")) || ("DC Input Current PV3").equals(moreList.get(position).get("share_key"))) {

					SpliteStringByByteNum s = new SpliteStringByByteNum(moreList.get(position).get("share_key"), 10);
					powerTitle.setText(s.splitIt() + "...");
					value.setText(currentInvter.iPv3);
					danwei.setText("A");
					flag = "dicpv3";
					if (ivtlist.size() > 0) {

						currentInvter = ivtlist.get(ivtlist.size() - 1);
						sum.setText("");
						sn.setText(currentInvter.sn);
						String[] data = new String[ivtlist.size()];
						String[] time = new String[ivtlist.size()];
						for (int i = 0; i < ivtlist.size(); i++) {
							data[i] = ivtlist.get(i).getiPv3();
							time[i] = ivtlist.get(i).getHistoryTime();
						}
						mCurrentSeries.clear();
						mChartView.invalidate();
						double[][] xyValues = new double[time.length][2];
						double[] xValue = new double[time.length];

						double xdata;
						for (int i = 0; i < time.length; i++) {
							String[] t = time[i].split(":");
							double fen = Double.parseDouble(t[1]) / 60;
							System.out.println(t[0]);
							double shi = Double.parseDouble(t[0]);
							xdata = fen + shi;
							xValue[i] = xdata;
						}
						double[] yValue = new double[data.length];
						for (int i = 0; i < data.length; i++) {
							yValue[i] = Double.parseDouble(data[i]);
						}
						for (int i = 0; i < xValue.length; i++) {
							xyValues[i][0] = xValue[i];
							xyValues[i][1] = yValue[i];
						}
						int i_start = Integer.parseInt(ivtlist.get(0).getHistoryTime().split(":")[0]);
						int i_end = Integer.parseInt(ivtlist.get(ivtlist.size() - 1).getHistoryTime().split(":")[0]) + 1;
						int length = i_end - i_start;
						String[] xS = new String[length];
						for (int i = 0; i < length; i++) {
							xS[i] = (i_start + i) + ":00";
						}

						mRenderer.setXAxisMin(i_start);
						mRenderer.setXAxisMax(i_end);
						mRenderer.setYAxisMin(0d);
						mRenderer.setYAxisMax(new GetListMax().CalculationMaxOffLineiPv3(ivtlist) * 1.2);
						mRenderer.setYTitle("A");
						for (int i = i_start; i < i_end; i++) {
							System.out.println(i);
							mRenderer.addXTextLabel(i, xS[i - i_start]);
						}

						mRenderer.setXLabels(0);

						for (double[] value : xyValues) {
							double x = value[0];
							double y = value[1];
							mCurrentSeries.add(x, y);
						}
					}

				} else if (("交流输出电压S").equals(moreList.get(position).get("share_key")) || ("AC Output Voltage S").equals(moreList.get(position).get("share_key"))) {

					SpliteStringByByteNum s = new SpliteStringByByteNum(moreList.get(position).get("share_key"), 10);
					powerTitle.setText(s.splitIt() + "...");
					value.setText(currentInvter.vac2);
					danwei.setText("V");
					flag = "aovs";
					if (ivtlist.size() > 0) {

						currentInvter = ivtlist.get(ivtlist.size() - 1);
						sum.setText("");
						sn.setText(currentInvter.sn);
						String[] data = new String[ivtlist.size()];
						String[] time = new String[ivtlist.size()];
						for (int i = 0; i < ivtlist.size(); i++) {
							data[i] = ivtlist.get(i).getVac2();
							time[i] = ivtlist.get(i).getHistoryTime();
						}
						mCurrentSeries.clear();
						mChartView.invalidate();
						double[][] xyValues = new double[time.length][2];
						double[] xValue = new double[time.length];

						double xdata;
						for (int i = 0; i < time.length; i++) {
							String[] t = time[i].split(":");
							double fen = Double.parseDouble(t[1]) / 60;
							System.out.println(t[0]);
							double shi = Double.parseDouble(t[0]);
							xdata = fen + shi;
							xValue[i] = xdata;
						}
						double[] yValue = new double[data.length];
						for (int i = 0; i < data.length; i++) {
							yValue[i] = Double.parseDouble(data[i]);
						}
						for (int i = 0; i < xValue.length; i++) {
							xyValues[i][0] = xValue[i];
							xyValues[i][1] = yValue[i];
						}
						int i_start = Integer.parseInt(ivtlist.get(0).getHistoryTime().split(":")[0]);
						int i_end = Integer.parseInt(ivtlist.get(ivtlist.size() - 1).getHistoryTime().split(":")[0]) + 1;
						int length = i_end - i_start;
						String[] xS = new String[length];
						for (int i = 0; i < length; i++) {
							xS[i] = (i_start + i) + ":00";
						}

						mRenderer.setXAxisMin(i_start);
						mRenderer.setXAxisMax(i_end);
						mRenderer.setYAxisMin(0d);
						mRenderer.setYAxisMax(new GetListMax().CalculationMaxOffLineVac2(ivtlist) * 1.2);
						mRenderer.setYTitle("V");
						for (int i = i_start; i < i_end; i++) {
							System.out.println(i);
							mRenderer.addXTextLabel(i, xS[i - i_start]);
						}

						mRenderer.setXLabels(0);

						for (double[] value : xyValues) {
							double x = value[0];
							double y = value[1];
							mCurrentSeries.add(x, y);
						}
					}

				} else if (("交流输出电流S").equals(moreList.get(position).get("share_key")) || ("AC Output Current S").equals(moreList.get(position).get("share_key"))) {

					SpliteStringByByteNum s = new SpliteStringByByteNum(moreList.get(position).get("share_key"), 10);
					powerTitle.setText(s.splitIt() + "...");
					value.setText(currentInvter.iac2);
					danwei.setText("A");
					flag = "aocs";
					if (ivtlist.size() > 0) {

						currentInvter = ivtlist.get(ivtlist.size() - 1);
						sum.setText("");
						sn.setText(currentInvter.sn);
						String[] data = new String[ivtlist.size()];
						String[] time = new String[ivtlist.size()];
						for (int i = 0; i < ivtlist.size(); i++) {
							data[i] = ivtlist.get(i).getIac2();
							time[i] = ivtlist.get(i).getHistoryTime();
						}
						mCurrentSeries.clear();
						mChartView.invalidate();
						double[][] xyValues = new double[time.length][2];
						double[] xValue = new double[time.length];

						double xdata;
						for (int i = 0; i < time.length; i++) {
							String[] t = time[i].split(":");
							double fen = Double.parseDouble(t[1]) / 60;
							System.out.println(t[0]);
							double shi = Double.parseDouble(t[0]);
							xdata = fen + shi;
							xValue[i] = xdata;
						}
						double[] yValue = new double[data.length];
						for (int i = 0; i < data.length; i++) {
							yValue[i] = Double.parseDouble(data[i]);
						}
						for (int i = 0; i < xValue.length; i++) {
							xyValues[i][0] = xValue[i];
							xyValues[i][1] = yValue[i];
						}
						int i_start = Integer.parseInt(ivtlist.get(0).getHistoryTime().split(":")[0]);
						int i_end = Integer.parseInt(ivtlist.get(ivtlist.size() - 1).getHistoryTime().split(":")[0]) + 1;
						int length = i_end - i_start;
						String[] xS = new String[length];
						for (int i = 0; i < length; i++) {
							xS[i] = (i_start + i) + ":00";
						}

						mRenderer.setXAxisMin(i_start);
						mRenderer.setXAxisMax(i_end);
						mRenderer.setYAxisMin(0d);
						mRenderer.setYAxisMax(new GetListMax().CalculationMaxOffLineIac2(ivtlist) * 1.2);
						mRenderer.setYTitle("A");
						for (int i = i_start; i < i_end; i++) {
							System.out.println(i);
							mRenderer.addXTextLabel(i, xS[i - i_start]);
						}

						mRenderer.setXLabels(0);

						for (double[] value : xyValues) {
							double x = value[0];
							double y = value[1];
							mCurrentSeries.add(x, y);
						}
					}

				} else if (("交流输出功率S").equals(moreList.get(position).get("share_key")) || ("AC Output Power S").equals(moreList.get(position).get("share_key"))) {

					//交流输出功率
					SpliteStringByByteNum s = new SpliteStringByByteNum(moreList.get(position).get("share_key"), 10);
					powerTitle.setText(s.splitIt() + "...");
					// This branch converts the S-phase power to kW the same way as the first power
					// branch.
					value.setText(String.valueOf(Double.parseDouble(currentInvter.pac2) / 1000));
					danwei.setText("KW");
					flag = "aops";
					if (ivtlist.size() > 0) {

						currentInvter = ivtlist.get(ivtlist.size() - 1);
						sum.setText("");
						sn.setText(currentInvter.sn);
						String[] data = new String[ivtlist.size()];
						String[] time = new String[ivtlist.size()];
						for (int i = 0; i < ivtlist.size(); i++) {
							// Each stored S-phase power is divided by 1000 before plotting, so the
							// axis is in KW.
							data[i] = String.valueOf(Double.parseDouble(ivtlist.get(i).getPac2()) / 1000);
							time[i] = ivtlist.get(i).getHistoryTime();
						}
						mCurrentSeries.clear();
						mChartView.invalidate();
						double[][] xyValues = new double[time.length][2];
						double[] xValue = new double[time.length];

						double xdata;
						for (int i = 0; i < time.length; i++) {
							String[] t = time[i].split(":");
							double fen = Double.parseDouble(t[1]) / 60;
							System.out.println(t[0]);
							double shi = Double.parseDouble(t[0]);
							xdata = fen + shi;
							xValue[i] = xdata;
						}
						double[] yValue = new double[data.length];
						for (int i = 0; i < data.length; i++) {
							yValue[i] = Double.parseDouble(data[i]);
						}
						for (int i = 0; i < xValue.length; i++) {
							xyValues[i][0] = xValue[i];
							xyValues[i][1] = yValue[i];
						}
						int i_start = Integer.parseInt(ivtlist.get(0).getHistoryTime().split(":")[0]);
						int i_end = Integer.parseInt(ivtlist.get(ivtlist.size() - 1).getHistoryTime().split(":")[0]) + 1;
						int length = i_end - i_start;
						String[] xS = new String[length];
						for (int i = 0; i < length; i++) {
							xS[i] = (i_start + i) + ":00";
						}

						mRenderer.setXAxisMin(i_start);
						mRenderer.setXAxisMax(i_end);
						mRenderer.setYAxisMin(0d);
						mRenderer.setYAxisMax(new GetListMax().CalculationMaxOffLinePac2(ivtlist) * 1.2);
						mRenderer.setYTitle("KW");
						for (int i = i_start; i < i_end; i++) {
							System.out.println(i);
							mRenderer.addXTextLabel(i, xS[i - i_start]);
						}

						mRenderer.setXLabels(0);

						for (double[] value : xyValues) {
							double x = value[0];
							double y = value[1];
							mCurrentSeries.add(x, y);
						}
					}

				} else if (("交流输出电压T").equals(moreList.get(position).get("share_key")) || ("AC Output Voltage T").equals(moreList.get(position).get("share_key"))) {

					SpliteStringByByteNum s = new SpliteStringByByteNum(moreList.get(position).get("share_key"), 10);
					powerTitle.setText(s.splitIt() + "...");
					value.setText(currentInvter.vac3);
					danwei.setText("V");
					flag = "aovt";
					if (ivtlist.size() > 0) {

						currentInvter = ivtlist.get(ivtlist.size() - 1);
						sum.setText("");
						sn.setText(currentInvter.sn);
						String[] data = new String[ivtlist.size()];
						String[] time = new String[ivtlist.size()];
						for (int i = 0; i < ivtlist.size(); i++) {
							data[i] = ivtlist.get(i).getVac3();
							time[i] = ivtlist.get(i).getHistoryTime();
						}
						mCurrentSeries.clear();
						mChartView.invalidate();
						double[][] xyValues = new double[time.length][2];
						double[] xValue = new double[time.length];

						double xdata;
						for (int i = 0; i < time.length; i++) {
							String[] t = time[i].split(":");
							double fen = Double.parseDouble(t[1]) / 60;
							System.out.println(t[0]);
							double shi = Double.parseDouble(t[0]);
							xdata = fen + shi;
							xValue[i] = xdata;
						}
						double[] yValue = new double[data.length];
						for (int i = 0; i < data.length; i++) {
							yValue[i] = Double.parseDouble(data[i]);
						}
						for (int i = 0; i < xValue.length; i++) {
							xyValues[i][0] = xValue[i];
							xyValues[i][1] = yValue[i];
						}
						int i_start = Integer.parseInt(ivtlist.get(0).getHistoryTime().split(":")[0]);
						int i_end = Integer.parseInt(ivtlist.get(ivtlist.size() - 1).getHistoryTime().split(":")[0]) + 1;
						int length = i_end - i_start;
						String[] xS = new String[length];
						for (int i = 0; i < length; i++) {
							xS[i] = (i_start + i) + ":00";
						}

						mRenderer.setXAxisMin(i_start);
						mRenderer.setXAxisMax(i_end);
						mRenderer.setYAxisMin(0d);
						mRenderer.setYAxisMax(new GetListMax().CalculationMaxOffLineVac3(ivtlist) * 1.2);
						mRenderer.setYTitle("V");
						for (int i = i_start; i < i_end; i++) {
							System.out.println(i);
							mRenderer.addXTextLabel(i, xS[i - i_start]);
						}

						mRenderer.setXLabels(0);

						for (double[] value : xyValues) {
							double x = value[0];
							double y = value[1];
							mCurrentSeries.add(x, y);
						}
					}

				} else if (("交流输出电流T").equals(moreList.get(position).get("share_key")) || ("AC Output Current T").equals(moreList.get(position).get("share_key"))) {

					SpliteStringByByteNum s = new SpliteStringByByteNum(moreList.get(position).get("share_key"), 10);
					powerTitle.setText(s.splitIt() + "...");
					value.setText(currentInvter.iac3);
					danwei.setText("A");
					flag = "aoct";
					if (ivtlist.size() > 0) {

						currentInvter = ivtlist.get(ivtlist.size() - 1);
						sum.setText("");
						sn.setText(currentInvter.sn);
						String[] data = new String[ivtlist.size()];
						String[] time = new String[ivtlist.size()];
						for (int i = 0; i < ivtlist.size(); i++) {
							data[i] = ivtlist.get(i).getIac3();
							time[i] = ivtlist.get(i).getHistoryTime();
						}
						mCurrentSeries.clear();
						mChartView.invalidate();
						double[][] xyValues = new double[time.length][2];
						double[] xValue = new double[time.length];

						double xdata;
						for (int i = 0; i < time.length; i++) {
							String[] t = time[i].split(":");
							double fen = Double.parseDouble(t[1]) / 60;
							System.out.println(t[0]);
							double shi = Double.parseDouble(t[0]);
							xdata = fen + shi;
							xValue[i] = xdata;
						}
						double[] yValue = new double[data.length];
						for (int i = 0; i < data.length; i++) {
							yValue[i] = Double.parseDouble(data[i]);
						}
						for (int i = 0; i < xValue.length; i++) {
							xyValues[i][0] = xValue[i];
							xyValues[i][1] = yValue[i];
						}
						int i_start = Integer.parseInt(ivtlist.get(0).getHistoryTime().split(":")[0]);
						int i_end = Integer.parseInt(ivtlist.get(ivtlist.size() - 1).getHistoryTime().split(":")[0]) + 1;
						int length = i_end - i_start;
						String[] xS = new String[length];
						for (int i = 0; i < length; i++) {
							xS[i] = (i_start + i) + ":00";
						}

						mRenderer.setXAxisMin(i_start);
						mRenderer.setXAxisMax(i_end);
						mRenderer.setYAxisMin(0d);
						mRenderer.setYAxisMax(new GetListMax().CalculationMaxOffLineIac3(ivtlist) * 1.2);
						mRenderer.setYTitle("A");
						for (int i = i_start; i < i_end; i++) {
							System.out.println(i);
							mRenderer.addXTextLabel(i, xS[i - i_start]);
						}

						mRenderer.setXLabels(0);

						for (double[] value : xyValues) {
							double x = value[0];
							double y = value[1];
							mCurrentSeries.add(x, y);
						}
					}

				} else if (("交流输出功率T").equals(moreList.get(position).get("share_key")) || ("AC Output Power T").equals(moreList.get(position).get("share_key"))) {

					//交流输出功率
					SpliteStringByByteNum s = new SpliteStringByByteNum(moreList.get(position).get("share_key"), 10);
					powerTitle.setText(s.splitIt() + "...");
					// This is the same division by 1000 as in the other power branches.
					// Concatenating with "" yields the same text as String.valueOf.
					value.setText(""+Double.parseDouble(currentInvter.pac3)/1000);
					danwei.setText("KW");
					flag = "aopt";
					if (ivtlist.size() > 0) {

						currentInvter = ivtlist.get(ivtlist.size() - 1);
						sum.setText("");
						sn.setText(currentInvter.sn);
						String[] data = new String[ivtlist.size()];
						String[] time = new String[ivtlist.size()];
						for (int i = 0; i < ivtlist.size(); i++) {
							// This is converted to kW like the other power series before it is
							// plotted.
							data[i] = "" + Double.parseDouble(ivtlist.get(i).getPac3()) / 1000;
							time[i] = ivtlist.get(i).getHistoryTime();
						}
						mCurrentSeries.clear();
						mChartView.invalidate();
						double[][] xyValues = new double[time.length][2];
						double[] xValue = new double[time.length];

						double xdata;
						for (int i = 0; i < time.length; i++) {
							String[] t = time[i].split(":");
							double fen = Double.parseDouble(t[1]) / 60;
							System.out.println(t[0]);
							double shi = Double.parseDouble(t[0]);
							xdata = fen + shi;
							xValue[i] = xdata;
						}
						double[] yValue = new double[data.length];
						for (int i = 0; i < data.length; i++) {
							yValue[i] = Double.parseDouble(data[i]);
						}
						for (int i = 0; i < xValue.length; i++) {
							xyValues[i][0] = xValue[i];
							xyValues[i][1] = yValue[i];
						}
						int i_start = Integer.parseInt(ivtlist.get(0).getHistoryTime().split(":")[0]);
						int i_end = Integer.parseInt(ivtlist.get(ivtlist.size() - 1).getHistoryTime().split(":")[0]) + 1;
						int length = i_end - i_start;
						String[] xS = new String[length];
						for (int i = 0; i < length; i++) {
							xS[i] = (i_start + i) + ":00";
						}

						mRenderer.setXAxisMin(i_start);
						mRenderer.setXAxisMax(i_end);
						mRenderer.setYAxisMin(0d);
						mRenderer.setYAxisMax(new GetListMax().CalculationMaxOffLinePac3(ivtlist) * 1.2);
						mRenderer.setYTitle("KW");
						for (int i = i_start; i < i_end; i++) {
							System.out.println(i);
							mRenderer.addXTextLabel(i, xS[i - i_start]);
						}

						mRenderer.setXLabels(0);

						for (double[] value : xyValues) {
							double x = value[0];
							double y = value[1];
							mCurrentSeries.add(x, y);
						}
					}

				}

			}
		});
		//测量 
		lvPopupList.measure(0, 0);
		// 设置显示的宽高
		pwMyPopWindow.setWidth(lvPopupList.getMeasuredWidth() + 82);
		// Fixed pixel margins are added to the measured size. For example, a list measured at 200
		// by 60 gives a popup of 282 by 235.
		pwMyPopWindow.setHeight(lvPopupList.getMeasuredHeight() * 2 + 115);
		// PopupWindow needs a background drawable for outside touches and the back key to dismiss
		// it. This pairs with setOutsideTouchable below.
		pwMyPopWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.enery_title_pop_up_window_background));
		//setOutsideTouchable
		pwMyPopWindow.setOutsideTouchable(true);
	}
}
