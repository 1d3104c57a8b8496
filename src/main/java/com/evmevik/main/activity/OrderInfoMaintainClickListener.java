/*
 * Click handler that shows the activity's popup list filled with the maintainItem list of the
 * order captured at construction.
 */
package com.evmevik.main.activity;

import android.view.View;

import com.evmevik.main.data.MyOrderData;

class OrderInfoMaintainClickListener implements View.OnClickListener {
	final OrderInfoActivity activity;
	private final MyOrderData data;
	
	OrderInfoMaintainClickListener(OrderInfoActivity activity, MyOrderData data) {
		this.activity = activity;
		this.data = data;
	}

	@Override
	public void onClick(View view) {
		activity.showPopupList(data.maintainItem);
	}

}
