package com.jl.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期转星期
 */
public class DateFormatWeekDay {
	/**
	 * Returns an empty string if the input is not yyyy-MM-dd. The weekday name is Chinese (周一…周日)
	 * whatever the device locale; WeatherActivity maps it to English when the app is in English.
	 */
	public String getWeekDay(String DateStr){
		SimpleDateFormat formatYMD = new SimpleDateFormat("yyyy-MM-dd");
		SimpleDateFormat formatD = new SimpleDateFormat("E", Locale.CHINA);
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
