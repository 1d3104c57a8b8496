/*
 * Click handler that starts a phone call through PhoneUtils using the number held in a string
 * resource.
 */
package com.evmevik.main.activity;

import android.view.View;

import com.evmevik.main.util.PhoneUtils;

class HelpAboutClickListener implements View.OnClickListener {

	final HelpAboutActivity activity;

	HelpAboutClickListener(HelpAboutActivity helpaboutactivity) {
		activity = helpaboutactivity;
	}

	@Override
	public void onClick(View view) {
		PhoneUtils.callPhone(activity, activity.getString(0x7f090001));
	}
}
