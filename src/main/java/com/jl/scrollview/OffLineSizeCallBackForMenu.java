package com.jl.scrollview;

import android.view.View;

/**
 * 侧滑菜单的尺寸：页面占满整个宽度；透明占位View的宽度是整个宽度减去菜单按钮的宽度，
 * 所以菜单打开时页面右边还露出菜单按钮
 */
public class OffLineSizeCallBackForMenu implements SizeCallBack, OffLineSizeCallBack {
	/** 菜单按钮 */
	private View menuBtn;
	/** 菜单按钮的宽度 */
	private int menuBtnWidth;

	public OffLineSizeCallBackForMenu(View menuBtn) {
		this.menuBtn = menuBtn;
	}

	/**
	 * @param idx 子View的序号，0是透明占位View
	 * @param w 可见宽度
	 * @param h 可见高度
	 * @param dims 输出：宽，高
	 */
	@Override
	public void getViewSize(int idx, int w, int h, int[] dims) {
		dims[0] = w;
		dims[1] = h;
		if (idx == 0) {
			dims[0] = w - menuBtnWidth;
		}
	}

	@Override
	public void onGlobalLayout() {
		menuBtnWidth = menuBtn.getMeasuredWidth();
	}
}
