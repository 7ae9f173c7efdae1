/*
 * Formats a millisecond epoch timestamp, given as a string, in the fixed offset named by a
 * whole-hour string, with one date or time pattern per method. Each method builds its own
 * formatter and turns the offset into a GMT zone ID the same way.
 */
package com.jl.util;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

/**
 * 时区转化
 */
public class TimeZoneFormat {
	/**根据时区和获取的时间得到形如 2015-03-19的日期
	 * @param timeZone
	 * @param time
	 * @return 2015-03-19
	 */
	public  String formatByTimeZoneAndZTime(String timeZone, String time){
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		TimeZone timezone; 
		// parseInt needs a whole number, so "5.5" throws NumberFormatException. Positive offsets
		// get a "+", while negative ones already carry "-": "8" gives "GMT+8" and "-5" gives
		// "GMT-5".
		if(Integer.parseInt(timeZone) > 0)
		{
			timezone = TimeZone.getTimeZone("GMT+"+timeZone);
		}else
		{
			// An offset of zero yields "GMT0", which has a zero offset.
			timezone = TimeZone.getTimeZone("GMT"+timeZone);
		}
		sdf.setTimeZone(timezone);
		// format accepts the Long as a Number; time "0" with zone "8" gives 1970-01-01.
		return sdf.format(Long.parseLong(time));
	}
	
	/**根据时区和获取的时间得到形如 2015-03-19 13:13:13的日期
	 * @param timeZone
	 * @param time
	 * @return 2015-03-19 13:13:13
	 */
	public  String formatAllByTimeZoneAndZTime(String timeZone, String time){
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		TimeZone timezone; 
		if(Integer.parseInt(timeZone) > 0)
		{
			timezone = TimeZone.getTimeZone("GMT+"+timeZone);
		}else
		{
			timezone = TimeZone.getTimeZone("GMT"+timeZone);
		}
		sdf.setTimeZone(timezone);
		// Time "0" with zone "8" gives "1970-01-01 08:00:00".
		return sdf.format(Long.parseLong(time));
	}
	
	/**根据时区和获取的时间得到形如 13:13 的日期
	 * @param timeZone
	 * @param time 时间戳
	 * @return 13:13
	 */
	public  String formatToHmByTimeZoneAndZTime(String timeZone, String time) {
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
		TimeZone timezone; 
		if(Integer.parseInt(timeZone) > 0)
		{
			timezone = TimeZone.getTimeZone("GMT+"+timeZone);
		}else
		{
			timezone = TimeZone.getTimeZone("GMT"+timeZone);
		}
		sdf.setTimeZone(timezone);
		// HH is the 24-hour clock: time "0" at "-5" gives "19:00".
		return sdf.format(Long.parseLong(time));
	}
	
	/**根据时区和获取的时间得到形如 19 的日期
	 * @param timeZone
	 * @param time
	 * @return 19
	 */
	public  String formatToDByTimeZoneAndZTime(String timeZone, String time) {
		SimpleDateFormat sdf = new SimpleDateFormat("dd");
		TimeZone timezone; 
		if(Integer.parseInt(timeZone) > 0)
		{
			timezone = TimeZone.getTimeZone("GMT+"+timeZone);
		}else
		{
			timezone = TimeZone.getTimeZone("GMT"+timeZone);
		}
		sdf.setTimeZone(timezone);
		// The day follows the offset zone, so time "0" at "-5" gives "31", not "01".
		return sdf.format(Long.parseLong(time));
	}
	
	/**根据时区和获取的时间得到形如 03 的日期
	 * @param timeZone
	 * @param time
	 * @return 03
	 */
	public  String formatToMMByTimeZoneAndZTime(String timeZone, String time){
		SimpleDateFormat sdf = new SimpleDateFormat("MM");
		TimeZone timezone; 
		if(Integer.parseInt(timeZone) > 0)
		{
			timezone = TimeZone.getTimeZone("GMT+"+timeZone);
		}else
		{
			timezone = TimeZone.getTimeZone("GMT"+timeZone);
		}
		sdf.setTimeZone(timezone);
		// Time "0" at "-5" gives "12", the December before the epoch.
		return sdf.format(Long.parseLong(time));
	}
	
	/**根据时区和获取的时间得到形如 2015 的日期
	 * @param timeZone
	 * @param time
	 * @return 2015
	 */
	public  String formatToYByTimeZoneAndZTime(String timeZone, String time){
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
		TimeZone timezone; 
		if(Integer.parseInt(timeZone) > 0)
		{
			timezone = TimeZone.getTimeZone("GMT+"+timeZone);
		}else
		{
			timezone = TimeZone.getTimeZone("GMT"+timeZone);
		}
		sdf.setTimeZone(timezone);
		// Time "0" at "-5" gives "1969".
		return sdf.format(Long.parseLong(time));
	}
}
