/*
 * Builds one PowerStationInfo from a station summary stream: current power, total and daily
 * energy, income, capacity, CO2 saving, and the inverters listed under WiFi and GPRS sections. A
 * string flag records which section the parser is in; a section's start tag sets it, end tags
 * clear it, and field tags are read only while the matching flag is set.
 */
package com.jl.parsexml;

import com.jl.entity.Invertor;
import com.jl.entity.PowerStationInfo;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class PowerStationInfoDataParser {
	

	
	/**
	 * Reads the station summary and its inverters; the result and the inverter list exist only once an
	 * <income> tag has been seen.
	 */
	public static PowerStationInfo pullParsePowerStationInfoData(InputStream xml) throws Exception{
		System.out.println("start parse powerstationinfo data");
		// Holds the current section: "income", "capacity", "saveing", "WiFi", "GPRS", or
		// empty/null outside them.
		String flag=null;
		PowerStationInfo powerStationInfo=null;
		XmlPullParserFactory factory=XmlPullParserFactory.newInstance();
		XmlPullParser xmlpull=factory.newPullParser();
		xmlpull.setInput(xml, "UTF-8");
		int event=xmlpull.getEventType();
		Invertor iv=null;
		List<Invertor> inveList=null;
		while(event!=XmlPullParser.END_DOCUMENT){
			switch(event){
			case XmlPullParser.START_TAG:
				if("income".equals(xmlpull.getName())){
					flag="income";
					powerStationInfo=new PowerStationInfo();
					inveList=new ArrayList<Invertor>();
				}
				// Income fields are read only between <income> and </income>, whose end tag resets
				// the flag.
				if("income".equals(flag)){
					if("ActualPower".equals(xmlpull.getName())){
						powerStationInfo.setCurrentPower(Double.parseDouble((xmlpull.nextText())));
					}
					else if("etotal".equals(xmlpull.getName())){
						powerStationInfo.seteTotal(Double.parseDouble(xmlpull.nextText()));
					}
					else if("etoday".equals(xmlpull.getName())){
						powerStationInfo.seteToday(Float.parseFloat(xmlpull.nextText()));
					}
					else if("TotalIncome".equals(xmlpull.getName())){
						powerStationInfo.setIncome(Double.parseDouble(xmlpull.nextText()));
					}
				}
				// The <Capacity> tag sets its own flag and is read on the same event, because both
				// checks test this one tag.
				if("Capacity".equals(xmlpull.getName())){
					flag="capacity";
				}
				if("capacity".equals(flag)&&"Capacity".equals(xmlpull.getName())){
					powerStationInfo.setCapacity(Double.parseDouble(xmlpull.nextText()));
				}
				// No end tag clears the saving flag, so it stays set until a WiFi or GPRS tag
				// replaces it.
				if("saving".equals(xmlpull.getName())){
					flag="saveing";
				}
				if("saveing".equals(flag)&&"TotalSaveCo2".equals(xmlpull.getName())){
					powerStationInfo.setCo2(Double.parseDouble(xmlpull.nextText()));
				}
				else if("WiFi".equals(xmlpull.getName())){
					flag="WiFi";
				}
				// The WiFi and GPRS blocks do the same work: <inverter> opens an Invertor, and SN,
				// lastupdated and mode fill it as text.
				if("WiFi".equals(flag)){
					if("inverter".equals(xmlpull.getName())){
						iv=new Invertor();					
					}
					if("SN".equals(xmlpull.getName())){
						iv.setSn(xmlpull.nextText());
					}else if("lastupdated".equals(xmlpull.getName())){
						iv.setLastUpdateTime(xmlpull.nextText());
					}
					else if("mode".equals(xmlpull.getName())){
						iv.setMode(xmlpull.nextText());
					}
				}
				if("GPRS".equals(xmlpull.getName())){
					flag="GPRS";
				}
				if("GPRS".equals(flag)){
					if("inverter".equals(xmlpull.getName())){
						iv=new Invertor();					
					}
					if("SN".equals(xmlpull.getName())){
						iv.setSn(xmlpull.nextText());
					}else if("lastupdated".equals(xmlpull.getName())){
						iv.setLastUpdateTime(xmlpull.nextText());
					}					
					else if("mode".equals(xmlpull.getName())){
						iv.setMode(xmlpull.nextText());
					}
				}
				break;
			case XmlPullParser.END_TAG:
				if("income".equals(xmlpull.getName())||"Capacity".equals(xmlpull.getName()))
					flag="";
				// Every </inverter> appends the current inverter to the one shared list, whichever
				// section it came from, and clears it.
				if("inverter".equals(xmlpull.getName())){
					inveList.add(iv);
					iv=null;
				}
				if("WiFi".equals(xmlpull.getName())||"GPRS".equals(xmlpull.getName())){
					flag="";					
				}
				break;				
			}
			
			 event= xmlpull.next();
		}	
		// The inverter list is attached only after the loop; without an <income> tag the method
		// returns null.
		if(powerStationInfo!=null){
			powerStationInfo.setSnList(inveList);
			System.out.println("end-@"+powerStationInfo.getSnList().size());
		}
		return powerStationInfo;
	}
}
