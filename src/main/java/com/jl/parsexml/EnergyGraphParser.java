/*
 * Four parsers, one per period (day, month, year, overall), each read a total and a series of
 * <graph> points from a pull-parser stream. In every method a <graph> start tag opens an
 * EnergyGraph, its <datetime> and <power> children fill it, and </graph> adds it to the list;
 * child tags outside a graph are ignored because the current point is null. The methods differ in
 * the tag holding the total, the TimeZoneFormat method that builds the time label, and whether
 * power is divided by 1000. The day method builds its result on START_DOCUMENT; the others build
 * it only when their total tag appears, so they can return null.
 */
package com.jl.parsexml;

import com.jl.entity.EnergyGraph;
import com.jl.entity.EnergyMYT;
import com.jl.entity.GetDayEnergyRetBean;
import com.jl.util.TimeZoneFormat;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class EnergyGraphParser {
	/**
	 * Result and list are both created on START_DOCUMENT and the list is attached at once, so
	 * points added later are visible in the returned bean even though setEntitys is never called
	 * again.
	 */
	public GetDayEnergyRetBean pullParseEnergyGraphDay(InputStream xml,String timeZone) throws Exception{
		
		List<EnergyGraph> eg=null;
		GetDayEnergyRetBean rb=null;
		XmlPullParserFactory factory=XmlPullParserFactory.newInstance();
		XmlPullParser xmlpull=factory.newPullParser();
		xmlpull.setInput(xml, "UTF-8");
		int event=xmlpull.getEventType();
		EnergyGraph energyGraph=null;
		while(event!=XmlPullParser.END_DOCUMENT){
			switch(event){
			case XmlPullParser.START_DOCUMENT:
				rb=new GetDayEnergyRetBean();			
				eg=new ArrayList<EnergyGraph>();
				rb.setEntitys(eg);
				break;
			case XmlPullParser.START_TAG:
				// The day total goes into eToday as a float, unlike the double totals of the other
				// three methods.
				if("daypower".equals(xmlpull.getName()))
					rb.seteToday(Float.parseFloat(xmlpull.nextText()));							
				if ("graph".equals(xmlpull.getName())) 
					energyGraph=new EnergyGraph();	
				else{
					if (null!=energyGraph) {
						if ("datetime".equals(xmlpull.getName())) {
							// The datetime text gets "000" appended and is then formatted to an
							// hour-minute label in the given zone.
							energyGraph.setTime(new TimeZoneFormat().formatToHmByTimeZoneAndZTime(timeZone, xmlpull.nextText()+"000"));
						}else if ("power".equals(xmlpull.getName())) {
							// Day power is scaled down by 1000, so a reading of 2500 is stored as
							// 2.5.
							energyGraph.setPower(Double.parseDouble(xmlpull.nextText())/1000.0);
						}
						
					}						
				}			
				break;
			case XmlPullParser.END_TAG:
				// Each </graph> adds the current point even if it got no datetime or power, then
				// clears it so tags after it are ignored until the next <graph>.
				if (xmlpull.getName().equals("graph")) {
					eg.add(energyGraph);
					energyGraph=null;
				}
				break;				
			}			
			event=xmlpull.next();
		}
		return rb;		
		
	}
	
	/**
	 * <monthpower> creates the result, sets its total and starts a fresh list, so a second
	 * <monthpower> would replace both. The list is attached to the result only after the loop, and
	 * power is stored as read, without the division used by the day method.
	 */
	public EnergyMYT pullParseEnergyGraphMonth(InputStream xml,String timeZone) throws Exception{

		List<EnergyGraph> eg=null;
		EnergyMYT rb=null;
		XmlPullParserFactory factory=XmlPullParserFactory.newInstance();
		XmlPullParser xmlpull=factory.newPullParser();
		xmlpull.setInput(xml, "UTF-8");
		int event=xmlpull.getEventType();
		EnergyGraph energyGraph=null;
		while(event!=XmlPullParser.END_DOCUMENT){
			switch(event){
			case XmlPullParser.START_TAG:
				if("monthpower".equals(xmlpull.getName()))
					{rb=new EnergyMYT();
					rb.setTotal(Double.parseDouble(xmlpull.nextText()));	
					eg=new ArrayList<EnergyGraph>();
					}		
				if ("graph".equals(xmlpull.getName())) 
					energyGraph=new EnergyGraph();	
				else{
					if (null!=energyGraph) {
						if ("datetime".equals(xmlpull.getName())) {
							// Month points get a day label from formatToDByTimeZoneAndZTime, again
							// after appending "000" to the text.
							energyGraph.setTime(new TimeZoneFormat().formatToDByTimeZoneAndZTime(timeZone, xmlpull.nextText()+"000"));
						}else if ("power".equals(xmlpull.getName())) {
							energyGraph.setPower(Double.parseDouble(xmlpull.nextText()));
						}
						
					}						
				}			
				break;
			case XmlPullParser.END_TAG:
				if ("monthpower".equals(xmlpull.getName())) {
					
				}else if (xmlpull.getName().equals("graph")) {
					eg.add(energyGraph);
					energyGraph=null;
				}
				break;				
			}			
			event=xmlpull.next();
		}
		// With no <monthpower> tag the result stays null and is returned as null, so callers must
		// check it.
		if (null!=rb) {
			rb.setEgList(eg);
			
		}
		return rb;		
		
	}
	
	
	/**
	 * Same flow as the month parser, keyed on <yearpower>; points get a month label from
	 * formatToMMByTimeZoneAndZTime.
	 */
	public EnergyMYT pullParseEnergyGraphYear(InputStream xml,String timeZone) throws Exception{

		List<EnergyGraph> eg=null;
		EnergyMYT rb=null;
		XmlPullParserFactory factory=XmlPullParserFactory.newInstance();
		XmlPullParser xmlpull=factory.newPullParser();
		xmlpull.setInput(xml, "UTF-8");
		int event=xmlpull.getEventType();
		EnergyGraph energyGraph=null;
		while(event!=XmlPullParser.END_DOCUMENT){
			switch(event){
			case XmlPullParser.START_TAG:
				if("yearpower".equals(xmlpull.getName()))
					{rb=new EnergyMYT();
					rb.setTotal(Double.parseDouble(xmlpull.nextText()));	
					eg=new ArrayList<EnergyGraph>();
					}		
				if ("graph".equals(xmlpull.getName())) 
					energyGraph=new EnergyGraph();	
				else{
					if (null!=energyGraph) {
						if ("datetime".equals(xmlpull.getName())) {
							energyGraph.setTime(new TimeZoneFormat().formatToMMByTimeZoneAndZTime(timeZone, xmlpull.nextText()+"000"));
						}else if ("power".equals(xmlpull.getName())) {
							energyGraph.setPower(Double.parseDouble(xmlpull.nextText()));
						}
						
					}						
				}			
				break;
			case XmlPullParser.END_TAG:
				if ("yearpower".equals(xmlpull.getName())) {
					
				}else if (xmlpull.getName().equals("graph")) {
					eg.add(energyGraph);
					energyGraph=null;
				}
				break;				
			}			
			event=xmlpull.next();
		}
		// The list is attached only when <yearpower> was seen; otherwise null is returned.
		if (null!=rb) {
			rb.setEgList(eg);	
		}
		return rb;
		
	}
	
	/**
	 * Same flow again, keyed on <overall>; points get a year label from
	 * formatToYByTimeZoneAndZTime, and power is kept as read.
	 */
	public EnergyMYT pullParseEnergyGraphTotal(InputStream xml,String timeZone) throws Exception{

		List<EnergyGraph> eg=null;
		EnergyMYT rb=null;
		XmlPullParserFactory factory=XmlPullParserFactory.newInstance();
		XmlPullParser xmlpull=factory.newPullParser();
		xmlpull.setInput(xml, "UTF-8");
		int event=xmlpull.getEventType();
		EnergyGraph energyGraph=null;
		while(event!=XmlPullParser.END_DOCUMENT){
			switch(event){
			case XmlPullParser.START_TAG:
				if("overall".equals(xmlpull.getName()))
					{rb=new EnergyMYT();
					rb.setTotal(Double.parseDouble(xmlpull.nextText()));	
					eg=new ArrayList<EnergyGraph>();
					}		
				if ("graph".equals(xmlpull.getName())) 
					energyGraph=new EnergyGraph();	
				else{
					if (null!=energyGraph) {
						if ("datetime".equals(xmlpull.getName())) {
							energyGraph.setTime(new TimeZoneFormat().formatToYByTimeZoneAndZTime(timeZone, xmlpull.nextText()+"000"));
						}else if ("power".equals(xmlpull.getName())) {
							energyGraph.setPower(Double.parseDouble(xmlpull.nextText()));
						}
						
					}						
				}			
				break;
			case XmlPullParser.END_TAG:
				if ("overall".equals(xmlpull.getName())) {
					
				}else if (xmlpull.getName().equals("graph")) {
					eg.add(energyGraph);
					energyGraph=null;
				}
				break;				
			}			
			event=xmlpull.next();
		}
		if (null!=rb) {
			rb.setEgList(eg);
		}
		return rb;
		
	}

}
