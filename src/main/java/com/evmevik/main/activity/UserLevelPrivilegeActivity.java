/*
 * Shows the fixed level-privilege page from its layout; onBack finishes the activity, and the
 * screen holds no state or requests.
 */
package com.evmevik.main.activity;

import android.os.Bundle;
import android.view.View;

import com.evmevik.main.R;

/**
 * 	等级特权
 */
public class UserLevelPrivilegeActivity extends BaseActivity {

	public void onBack(View view) {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_level_privilege);
	}

}
