/*
 * Click handler that dials the shop number of the order it was built with, passing the activity to
 * PhoneUtils.callPhone as context.
 */
package com.evmevik.main.activity;

import android.view.View;

import com.evmevik.main.data.MyOrderData;
import com.evmevik.main.util.PhoneUtils;

class OrderInfoCallShopListener implements View.OnClickListener {
	final OrderInfoActivity activity;
	private final MyOrderData data;
	
	OrderInfoCallShopListener(OrderInfoActivity activity, MyOrderData data) {
		this.activity = activity;
		this.data = data;
	}

	@Override
	public void onClick(View view) {
		// shop_mobile is read at click time, not at construction.
		PhoneUtils.callPhone(activity, data.shop_mobile);
	}

}
