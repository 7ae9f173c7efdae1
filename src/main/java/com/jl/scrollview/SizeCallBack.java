package com.jl.scrollview;

/**
 * 获取View的大小，做判断宽高是否在改变
 */
public interface SizeCallBack {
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
