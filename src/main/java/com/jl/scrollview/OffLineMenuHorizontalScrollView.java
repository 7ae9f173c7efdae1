/*
 * Subclass that adds nothing: each constructor passes straight to MenuHorizontalScrollView, so it
 * behaves the same under its own class name.
 */
package com.jl.scrollview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 离线页面的侧滑菜单，与在线页面的相同
 */
public class OffLineMenuHorizontalScrollView extends MenuHorizontalScrollView {

	public OffLineMenuHorizontalScrollView(Context context) {
		super(context);
	}

	public OffLineMenuHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public OffLineMenuHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
