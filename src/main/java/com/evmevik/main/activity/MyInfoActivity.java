/*
 * Profile hub with two rows: the user-info row opens UserRegisterActivity and the level row opens
 * UserLevelActivity. onCreate sends users whose app.userId is 0 or less to UserRegisterActivity
 * and finishes this screen.
 */
package com.evmevik.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;

import com.evmevik.main.R;

/**
 * 我的资料
 */
public class MyInfoActivity extends BaseActivity implements OnClickListener {

	private LinearLayout userInfoLayout;
	private LinearLayout levelLayout;

	/** 初始 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_info);
		// Views are bound before the login check, so they are set up even when the screen finishes
		// at once.
		initViews();

		if (app.userId <= 0) {
			// 没有登陆则去登陆界面
			Intent intent = new Intent(this, UserRegisterActivity.class);
			startActivity(intent);
			finish();
		}

	}

	/** 初始化控件 */
	private void initViews() {

		userInfoLayout = (LinearLayout) findViewById(R.id.my_info_layout);
		userInfoLayout.setOnClickListener(this);
		levelLayout = (LinearLayout) findViewById(R.id.level_layout);
		levelLayout.setOnClickListener(this);

	}

	/** 点击 */
	@Override
	public void onClick(View v) {

		int id = v.getId();

		switch (id) {
		// 我的资料
		case R.id.my_info_layout:
			Intent intent_info = new Intent(this, UserRegisterActivity.class);
			startActivity(intent_info);
			break;

		// 会员特权
		case R.id.level_layout:
			Intent intent_level = new Intent(this, UserLevelActivity.class);
			startActivity(intent_level);
			break;

		default:
			break;
		}

	}

}
