package com.evmevik.main.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Holds one parking order row's views, kept in the row's tag so recycled rows skip findViewById.
 */
class MeiBoOrderViewHolder {
	final MeiBoOrderAdapter adapter;

	public TextView carNoText;
	public TextView parkTimeText;
	public TextView portDateText;
	public TextView portNoText;
	public TextView carInfoText;
	public TextView hintText;
	public LinearLayout portLayout;
	public LinearLayout orderLayout;
	public ImageView arrowIcon;

	MeiBoOrderViewHolder(MeiBoOrderAdapter adapter) {
		this.adapter = adapter;
	}

}
