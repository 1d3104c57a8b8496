/*
 * Opens the coupon activation screen from the adapter's context when an inactive coupon's activate
 * link is tapped.
 */
package com.evmevik.main.adapter;

import android.content.Intent;
import android.view.View;

import com.evmevik.main.activity.UserCouponActiveActivity;

class CouponActiveClickListener implements View.OnClickListener {
	
	final UserCouponAdapter adapter;
	
	CouponActiveClickListener(UserCouponAdapter adp) {
		adapter = adp;
	}
	
	@Override
	public void onClick(View v) {
		// 启动激活页面
		adapter.context.startActivity(new Intent(adapter.context, UserCouponActiveActivity.class));
	}

}
