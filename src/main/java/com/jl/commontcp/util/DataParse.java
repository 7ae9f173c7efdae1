/*
 * Parses one hex-encoded inverter frame into an InvertorBean, or returns null when the frame's
 * length, start marker or marker at characters 24-25 do not match. Each field is read from a fixed
 * character offset, at two hex characters per byte, then converted through HexToInteger or
 * Long.valueOf, scaled and formatted to two decimals. The three timestamps come from the current
 * system time at parse time, not from the frame. Total power is derived last from the three phase
 * powers, which are already formatted.
 */
package com.jl.commontcp.util;

import com.jl.entity.InvertorBean;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 将接收到的十六进制数据字符串解析成一个InvertorBean对象
 */
public class DataParse {
	/**
	 * Reassigned on every call, so the bean held is always the one from the latest parseData call.
	 */
	private InvertorBean bean;
	
	public InvertorBean parseData (String currentGatewaySn, String recvData) {
		bean = null;
		// US symbols keep '.' as the decimal separator, which the total-power step relies on when
		// it parses the phase-power strings back with Double.parseDouble.
		DecimalFormat decimalFormat = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
		
		// Frames must start with "68" and carry "81" at characters 24-25. A length of 194 or more
		// covers every slice up to offset 194.
		if((recvData.length() >= 194) && ("68".equals(recvData.substring(0,2))) && ("81".equals(recvData.substring(24,26)))) {
		System.out.println("recvData="+recvData);
		bean = new InvertorBean();				
		bean.setGatewaySN(currentGatewaySn);
		
		Date currentTime = new Date();
		SimpleDateFormat sdf1=new SimpleDateFormat("HH:mm");
		SimpleDateFormat sdf2=new SimpleDateFormat("yyyy-MM-dd");
		SimpleDateFormat sdf3 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	    bean.historyTime  = sdf1.format(currentTime);
	    bean.date = sdf2.format(currentTime);
	    bean.detailTime = sdf3.format(currentTime);
        bean.setSn(new HexToString().toStringHex(recvData.substring(30, 62)));   									        			       								
		// Read with Integer.valueOf rather than HexToInteger, so FFFF is not mapped to 0; for
		// example 00FA is 250, giving 25.00.
		bean.setTemperature(String.valueOf(decimalFormat.format(Integer.valueOf(recvData.substring(62, 66),16) * 0.1)));						
    	bean.setvPv1(String.valueOf(decimalFormat.format(new HexToInteger().getData(recvData.substring(66,70)) * 0.1)));
        bean.setvPv2(String.valueOf(decimalFormat.format(new HexToInteger().getData(recvData.substring(70,74)) * 0.1)));
	    bean.setiPv1(String.valueOf(decimalFormat.format(new HexToInteger().getData(recvData.substring(78,82)) * 0.1)));
	    bean.setiPv2(String.valueOf(decimalFormat.format(new HexToInteger().getData(recvData.substring(82,86)) * 0.1)));
		bean.setIac1(String.valueOf(decimalFormat.format(new HexToInteger().getData(recvData.substring(90,94)) * 0.1)));
		bean.setIac2(String.valueOf(decimalFormat.format(new HexToInteger().getData(recvData.substring(94,98)) * 0.1)));
		bean.setIac3(String.valueOf(decimalFormat.format(new HexToInteger().getData(recvData.substring(98,102)) * 0.1)));
		bean.setVac1(String.valueOf(decimalFormat.format(new HexToInteger().getData(recvData.substring(102,106)) * 0.1)));
		bean.setVac2(String.valueOf(decimalFormat.format(new HexToInteger().getData(recvData.substring(106,110)) * 0.1)));
		bean.setVac3(String.valueOf(decimalFormat.format(new HexToInteger().getData(recvData.substring(110,114)) * 0.1)));
		double fac = new HexToInteger().getData(recvData.substring(114,118)) * 0.01;
		// 类型为06时，小于10的频率值需放大10倍
		if ("06".equals(recvData.substring(28,30))){
			// For example 01F4 is 500, and times 0.01 gives 5.00, which type 06 rescales to 50.00;
			// a raw 65535 becomes 0 and skips the rescale.
			if(0<fac && fac<10) {
				bean.setFac(String.valueOf(decimalFormat.format(fac * 10)));
			} else {
				bean.setFac(String.valueOf(decimalFormat.format(fac)));
			}
		} else {
			bean.setFac(String.valueOf(decimalFormat.format(fac)));
		}
		// Phase powers are formatted without any scale factor.
		bean.setPac1(String.valueOf(decimalFormat.format(new HexToInteger().getData(recvData.substring(118,122)))));
		bean.setPac2(String.valueOf(decimalFormat.format(new HexToInteger().getData(recvData.substring(122,126)))));
		bean.setPac3(String.valueOf(decimalFormat.format(new HexToInteger().getData(recvData.substring(126,130)))));
		bean.seteToday(String.valueOf(decimalFormat.format(new HexToInteger().getData(recvData.substring(138,142)) * 0.01)));
		// Eight hex characters can exceed int range, so Long is used, and the 65535-to-0 mapping
		// does not apply here.
		bean.seteTotal(String.valueOf(decimalFormat.format(Long.valueOf(recvData.substring(142,150), 16) * 0.1)));
		// Characters 186-193 are the error word (frame bytes 93-96), unsigned; the alarm screen reads it.
		bean.setError(String.valueOf(Long.valueOf(recvData.substring(186,194), 16)));
		// Sums the formatted phase strings, so each term is already rounded to two decimals.
		bean.setPac(String.valueOf(decimalFormat.format(Double.parseDouble(bean.getPac1()) + Double.parseDouble(bean.getPac2()) + Double.parseDouble(bean.getPac3()))));
	}
		// Null when the frame check fails.
		return bean;
	}
}
