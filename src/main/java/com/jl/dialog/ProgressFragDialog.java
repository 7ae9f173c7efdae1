/*
 * Shows the progress_dialog layout in a borderless dialog, keeping the base class's title removal
 * and cancel rules.
 */
package com.jl.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jinlang.ginlongweb.R;

public class ProgressFragDialog extends BaseFragmentDialog {
	public ProgressFragDialog() {
		super();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		// dialog is assigned by the super call above, so that call must come first.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		return inflater.inflate(R.layout.progress_dialog, null);
	}
}
