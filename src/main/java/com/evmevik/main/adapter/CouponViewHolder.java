/*
 * Caches the four text views of one coupon row, so recycled rows skip findViewById.
 */
package com.evmevik.main.adapter;

import android.widget.TextView;

class CouponViewHolder {

	final UserCouponAdapter adapter;
	public TextView nameView;
	public TextView statusView;
	public TextView activateView;
	public TextView serviceTagView;
	
	CouponViewHolder(UserCouponAdapter adp) {
		adapter = adp;
	}

}
