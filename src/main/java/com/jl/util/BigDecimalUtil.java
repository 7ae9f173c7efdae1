/*
 * Decimal arithmetic helpers. Each operand goes through BigDecimal, so sums, comparisons,
 * quotients and rounding act on decimal digits rather than on binary floating-point values.
 */
package com.jl.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class BigDecimalUtil {
	
	//BigDecimal的字符串加法，输入输出均为字符串
	public static String add(String val1,String val2){
		// Non-numeric input throws NumberFormatException; "0.1" plus "0.2" gives exactly "0.3".
		BigDecimal bigDecimal = new BigDecimal(val1);
		return  bigDecimal.add(new BigDecimal(val2)).toString();
	}

	public static int compare(double val1,double val2){
		// Returns -1, 0 or 1; valueOf goes through Double.toString, so 0.1 is read as the decimal
		// 0.1.
		BigDecimal bigDecimal1 = BigDecimal.valueOf(val1);
		BigDecimal bigDecimal2 = BigDecimal.valueOf(val2);
		return  bigDecimal1.compareTo(bigDecimal2);
	}
	public static double divide(double val1,double val2){
		BigDecimal bigDecimal1 = BigDecimal.valueOf(val1);
		BigDecimal bigDecimal2 = BigDecimal.valueOf(val2);
		// Without a scale the quotient must be exact: 1 / 4 gives 0.25, but 1 / 3 or a zero
		// divisor throws ArithmeticException.
		return  bigDecimal1.divide(bigDecimal2).doubleValue();
	}

	/**
	 * 除法
	 * @param val1
	 * @param val2
	 * @param scale 保留小数点位数
	 * @return
	 */
	public static float divide(int val1,int val2,int scale){
		BigDecimal bigDecimal1 = new BigDecimal(val1);
		BigDecimal bigDecimal2 = new BigDecimal(val2);
		// With scale 2, 2 / 3 rounds HALF_UP to 0.67.
		BigDecimal ret = bigDecimal1.divide(bigDecimal2, scale, RoundingMode.HALF_UP);
		return 	ret.floatValue();
		
	}
	/**
	 * 除法
	 * @param val1
	 * @param val2
	 * @param scale 保留小数点位数
	 * @return
	 */
	public static float divide(float val1,float val2,int scale){
		// Building from the float's string form keeps 0.1f as the decimal 0.1 instead of its
		// longer binary expansion.
		BigDecimal bigDecimal1 = new BigDecimal(val1 + "");
		BigDecimal bigDecimal2 = new BigDecimal(val2 + "");
		BigDecimal ret = bigDecimal1.divide(bigDecimal2, scale, RoundingMode.HALF_UP);
		return 	ret.floatValue();
		
	}
	
	/**
	 * 保留N位小数<br/>
	 * 保留小数，四舍五入
	 * @param value :需要保留位小数的数据
	 * @param numberOfKeepDecimal :保留的位数
	 * @return
	 */
	public static double keepDecimal(double value,int numberOfKeepDecimal){
		BigDecimal bd = BigDecimal.valueOf(value);      
		// Keeping 2 places of 2.345 rounds up to 2.35.
		return bd.setScale(numberOfKeepDecimal, RoundingMode.HALF_UP).doubleValue(); 
	}

}
