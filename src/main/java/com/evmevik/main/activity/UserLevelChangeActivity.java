/*
 * Shows the fixed level-change page from its layout, with onBack finishing the activity; it holds
 * no other logic or state.
 */
package com.evmevik.main.activity;

import android.os.Bundle;
import android.view.View;

import com.evmevik.main.R;

/**
 * 等级变动
 */
public class UserLevelChangeActivity extends BaseActivity {

	public void onBack(View view) {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_level_change);
	}
}
