/*
 * Caches the logo and the three text views of a car row, which CarMaintainAdapter stores in the
 * row's tag.
 */
package com.evmevik.main.activity;

import android.widget.ImageView;
import android.widget.TextView;

public class ViewHolder {

	public ImageView icon;
	public TextView title;
	public TextView engines;
	public TextView year;

	public ViewHolder(final CarMaintainAdapter adapter) {
		owner = adapter;
	}

	final CarMaintainAdapter owner;
}
