/*
 * Groups seven TextView references with their owning CouponAdapter so one row's views stay
 * together.
 */
package com.evmevik.main.adapter;

import android.widget.TextView;

class TextViewHolder {
	public TextView text1;
	public TextView text2;
	public TextView text3;
	public TextView text4;
	public TextView text5;
	public TextView text6;
	public TextView text7;
	final CouponAdapter owner;

	TextViewHolder(CouponAdapter adapter) {
		this.owner = adapter;
	}
}
