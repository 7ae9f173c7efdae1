/*
 * Turns millisecond epoch timestamps held in strings into date or time text in the device's
 * default time zone, one pattern per method. It also steps unpadded year-month-day strings by a
 * calendar field.
 */
package com.jl.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

/**
 * 将时间戳转为对应的时间格式
 */
public class FormatDate {
	/**转换为 年月日形式的日期
	 * @param stringdate
	 * @return
	 */
	public String formatToYMD(String stringdate) {
    	// The string must be a whole number of milliseconds since the epoch, or Long.parseLong
    	// throws NumberFormatException; "0" formats as 1970/01/01 in a UTC zone.
    	long date=Long.parseLong(stringdate);
		// A new formatter is built per call, so no formatter instance is shared between calls.
		SimpleDateFormat sdf = new SimpleDateFormat("", Locale.SIMPLIFIED_CHINESE);
		sdf.applyPattern("yyyy/MM/dd");
		Date d = new Date(date);
		return sdf.format(d);
    } 
	/**转换为 时分 形式的日期
	 * @param stringdate
	 * @return
	 */
	public String formatToHM(String stringdate) {
    	long date=Long.parseLong(stringdate);
		SimpleDateFormat sdf = new SimpleDateFormat("", Locale.SIMPLIFIED_CHINESE);
		sdf.applyPattern("HH:mm");
		Date d = new Date(date);
		return sdf.format(d);
    }
	/**转换为 日期
	 * @param stringdate
	 * @return
	 */
	public String formatToD(String stringdate) {
    	long date=Long.parseLong(stringdate);
		SimpleDateFormat sdf = new SimpleDateFormat("", Locale.SIMPLIFIED_CHINESE);
		sdf.applyPattern("dd");
		Date d = new Date(date);
		return sdf.format(d);
    }
	/**转换为 月
	 * @param stringdate
	 * @return
	 */
	public String formatToM(String stringdate) {
    	long date=Long.parseLong(stringdate);
    	SimpleDateFormat sdf = new SimpleDateFormat("", Locale.SIMPLIFIED_CHINESE);
    	sdf.applyPattern("MM");
    	Date d = new Date(date);
    	return sdf.format(d);
    }
	/**转换为 年
	 * @param stringdate
	 * @return
	 */
    public String formatToY(String stringdate) {
    	long date=Long.parseLong(stringdate);
		SimpleDateFormat sdf = new SimpleDateFormat("", Locale.SIMPLIFIED_CHINESE);
		sdf.applyPattern("yyyy");
		Date d = new Date(date);
		return sdf.format(d);
    } 
	/**转换为 年月日时分秒 形式的日期
	 * @param stringdate
	 * @return
	 */
    public String formatToYMDHms(String stringdate) {
    	long date=Long.parseLong(stringdate);
		SimpleDateFormat sdf = new SimpleDateFormat("", Locale.SIMPLIFIED_CHINESE);
		// HH is the 24-hour clock, so 1 p.m. shows as 13.
		sdf.applyPattern("yyyy/MM/dd HH:mm:ss");
		Date d = new Date(date);
		return sdf.format(d);
    }
    /**"年-月-日"（不补零）加减若干天、月或年，跨月跨年：2015-3-31加一天为2015-4-1，减一月为2015-2-28
     * @param date 如 2015-3-31 或 2015-03-31
     * @param field Calendar.DAY_OF_MONTH、Calendar.MONTH 或 Calendar.YEAR
     * @return 如 2015-4-1
     */
    public String step(String date, int field, int amount) {
    	String[] f = date.split("-");
    	// Calendar months count from 0, hence the -1 here and the +1 on output; a date without
    	// three dash-separated numbers throws.
    	Calendar c = new GregorianCalendar(Integer.parseInt(f[0]), Integer.parseInt(f[1]) - 1, Integer.parseInt(f[2]));
    	// add keeps the later fields valid: 2016-2-29 plus one Calendar.YEAR gives 2017-2-28.
    	c.add(field, amount);
    	// Fields are not zero-padded, so the result can differ in width from a padded input.
    	return c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.DAY_OF_MONTH);
    }
}
