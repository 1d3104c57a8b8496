/*
 * Base screen whose onCreate caches the application object and preferences store, then copies the
 * saved user id, token, mobile and city into the application. onResume and onPause report page
 * start and end under one fixed page name to Umeng, and flip a shared foreground flag.
 */
package com.evmevik.main.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.evmevik.main.DaijiaApp;
import com.evmevik.main.util.PrefsStore;
import com.evmevik.main.util.TextUtil;
import com.umeng.analytics.MobclickAgent;

public class BaseActivity extends Activity
{
	protected PrefsStore prefs;
	protected DaijiaApp app;
	private final String pageName = "BaseActivity";
	/**
	 * Shared by every subclass: a leaving screen pauses before the next one resumes, so it reads
	 * true while any of them is in front.
	 */
	public static boolean resumed = false;
	
	@Override
	protected void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		app = (DaijiaApp)getApplication();
		prefs = PrefsStore.getInstance(getApplicationContext());
		MobclickAgent.setDebugMode(true);
		MobclickAgent.openActivityDurationTrack(false);
		MobclickAgent.updateOnlineConfig(this);
		// Must follow the two assignments above, since loadUserInfo reads prefs and writes into
		// app.
		loadUserInfo();
	}
	
	/**
	 * The pay row's choices as RentActivity.updatePayType builds them: the account's pay string
	 * (with the balance when above zero), then cash.
	 */
	protected String[] payChoices() {
		String balance = prefs.getString("balance");
		String payDetail = prefs.getString("payString");
		// balance must parse as a float; e.g. 12.5 is appended to the pay string, while 0 is not.
		if (!TextUtil.isEmpty(balance) && Float.parseFloat(balance) > 0)
			payDetail += "(余额￥" + balance + ")";
		return new String[] { payDetail, "现金支付" };
	}

	public void onBack(View v)
	{
		finish();
	}
	
	private void loadUserInfo()
	{
		app.userId = prefs.getInt("user_id");
		app.userToken = prefs.getString("user_token");
		app.userMobile = prefs.getString("user_mobile");
		app.userCity = prefs.getString("user_city");
	}
	
	protected void onResume() {
		super.onResume();
	    resumed = true;
	    MobclickAgent.onPageStart(pageName);
	    MobclickAgent.onResume(this);
	};
	
	protected void onPause() {
		super.onPause();
	    resumed = false;
	    MobclickAgent.onPageEnd(pageName);
	    MobclickAgent.onPause(this);
	};
}
