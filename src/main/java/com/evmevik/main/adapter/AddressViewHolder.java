/*
 * Holds the views of one address row, found once by AddressAdapter.getView and stored in the row's
 * tag so a recycled row skips findViewById.
 */
package com.evmevik.main.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AddressViewHolder {
	final AddressAdapter adapter;
	public TextView nameView;
	public TextView addressView;
	public TextView detailView;
	public ImageView markerIcon;
	public LinearLayout root;
	
	public AddressViewHolder(AddressAdapter addressAdapter) {
		this.adapter = addressAdapter;
	}
}
