/*
 * Caches one option row's name, price and check-box views so MaintainInfoAdapter can rebind a
 * recycled row without lookups.
 */
package com.evmevik.main.adapter;

import android.widget.CheckBox;
import android.widget.TextView;

public class MaintainInfoHolder {

	public TextView nameView;
	public TextView priceView;
	public CheckBox checkBox;
	final MaintainInfoAdapter adapter;

	public MaintainInfoHolder(MaintainInfoAdapter adapter) {

		this.adapter = adapter;
	}	
}
