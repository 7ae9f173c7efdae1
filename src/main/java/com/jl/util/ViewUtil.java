/*
 * Shows short toasts from text or a string resource, and reads the display size in pixels from the
 * context's resources.
 */
package com.jl.util;

import android.content.Context;
import android.widget.Toast;

/**
 * 提示和屏幕尺寸
 */
public class ViewUtil {
	public static void showShort(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	public static void showShort(Context context, int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}

	/** Display width in pixels. */
	public static int getScreenWidth(Context context) {
		// Values follow the current orientation, so width and height swap when the screen rotates.
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	/** Display height in pixels. */
	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}
}
