/*
 * Slide-out menu host: the scroll view holds one horizontal row containing a transparent spacer
 * and the page, and the menu ViewGroup lies underneath it. initViews builds the row. On the first
 * layout with a non-zero width, it asks the SizeCallBack for each child's size and takes the
 * spacer's width as menuWidth. clickMenuBtn flips menuOut and scrolls to 0 (menu shown) or to
 * menuWidth (page covers the menu), and onLayout reapplies that offset after each layout. Touch
 * handling allows no dragging and, while the menu is open, refuses touches on the spacer so they
 * can reach the menu.
 */
package com.jl.scrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * 侧滑菜单：菜单(menu)在本View下面，本View横向放一个透明占位View和页面。
 * 滚动到占位View的宽度时页面盖住菜单；滚动到0时露出菜单，页面右边留一条(带菜单按钮)。
 * 只由菜单按钮(clickMenuBtn)切换，不响应拖动。
 */
public class MenuHorizontalScrollView extends HorizontalScrollView {
	/** 菜单按钮 */
	private View menuBtn;
	/** 下面的菜单 */
	private ViewGroup menu;
	/** 菜单是否打开 */
	private boolean menuOut = false;
	/** 透明占位View的宽度，即菜单关闭时的滚动位置 */
	private int menuWidth = 0;

	public MenuHorizontalScrollView(Context context) {
		super(context);
		init();
	}

	public MenuHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public MenuHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		// Hides the bar and edge fade; the position is set by scrollTo rather than by the user
		// dragging.
		setHorizontalScrollBarEnabled(false);
		setHorizontalFadingEdgeEnabled(false);
	}

	/**
	 * @param children {透明占位View, 页面}
	 * @param sizeCallBack 布局完成后给出每个子View的宽高
	 * @param menu 本View下面的菜单
	 */
	public void initViews(final View[] children, final SizeCallBack sizeCallBack, ViewGroup menu) {
		this.menu = menu;
		menuOut = false;
		menuWidth = 0;
		menu.setVisibility(View.INVISIBLE);
		final ViewGroup parent;
		// A HorizontalScrollView takes a single direct child, so a repeated call reuses the
		// existing row and empties it instead of adding a second one.
		if (getChildCount() > 0) {
			parent = (ViewGroup) getChildAt(0);
			parent.removeAllViews();
		} else {
			LinearLayout row = new LinearLayout(getContext());
			row.setOrientation(LinearLayout.HORIZONTAL);
			addView(row, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
			parent = row;
		}
		for (View child : children) {
			// addView fails for a view that already has a parent, so each child is detached first;
			// this also lets the same views be passed in again.
			if (child.getParent() != null) {
				((ViewGroup) child.getParent()).removeView(child);
			}
			parent.addView(child, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.MATCH_PARENT));
		}
		getViewTreeObserver().addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				int w = getMeasuredWidth();
				int h = getMeasuredHeight();
				// Layout passes before the view has a width are skipped, and the listener stays
				// registered until a pass with a real width.
				if (w == 0) {
					return;
				}
				// Removed before sizing so that the requestLayout below does not trigger this
				// sizing again.
				getViewTreeObserver().removeGlobalOnLayoutListener(this);
				// Called before any getViewSize so the callback can first read measured sizes it
				// needs; OffLineSizeCallBackForMenu records the button width here.
				sizeCallBack.onGlobalLayout();
				int[] dims = new int[2];
				for (int i = 0; i < children.length; i++) {
					sizeCallBack.getViewSize(i, w, h, dims);
					ViewGroup.LayoutParams lp = children[i].getLayoutParams();
					lp.width = dims[0];
					lp.height = dims[1];
					children[i].setLayoutParams(lp);
				}
				// The spacer width is the closed scroll offset. With OffLineSizeCallBackForMenu, w
				// 720 and a 120 px button give a 600 px spacer and a 720 px page: closed at
				// scrollX 600 the whole page shows, open at scrollX 0 the 600 px of menu and the
				// page's left 120 px show.
				menuWidth = children[0].getLayoutParams().width;
				requestLayout();
			}
		});
	}

	public void setMenuBtn(View btn) {
		menuBtn = btn;
	}

	/**
	 * 打开或关闭菜单
	 */
	public void clickMenuBtn() {
		// Before the size pass menuWidth is 0, so closing then scrolls to 0; a null menu only
		// skips the visibility change.
		menuOut = !menuOut;
		if (menu != null) {
			menu.setVisibility(menuOut ? View.VISIBLE : View.INVISIBLE);
		}
		scrollTo(menuOut ? 0 : menuWidth, 0);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// A layout can leave the scroll position elsewhere, for example after the requestLayout
		// from the size pass, so the offset for the current state is set again.
		super.onLayout(changed, l, t, r, b);
		// 每次布局后保持当前开/关的位置
		scrollTo(menuOut ? 0 : menuWidth, 0);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// 菜单打开时，透明占位区域的触摸交给下面的菜单
		if (menuOut && ev.getX() < menuWidth - getScrollX()) {
			// While open, scrollX is 0, so the test is x < menuWidth: with menuWidth 600 a tap at
			// x 200 is refused here and can go to views beneath such as the menu, while a tap at x
			// 650 reaches the page strip.
			return false;
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// 不拖动，触摸全部交给页面
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// 页面没处理的触摸也不漏到下面的菜单
		return true;
	}
}
