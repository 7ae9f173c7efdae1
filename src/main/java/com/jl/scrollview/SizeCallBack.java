package com.jl.scrollview;

/**
 * 获取View的大小，做判断宽高是否在改变
 */
public interface SizeCallBack {
	/**
	 * 
	 * @param top ViewGroup居顶部的距离
	 * @param left ViewGroup居左边的距离
	 * @param size 可滚动布局的放大 or 缩小的size
	 * @param sourceTvSize TextView的初始高宽
	 */
	void getViewSize(int top,int left,int size,int[] sourceTvSize);
	
	/**
	 * 当view被绘制完成时回调
	 */
	void onGlobalLayout();
}
