// Stand-in for the chat SDK's factory: the chat app is not installed (support level 0, sendReq false) until a test calls setInstalledApp.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

import java.util.ArrayList;
import java.util.List;

public class WXAPIFactory {
	private static int installedSupportApi = 0;
	private static final List<BaseReq> sentRequests = new ArrayList<BaseReq>();

	public static IWXAPI createWXAPI(Context context, String appId) {
		return createWXAPI(context, appId, false);
	}

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new LocalApi(appId);
	}

	/** Test hook: the API level of the installed chat app; 0 means not installed. */
	public static void setInstalledApp(int supportApi) {
		installedSupportApi = supportApi;
	}

	/** Test hook: the requests the installed chat app accepted, oldest first. */
	public static List<BaseReq> getSentRequests() {
		return sentRequests;
	}

	private static final class LocalApi implements IWXAPI {
		private String appId;

		LocalApi(String appId) {
			this.appId = appId;
		}

		@Override
		public boolean registerApp(String appId) {
			if (installedSupportApi == 0) return false;
			this.appId = appId;
			return true;
		}

		/** No response ever comes back from the chat app here, so nothing is handed on. */
		@Override
		public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
			return false;
		}

		@Override
		public boolean sendReq(BaseReq req) {
			if (installedSupportApi == 0 || req == null) return false;
			sentRequests.add(req);
			return true;
		}

		@Override
		public int getWXAppSupportAPI() {
			return installedSupportApi;
		}
	}
}
