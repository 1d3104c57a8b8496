package com.evmevik.main.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches the driver_item child views so a recycled row skips findViewById.
 */
public class DriverHolder {
	final DriverAdapter adapter;

	public ImageView photo;
	public TextView nameText;
	public TextView infoText;
	public ImageView levelIcon;
	public TextView numberText;
	public TextView hometownText;
	public TextView drivingTimesText;
	public TextView drivingYearsText;

	public DriverHolder(DriverAdapter adapter) {
		this.adapter = adapter;
	}

}
