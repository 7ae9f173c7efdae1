/*
 * Formats floats with DecimalFormat patterns. The % suffix multiplies by 100, so 0.1234f becomes
 * "12.34%" with the first method and "12.3%" with the second.
 */
package com.jl.util;

import java.math.RoundingMode;
import java.text.DecimalFormat;

public class FormatUtil {

    public static String convertFloatToPercentStr(float value) {
        DecimalFormat df = new DecimalFormat("#0.##%");
        return df.format(value);
    }

    public static String convertFloatToPercentStr2(float value) {
        DecimalFormat df = new DecimalFormat("#0.0%");
        return df.format(value);
    }
    
    public static String format(float value,String format){
    	DecimalFormat df=new DecimalFormat(format);
    	// DecimalFormat rounds HALF_EVEN by default; with HALF_UP, 0.125 and "#0.00" give 0.13
    	// instead of 0.12.
    	df.setRoundingMode(RoundingMode.HALF_UP);
    	return df.format(value);
    }
}
