/*
 * Custom view that draws one yellow ring arc whose length follows value, fitted to the smaller
 * side of the view as measured on its first layout.
 */
package com.jl.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

public class ClockGrapicsView extends View{
	private int viewWidth;
	private int viewHeight;
	private final Paint paint;
	private final int ringStroke;
	private  RectF rectf;
	private float value;
	private final Context context;

	public ClockGrapicsView(Context context, float value, float density) {
		super(context);
		this.context=context;
		this.value=value;
		this.paint=new Paint();
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.STROKE);
		ringStroke=dip2px(15);
	}
	
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		this.viewWidth = MeasureSpec.getSize(widthMeasureSpec);
		this.viewHeight = MeasureSpec.getSize(heightMeasureSpec);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int r = Math.min(viewHeight, viewWidth);
		// The oval is built only once, so later size changes keep the first bounds; it is inset by
		// the full stroke width.
		if(rectf==null)
		rectf = new RectF(ringStroke, ringStroke, r-ringStroke, r-ringStroke);
	}
	
	// 根据手机分辨率从dp转成px 
	public int dip2px(float dpValue) { 
		final float scale=this.context.getResources().getDisplayMetrics().density; 
		// Rounds to nearest: 15 dp at density 1.5 is 22.5 + 0.5, cast to 23 px.
		return (int) (dpValue*scale+0.5f); 
	} 
	
	@Override
	public void onDraw(Canvas canvas) {
		paint.setAntiAlias(true);   	// 消除锯齿 
		paint.setColor(Color.YELLOW);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(ringStroke);
		//画进度圆环
		if(value!=0){
			// The arc sweeps 3 degrees per unit clockwise from 120 degrees: value 100 gives 300
			// degrees, ending at 60 degrees and leaving a gap at the bottom.
			canvas.drawArc(rectf, 120, 3*value, false, paint);
		}
	}
}
