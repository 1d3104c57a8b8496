/*
 * Confirm callback that calls the driver through PhoneUtils, reading the number from the
 * activity's current order when confirmed rather than at construction.
 */
package com.evmevik.main.activity;

import com.evmevik.main.util.PhoneUtils;
import com.evmevik.main.view.ClickCallback;

class DriverCallConfirmListener implements ClickCallback {

	final MyOrderDetailActivity activity;

	DriverCallConfirmListener(MyOrderDetailActivity activity) {

		this.activity = activity;
	}

        @Override
        public void onConfirm() {
            PhoneUtils.callPhone(activity, activity.order.driver_mobile);
        }
}
