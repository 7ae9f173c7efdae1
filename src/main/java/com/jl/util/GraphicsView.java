/*
 * View that paints a fixed red arc, 3 px wide, sweeping 100 degrees clockwise from 130 degrees
 * inside the box from (40,40) to (128,128) pixels.
 */
package com.jl.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

public class GraphicsView extends View {
	public GraphicsView(Context context) {
		super(context);
		
		Canvas canvas=new Canvas();
		onDraw(canvas);
	}

	@Override
	public void onDraw(Canvas canvas) {
		canvas.drawColor(Color.TRANSPARENT);
		Paint paint1 = new Paint();
	      paint1.setAntiAlias(true);
	      paint1.setColor(0xffff0000);
	      paint1.setStyle(Paint.Style.STROKE);
	      paint1.setStrokeWidth(3);
	     canvas.drawArc(new RectF(40,40, 128, 128), 130, 100, false, paint1);
	}
}
