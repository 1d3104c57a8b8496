// Stand-in for the social SDK's service settings: the sign-in handlers by request code; none is set up, so nobody is signed in.
package com.umeng.socialize.controller;

import android.util.SparseArray;

public class UMSocialConfig {
	private final SparseArray<UMSsoHandler> ssoHandlers = new SparseArray<UMSsoHandler>();

	/** Test hook: a sign-in handler for a request code. */
	public void setSsoHandler(UMSsoHandler handler, int requestCode) {
		ssoHandlers.put(requestCode, handler);
	}

	public UMSsoHandler getSsoHandler(int requestCode) {
		return ssoHandlers.get(requestCode);
	}
}
