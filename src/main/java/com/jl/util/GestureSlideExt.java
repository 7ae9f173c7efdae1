package com.jl.util;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * 手势滑动识别。Reports a fling as a direction: 1 up, 2 right, 3 down, 4 left.
 */
public class GestureSlideExt {
	/** Shortest fling, in pixels, that counts as a slide. */
	private static final int MIN_DISTANCE = 50;

	private Context context;
	private OnGestureResult onGestureResult;

	public GestureSlideExt(Context context, OnGestureResult onGestureResult) {
		this.context = context;
		this.onGestureResult = onGestureResult;
	}

	/**
	 * Builds the detector that the views forward their touch events to.
	 */
	public GestureDetector Buile() {
		return new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// Claims the gesture so that the following moves and the fling arrive here.
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				if (e1 == null || e2 == null) {
					return false;
				}
				float dx = e2.getX() - e1.getX();
				float dy = e2.getY() - e1.getY();
				if (Math.abs(dx) >= Math.abs(dy)) {
					if (Math.abs(dx) < MIN_DISTANCE) {
						return false;
					}
					onGestureResult.onGestureResult(dx > 0 ? 2 : 4);
				} else {
					if (Math.abs(dy) < MIN_DISTANCE) {
						return false;
					}
					onGestureResult.onGestureResult(dy > 0 ? 3 : 1);
				}
				return true;
			}
		});
	}

	public interface OnGestureResult {
		void onGestureResult(int direction);
	}
}
