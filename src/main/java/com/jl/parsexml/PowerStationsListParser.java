/*
 * Parses a list of power stations: each <power> element opens a PowerStation, its child tags fill
 * id, name, time zone, picture URL, power, income, daily and total energy, last update time,
 * street, country, city and money unit, and </power> appends it to the list created on
 * START_DOCUMENT. Power, income and energy are parsed as doubles; every other field is stored as
 * raw text, with no time zone conversion.
 */
package com.jl.parsexml;

import com.jl.entity.PowerStation;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class PowerStationsListParser {
	public List<PowerStation> pullParsePowerStationsList(InputStream xml) throws Exception{
		System.out.println("start parse powerstationslist");
		List<PowerStation> psl=null;
		XmlPullParserFactory factory=XmlPullParserFactory.newInstance();
		XmlPullParser xmlpull=factory.newPullParser();
		xmlpull.setInput(xml, "UTF-8");
		int event=xmlpull.getEventType();
		PowerStation ps=null;
		while(event!=XmlPullParser.END_DOCUMENT){
			switch(event){
			case XmlPullParser.START_DOCUMENT:
				psl=new ArrayList<PowerStation>();
				System.out.println("new list");
				break;
			case XmlPullParser.START_TAG:
				// The <power> tag both opens a station and then runs through the chain below,
				// where its name matches no field.
				if ("power".equals(xmlpull.getName())) {
					ps=new PowerStation();
					System.out.println("new single");
				}
				// Child tags before the first <power> or between stations are ignored because ps
				// is null then.
				if (null!=ps) {
					if("stationID".equals(xmlpull.getName())){
						ps.setPowerStationId(xmlpull.nextText());
					}
					else if("name".equals(xmlpull.getName())){
						ps.setPowerStationName(xmlpull.nextText());
					}
					else if ("timezone".equals(xmlpull.getName())) {
						ps.setTimeArea(xmlpull.nextText());
					}
					else if ("pic".equals(xmlpull.getName())) {
						ps.setPicUrl(xmlpull.nextText());
					}
					else if("ActualPower".equals(xmlpull.getName())){
						// Double.parseDouble throws NumberFormatException on non-numeric text, and
						// the method lets it propagate through its throws clause.
						ps.setCurrentPower(Double.parseDouble((xmlpull.nextText())));
					}
					else if("TotalIncome".equals(xmlpull.getName())){
						ps.setTotalIncome(Double.parseDouble(xmlpull.nextText()));
					}
					else if("etoday".equals(xmlpull.getName())){
						ps.seteToday(Double.parseDouble(xmlpull.nextText()));
					}
					else if("etotal".equals(xmlpull.getName())){
						ps.seteTotal(Double.parseDouble(xmlpull.nextText()));
					}
					else if("LastTime".equals(xmlpull.getName())){
						ps.setLastUpdateTime(xmlpull.nextText());
					}
					else if("street".equals(xmlpull.getName())){
						ps.setAddress(xmlpull.nextText());
					}
					else if("country".equals(xmlpull.getName())){
						ps.setCountry(xmlpull.nextText());
					}
					else if("city".equals(xmlpull.getName())){
						ps.setCity(xmlpull.nextText());
					}	
					else if("unit".equals(xmlpull.getName())){
						ps.setMoneyType(xmlpull.nextText());
					}
				}		
				break;
			case XmlPullParser.END_TAG:
				// Each </power> appends the station and clears it, so fields can't leak into the
				// next one.
				if (xmlpull.getName().equals("power")) {
					psl.add(ps);
					ps=null;
				}
				break;				
			}			
			event=xmlpull.next();
		}
		System.out.println(psl.size()+"pull list");
		return psl;
		
	}
}
