/*
 * Parses the station's power curve: a list created on START_DOCUMENT receives one
 * PowerStationInfoGraph per <graph> element. Its datetime gets "000" appended and becomes an
 * hour-minute label in the given zone, and its power is divided by 1000.
 */
package com.jl.parsexml;

import com.jl.entity.PowerStationInfoGraph;
import com.jl.util.TimeZoneFormat;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class PowerStationInfoGraphDataParser {
	public List<PowerStationInfoGraph> pullParsePowerStationInfoGraphData(InputStream xml,String timeZone) throws Exception{
		System.out.println("start parse powerstationinfograph data");
		List<PowerStationInfoGraph> pslg=null;
		XmlPullParserFactory factory=XmlPullParserFactory.newInstance();
		XmlPullParser xmlpull=factory.newPullParser();
		xmlpull.setInput(xml, "UTF-8");
		int event=xmlpull.getEventType();
		PowerStationInfoGraph psig=null;
		while(event!=XmlPullParser.END_DOCUMENT){
			switch(event){
			case XmlPullParser.START_DOCUMENT:
				pslg=new ArrayList<PowerStationInfoGraph>();
				System.out.println("new list");
				break;
			case XmlPullParser.START_TAG:
				// The else keeps the <graph> tag itself out of the field checks; child tags
				// outside a graph are skipped because psig is null then.
				if ("graph".equals(xmlpull.getName())) {
					psig=new PowerStationInfoGraph();
				}
				else{
					if (null!=psig) {
						if ("datetime".equals(xmlpull.getName())) {
							psig.setTime(new TimeZoneFormat().formatToHmByTimeZoneAndZTime(timeZone, xmlpull.nextText()+"000"));
						}
						else if ("power".equals(xmlpull.getName())) {
							// Power is scaled down by 1000, so 1850 becomes 1.85.
							psig.setPower((Double.parseDouble(xmlpull.nextText())/1000.0));
						}
						
					}	
				}
				break;
			case XmlPullParser.END_TAG:
				// Each </graph> adds the point, even if it got no time or power, and clears it for
				// the next one.
				if (xmlpull.getName().equals("graph")) {
					pslg.add(psig);
					psig=null;
				}
				break;				
			}			
			event=xmlpull.next();
		}
		return pslg;		
		
	}

}
