/*
 * Writes debug messages to logcat under one fixed tag; a null message is logged as the text
 * "null".
 */
package com.jl.util;

import android.util.Log;

/**
 * 调试日志
 */
public class Logger {
	private static final String TAG = "com.jl";

	public static void d(String msg) {
		Log.d(TAG, String.valueOf(msg));
	}
}
