/*
 * Callback that forwards its loadUserInfo call to UserOrderActivity's method of the same name,
 * reloading the order screen's user info.
 */
package com.evmevik.main.activity;

import com.evmevik.main.view.OnFinishedListener;

class UserOrderRefreshListener implements OnFinishedListener {

    final UserOrderActivity activity;

    UserOrderRefreshListener(UserOrderActivity activity) {
        this.activity = activity;
    }

    @Override
	public void loadUserInfo() {
        this.activity.loadUserInfo();
	}
}
