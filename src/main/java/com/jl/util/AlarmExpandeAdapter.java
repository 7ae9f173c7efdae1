/*
 * Expandable list of alarms: each group row is a TextView with the alarm title and that group's
 * child count, and each child row inflates a layout and fills its icon and text from one Alarm.
 */
package com.jl.util;

import java.util.List;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jinlang.ginlongweb.R;
import com.jl.entity.Alarm;

/**
 * 告警信息扩展列表适配器：one group row "title (n)", then one row per alarm.
 */
public class AlarmExpandeAdapter extends ExpandeAdapter<Alarm> {
	private Context context;

	public AlarmExpandeAdapter(Context context, List<List<Alarm>> groups) {
		super(groups);
		this.context = context;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		TextView tv = (TextView) convertView;
		// Built only when no recycled view is passed; 12 dp is converted to pixels for the current
		// density, for example 24 px at xhdpi.
		if (tv == null) {
			tv = new TextView(context);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
					context.getResources().getDisplayMetrics());
			tv.setPadding(pad, pad, pad, pad);
		}
		// Every group shows the same title, told apart only by its count, e.g. "(3)" for three
		// alarms.
		tv.setText(context.getString(R.string.alarm_title) + " (" + getChildrenCount(groupPosition) + ")");
		return tv;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		if (convertView == null) {
			// attachToRoot is false because the list adds the row itself, but parent still
			// supplies the layout params.
			convertView = LayoutInflater.from(context).inflate(R.layout.offline_detail_alarm_listview, parent, false);
		}
		// The text is three lines: inverter serial, then error info and code together, then alarm
		// time.
		Alarm alarm = getChild(groupPosition, childPosition);
		((ImageView) convertView.findViewById(R.id.alarm_image)).setImageResource(R.drawable.invertor);
		((TextView) convertView.findViewById(R.id.alarm_text)).setText(
				context.getString(R.string.invertor_sn_text) + alarm.getInvertorSn()
				+ "\n" + context.getString(R.string.alarm_info_text) + alarm.getErrorInfo()
				+ "    " + context.getString(R.string.alarm_code_text) + alarm.getErrorCode()
				+ "\n" + context.getString(R.string.alarm_time_text) + alarm.getAlarmTime());
		return convertView;
	}
}
