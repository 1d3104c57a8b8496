/*
 * Shows the static user_coupon_active layout, with no behaviour of its own beyond BaseActivity.
 */
package com.evmevik.main.activity;

import android.os.Bundle;

import com.evmevik.main.R;

public class UserCouponActiveActivity extends BaseActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_coupon_active);
	}

}
