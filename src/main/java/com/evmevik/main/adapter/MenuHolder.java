/*
 * Caches the icon, title, badge, hint, arrow and divider views of one MenuAdapter row.
 */
package com.evmevik.main.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class MenuHolder {

	public ImageView icon;
	public TextView titleView;
	public TextView badgeView;
	public TextView hintView;
	public ImageView arrowView;
	public View divider;
	final MenuAdapter adapter;

	public MenuHolder(MenuAdapter adapter) {

		this.adapter = adapter;
	}	
}
