package com.jl.scrollview;

/**
 * 为了改变ViewGroup(BorderScrollView)大小而写的的接口
 *
 */
public interface OffLineSizeCallBack {
	/**
	 * 
	 * @param idx 子View的序号，0是透明占位View
	 * @param w 可见宽度
	 * @param h 可见高度
	 * @param dims 输出：宽，高
	 */
	void getViewSize(int idx,int w,int h,int[] dims);
	
	/**
	 * 当view被绘制完成时回调
	 */
	void onGlobalLayout();
}
