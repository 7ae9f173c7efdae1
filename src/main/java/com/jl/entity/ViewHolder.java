/*
 * Holds two ImageView references and one TextView for a reused row view.
 */
package com.jl.entity;

import android.widget.ImageView;
import android.widget.TextView;

public class ViewHolder {
	public ImageView iv;
	public ImageView iv1;
	public TextView tv;
}
