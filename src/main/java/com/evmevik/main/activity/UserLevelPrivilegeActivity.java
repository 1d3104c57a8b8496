package com.evmevik.main.activity;

import android.os.Bundle;
import android.view.View;

/**
 * 	等级特权
 */
public class UserLevelPrivilegeActivity extends BaseActivity {

	public void onBack(View view) {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// A static screen that shows only its layout and loads no data.
		super.onCreate(savedInstanceState);
		setContentView(2130903064);
	}

}
