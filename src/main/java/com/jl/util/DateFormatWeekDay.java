package com.jl.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期转星期
 */
public class DateFormatWeekDay {
	/**
	 * Returns an empty string if the input is not yyyy-MM-dd. The weekday name follows the default
	 * locale.
	 */
	public String getWeekDay(String DateStr){
		SimpleDateFormat formatYMD = new SimpleDateFormat("yyyy-MM-dd");
		SimpleDateFormat formatD = new SimpleDateFormat("E");
		String weekDay="";
		try {
			Date d=formatYMD.parse(DateStr);
			weekDay = formatD.format(d);
		} catch (Exception e) {
			e.printStackTrace();
		} 
		return weekDay;
	}
}
