/*
 * Plain holder whose public fields the adapter fills after inflating a row; beside the fields
 * DriverHolder has, it adds a check box and an arrow icon.
 */
package com.evmevik.main.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches the driver_list_item child views so a recycled row skips findViewById.
 */
public class DriverViewHolder {
	final DriverListAdapter2 adapter;

	public ImageView photo;
	public TextView nameText;
	public TextView stateText;
	public ImageView levelIcon;
	public TextView distanceText;
	public TextView hometownText;
	public TextView drivingTimesText;
	public TextView drivingYearsText;
	public CheckBox checkBox;
	public ImageView arrowIcon;

	public DriverViewHolder(DriverListAdapter2 adapter) {
		this.adapter = adapter;
	}

}
