/*
 * Holds one ImageView and one TextView reference for a reused row view.
 */
package com.jl.entity;

import android.widget.ImageView;
import android.widget.TextView;

public class ModelSelectViewHolder {
	public ImageView iv;
	public TextView tv;
}
