/*
 * Base DialogFragment that gives its dialog a title-less window and two cancel rules each time the
 * view is created. It also offers show and dismiss helpers that act only when the dialog's showing
 * state allows. The flags can be set before showing, to take effect at onCreateView, or
 * afterwards, when the setters push them onto the live dialog.
 */
package com.jl.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.jl.util.ExceptionUtil;

public class BaseFragmentDialog extends DialogFragment {
	protected Dialog dialog;
	protected boolean canCancelonTouchOutSide = false;
	protected boolean canCancelByBackKey = true;//点击手机物理按键是否能取消

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		dialog = getDialog();
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(canCancelByBackKey);
		dialog.setCanceledOnTouchOutside(canCancelonTouchOutSide);
		// 去掉标题栏
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Returning null leaves the dialog without a content view; subclasses such as
		// ProgressFragDialog call this first and return their own view.
		return null;
	}

	/**
	 * 判断对话框是否已经显示
	 */
	public boolean isShowingDialog() {
		return getDialog() == null ? false : getDialog().isShowing();
	}


	/**
	 * 避免对话框同时会反复打开
	 */
	public void singletonShow(FragmentManager manager, String tag) {
		if (!isShowingDialog()) {
			try {
				this.show(manager, tag);
			} catch (Exception e) {
				// A failed show, such as one after the host's state has been saved, is handed to
				// ExceptionUtil instead of propagating to the caller.
				ExceptionUtil.handleException(e);
			}
		}
	}

	public void singletonShow(FragmentManager manager) {
		// The canonical class name is the tag, so each subclass gets its own default tag.
		singletonShow(manager, getClass().getCanonicalName());
	}

	public void singletonDismiss() {
		if (isShowingDialog()) {
			// dismissAllowingStateLoss avoids the exception a plain dismiss throws once the host
			// state is saved.
			dismissAllowingStateLoss();
		}
	}

	public boolean isCanCancelonTouchOutSide() {
		return canCancelonTouchOutSide;
	}

	/**
	 * 设置点击对话框外部区域时Dialog是否消失
	 */
	public void setCanCancelonTouchOutSide(boolean canceledOnTouchOutside) {
		this.canCancelonTouchOutSide = canceledOnTouchOutside;
		if (null != getDialog()) {
			getDialog().setCanceledOnTouchOutside(this.canCancelonTouchOutSide);
		}
	}

	public boolean isCanCancelByBackKey() {
		return canCancelByBackKey;
	}

	/**
	 * 设置点击物理返回键时Dialog是否消失
	 */
	public void setCanCancelByBackKey(boolean canCancel) {
		this.canCancelByBackKey = canCancel;
		if (null != getDialog()) {
			getDialog().setCancelable(this.canCancelByBackKey);
		}
	}
}
