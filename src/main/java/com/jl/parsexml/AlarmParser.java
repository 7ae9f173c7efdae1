/*
 * Pulls alarm records out of an XML stream in one pull-parser pass and returns them as a list.
 * Only tags inside an <errors> element count: each <error> there opens a new Alarm, its DateTime,
 * inverter, invErrCode and text children fill it, and the closing </error> appends it. The time
 * zone argument is used only to format the DateTime value.
 */
package com.jl.parsexml;

import com.jl.entity.Alarm;
import com.jl.util.TimeZoneFormat;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class AlarmParser {
	/**
	 * The list is created on START_DOCUMENT, so the caller gets an empty list rather than null
	 * when no <error> appears; the flag and the current alarm are locals and start fresh on every
	 * call.
	 */
	public List<Alarm> pullParseAlarm(InputStream xml,String timeZone) throws Exception{
		System.out.println("start parse alarm");
		List<Alarm> alarms=null;
		String flag=null;
		XmlPullParserFactory factory=XmlPullParserFactory.newInstance();
		XmlPullParser xmlpull=factory.newPullParser();
		xmlpull.setInput(xml, "UTF-8");
		int event=xmlpull.getEventType();
		Alarm alarm=null;
		while(event!=XmlPullParser.END_DOCUMENT){
			switch(event){
			case XmlPullParser.START_DOCUMENT:
				alarms=new ArrayList<Alarm>();
			
				break;
			case XmlPullParser.START_TAG:
				// The flag holds from <errors> to </errors>; tags outside an <error> are skipped.
				if("errors".equals(xmlpull.getName()))
					flag="errors";
				// Once the flag is set, the <errors> tag itself also enters this block, but it
				// matches no field name below.
				if("errors".equals(flag))
				{System.out.println("@@@@@@@@###########");
					
					if("error".equals(xmlpull.getName())&&"errors".equals(flag))
						alarm=new Alarm();
					// Tags inside <errors> but outside any <error> leave alarm null, and this
					// break skips them.
					if(null==alarm)
						break;
					// The DateTime text gets "000" appended before formatting, so "1400000000" is
					// passed on as "1400000000000".
					if("DateTime".equals(xmlpull.getName()))
						alarm.setAlarmTime(new TimeZoneFormat().formatAllByTimeZoneAndZTime(timeZone, xmlpull.nextText()+"000"));
					else if ("inverter".equals(xmlpull.getName())) {
						alarm.setInvertorSn(xmlpull.nextText());
					}
					else if ("invErrCode".equals(xmlpull.getName())) {
						alarm.setErrorCode(xmlpull.nextText());
					}else if ("text".equals(xmlpull.getName())) {
						alarm.setErrorInfo(xmlpull.nextText());
					}
					
					
				}
				break;
			case XmlPullParser.END_TAG:
				// Only inside <errors> does a closing </error> append the current alarm; clearing
				// it afterwards makes later stray tags hit the null check above.
				if("errors".equals(flag))
					if(xmlpull.getName().equals("error")){
					alarms.add(alarm);
					alarm=null;
				}
				
				// Resetting the flag on </errors> stops any later <error> tags from being
				// collected.
				if("errors".equals(xmlpull.getName()))
					flag="";
				break;				
			}
			
			 event= xmlpull.next();
		}		
		// Only logs the first alarm's time and the count; the list is returned either way.
		if(!alarms.isEmpty())
			System.out.println(alarms.get(0).getAlarmTime()+"erroe"+alarms.size() );
		return alarms;
	}
}
