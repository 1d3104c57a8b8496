/*
 * Caches one row's name, comment and icon views for reuse by MaintainItemAdapter.
 */
package com.evmevik.main.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public class MaintainItemHolder {

	public TextView nameView;
	public TextView commentView;
	public ImageView icon;
	final MaintainItemAdapter adapter;

	public MaintainItemHolder(MaintainItemAdapter adapter) {

		this.adapter = adapter;

	}

}
