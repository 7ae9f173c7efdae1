/*
 * Prints a non-null exception's stack trace and reports it to Bugly as a caught exception; null is
 * ignored.
 */
package com.jl.util;

import com.tencent.bugly.crashreport.CrashReport;

/**
 * 
 * Exception处理
 *
 */
public class ExceptionUtil {
	public static void handleException(Exception e){
		if(e != null){
			e.printStackTrace();
			CrashReport.postCatchedException(e);
		}
	}
}
