/*
 * Reads a weather feed into a list: one Weather item for the <current_condition> block with
 * current temperature, description and code, then one per <weather> block with weekday, max and
 * min temperature, code and icon URL. A flag set to the block's tag name selects which field tags
 * apply, and the block's end tag adds the item and clears the flag.
 */
package com.jl.parsexml;

import com.jl.entity.Weather;
import com.jl.util.DateFormatWeekDay;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class WeatherParser {
	public List<Weather> pullParseWeather(InputStream xml) throws Exception{
		System.out.println("start parse weather");
		List<Weather> lw=null;
		String flag=null;
		XmlPullParserFactory factory=XmlPullParserFactory.newInstance();
		XmlPullParser xmlpull=factory.newPullParser();
		xmlpull.setInput(xml, "UTF-8");
		int event=xmlpull.getEventType();
		Weather weather=null;
		while(event!=XmlPullParser.END_DOCUMENT){
			switch(event){
			case XmlPullParser.START_DOCUMENT:
				lw=new ArrayList<Weather>();			
				break;
			case XmlPullParser.START_TAG:
				// The flag takes the tag's own name, so the check below matches on this same event
				// and the block's children are read from then on.
				if("current_condition".equals(xmlpull.getName())){
					flag=xmlpull.getName();
					weather=new Weather();
				}
				// Field tags are read only while the current_condition flag is set; the same names
				// outside that block are ignored here.
				if("current_condition".equals(flag)){
					if("temp_C".equals(xmlpull.getName()))
						weather.setCurretTemp(xmlpull.nextText());
					else if ("weatherDesc".equals(xmlpull.getName())) {
						weather.setWeatherDesc(xmlpull.nextText());
					}
					else if ("weatherCode".equals(xmlpull.getName())) {
						weather.setWeatherCode(xmlpull.nextText());
					}
				}
				// A <weather> block starts a new item the same way; a nested <weather> would
				// replace the item in progress.
				if("weather".equals(xmlpull.getName())){
					flag=xmlpull.getName();
					weather=new Weather();
				}
				if("weather".equals(flag)){
					if("date".equals(xmlpull.getName()))
						weather.setDate(new DateFormatWeekDay().getWeekDay(xmlpull.nextText()));
					else if ("tempMaxC".equals(xmlpull.getName())) {
						weather.setMaxTemp(xmlpull.nextText());
					}
					else if ("tempMinC".equals(xmlpull.getName())) {
						weather.setMinTemp(xmlpull.nextText());
					}
					else if ("weatherCode".equals(xmlpull.getName())) {
						weather.setWeatherCode(xmlpull.nextText());
					}
					else if ("weatherIconUrl".equals(xmlpull.getName())) {
						weather.setUrlImage(xmlpull.nextText());
					}
				}
				break;
			case XmlPullParser.END_TAG:
				// Both block end tags do the same three steps: clear the flag, add the item and
				// drop the reference, so stray tags between blocks are not collected.
				if(xmlpull.getName().equals("current_condition")){
					flag=null;
					lw.add(weather);
					weather=null;
				}
				else if(xmlpull.getName().equals("weather")){
						flag=null;
						lw.add(weather);
						weather=null;
					}
				break;				
			}
			
			 event= xmlpull.next();
		}		
		// Only logs the item count; the list is returned even when it is empty.
		System.out.println(lw.size());
		return lw;
	}
}
