package com.evmevik.main.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches the driver_list_adapter row views of DriverListAdapter (the wash worker list), kept as
 * the row's tag.
 */
class WorkerViewHolder {
	final DriverListAdapter adapter;

	ImageView avatarView;
	TextView nameView;
	TextView numberView;
	ImageView levelView;
	TextView distanceView;
	TextView hometownView;
	TextView washingTimesView;
	TextView goodRateView;
	CheckBox checkBox;
	TextView serviceTimeView;

	WorkerViewHolder(DriverListAdapter adapter) {
		this.adapter = adapter;
	}
}
