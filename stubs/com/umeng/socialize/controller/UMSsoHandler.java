// Stand-in for the social SDK's single-sign-on handler: signed in only once a sign-in activity result comes back OK for its request code.
package com.umeng.socialize.controller;

import android.app.Activity;
import android.content.Intent;

public class UMSsoHandler {
	private final int requestCode;
	private boolean signedIn;

	public UMSsoHandler(int requestCode) {
		this.requestCode = requestCode;
	}

	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
		signedIn = requestCode == this.requestCode && resultCode == Activity.RESULT_OK && data != null;
	}
}
