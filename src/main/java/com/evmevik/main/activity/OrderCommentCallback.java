package com.evmevik.main.activity;

import com.evmevik.main.view.ClickCallback;

class OrderCommentCallback implements ClickCallback {
	final OrderCommentActivity activity;
	
	OrderCommentCallback(OrderCommentActivity activity) {
		this.activity = activity;
	}
	
	/**
	 * On confirm, deletes the order held in activity.order.
	 */
	@Override
	public void onConfirm() {
		activity.ignoreOrder(activity.order.order_id);
	}

}
