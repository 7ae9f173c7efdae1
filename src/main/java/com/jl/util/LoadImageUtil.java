/*
 * Shows a remote image in an ImageView through the Universal Image Loader singleton. One
 * placeholder drawable covers loading, an empty URL and failure, and the image gets rounded
 * corners.
 */
package com.jl.util;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.jinlang.ginlongweb.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public class LoadImageUtil {

	public static void loadPicWithResId(String url, ImageView iv) {
		// replaceAll takes a regex, but a single space matches literally, so every space is
		// removed; a null url throws.
		String realUrl = url.replaceAll(" ", "");
		loadStationPicWithResId(realUrl, R.drawable.empty_photo, iv);
	}

	public static void loadStationPicWithResId(String url, int drawableRes,
			ImageView iv) {
		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
		builder.showImageOnLoading(drawableRes);
		builder.showImageForEmptyUri(drawableRes);
		builder.showImageOnFail(drawableRes);
		builder.cacheInMemory(true);
		builder.cacheOnDisk(true);
		// RGB_565 uses 2 bytes per pixel instead of 4 and keeps no transparency.
		builder.bitmapConfig(Bitmap.Config.RGB_565);
		builder.considerExifParams(true);
		builder.displayer(new RoundedClipedBitmapDisplayer(5));
		builder.imageScaleType(ImageScaleType.IN_SAMPLE_INT);
		DisplayImageOptions options = builder.build();
		ImageLoader.getInstance().displayImage(url, iv, options, null);
	}

}
