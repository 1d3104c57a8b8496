/*
 * Caches the tag, name, items, distance, price, discount and check-box views of one ShopBoxAdapter
 * row.
 */
package com.evmevik.main.adapter;

import android.widget.CheckBox;
import android.widget.TextView;

public class ShopBoxHolder {

	public TextView tagView;
	public TextView nameView;
	public TextView itemsView;
	public TextView distanceView;
	public TextView priceView;
	public TextView discountView;
	public CheckBox checkBox;
	final ShopBoxAdapter adapter;

	public ShopBoxHolder(ShopBoxAdapter adapter) {

		this.adapter = adapter;
	}	
}
