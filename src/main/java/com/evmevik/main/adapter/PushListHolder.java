/*
 * Caches the title and time views of one PushListAdapter row.
 */
package com.evmevik.main.adapter;

import android.widget.TextView;

public class PushListHolder {

	public TextView titleView;
	public TextView timeView;

	final PushListAdapter adapter;

	public PushListHolder(PushListAdapter adapter) {

		this.adapter = adapter;

	}

}
