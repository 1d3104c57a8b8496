/*
 * Confirm callback that delegates to the order detail activity's exitPage when the user confirms,
 * leaving all exit handling there.
 */
package com.evmevik.main.activity;

import com.evmevik.main.view.ClickCallback;

class OrderDetailConfirmListener implements ClickCallback {
	
	final MyOrderDetailActivity activity;
	
	OrderDetailConfirmListener(MyOrderDetailActivity activity) {
		
		this.activity = activity;
	}

        @Override
        public void onConfirm() {
        	
            activity.exitPage();
        }
}
