/*
 * Subclass of RoundedBitmapDisplayer that passes the corner radius and optional margin, in pixels,
 * straight to it and adds no behaviour.
 */
package com.jl.util;

import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

public class RoundedClipedBitmapDisplayer extends RoundedBitmapDisplayer {
	public RoundedClipedBitmapDisplayer(int cornerRadiusPixels) {
		super(cornerRadiusPixels);
	}

	public RoundedClipedBitmapDisplayer(int cornerRadiusPixels, int marginPixels) {
		super(cornerRadiusPixels, marginPixels);
	}
}
