/*
 * Reads a series of time and power points, one per <inverter> element, into a list created on
 * START_DOCUMENT. Each point's datetime has "000" appended and becomes an hour-minute label in the
 * given zone.
 */
package com.jl.parsexml;

import com.jl.entity.EnergyGraph;
import com.jl.util.TimeZoneFormat;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class InvertorGraphParser {
	public List<EnergyGraph> pullParseInvertorGraph(InputStream xml,String timeZone) throws Exception{
		System.out.println("start parse invertorgraph data");
		List<EnergyGraph> eg=null;
		XmlPullParserFactory factory=XmlPullParserFactory.newInstance();
		XmlPullParser xmlpull=factory.newPullParser();
		xmlpull.setInput(xml, "UTF-8");
		int event=xmlpull.getEventType();
		EnergyGraph energyGraph=null;
		while(event!=XmlPullParser.END_DOCUMENT){
			switch(event){
			case XmlPullParser.START_DOCUMENT:
				eg=new ArrayList<EnergyGraph>();
				System.out.println("new list");
				break;
			case XmlPullParser.START_TAG:
				// The <inverter> tag also falls into the null check below, which has no effect
				// since its name matches neither field.
				if ("inverter".equals(xmlpull.getName())) {
					energyGraph=new EnergyGraph();
				}								
				if (null!=energyGraph) {
					if ("datetime".equals(xmlpull.getName())) {
						energyGraph.setTime(new TimeZoneFormat().formatToHmByTimeZoneAndZTime(timeZone, xmlpull.nextText()+"000"));
					}else if ("power".equals(xmlpull.getName())) {
						// Power is stored as read, with no division by 1000.
						energyGraph.setPower(Double.parseDouble(xmlpull.nextText()));
					}
					
				}			
				break;
			case XmlPullParser.END_TAG:
				// Each </inverter> appends the current point and clears it, so tags between points
				// are ignored.
				if (xmlpull.getName().equals("inverter")) {
					eg.add(energyGraph);
					energyGraph=null;
				}
				break;				
			}			
			event=xmlpull.next();
		}
		System.out.println(eg.size());
		return eg;		
		
	}

}
