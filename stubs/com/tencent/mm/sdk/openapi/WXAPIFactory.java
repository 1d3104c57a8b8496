// Stand-in for the chat SDK's factory: the chat app is not installed (support level 0, sendReq false) until a test calls setInstalledApp.
// A payment it accepts stays unpaid unless a test calls setPaySucceeds: then the provider's notice reaches the server stand-in
// and the chat app answers the app's pay entry screen with success.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class WXAPIFactory {
	private static int installedSupportApi = 0;
	private static boolean paySucceeds;
	private static final List<BaseReq> sentRequests = new ArrayList<BaseReq>();

	public static IWXAPI createWXAPI(Context context, String appId) {
		return createWXAPI(context, appId, false);
	}

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new LocalApi(context, appId);
	}

	/** Test hook: whether the payments the chat app accepts later are paid. */
	public static void setPaySucceeds(boolean succeeds) {
		paySucceeds = succeeds;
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
		private final Context context;
		private String appId;

		LocalApi(Context context, String appId) {
			this.context = context;
			this.appId = appId;
		}

		@Override
		public boolean registerApp(String appId) {
			if (installedSupportApi == 0) return false;
			this.appId = appId;
			return true;
		}

		/**
		 * The chat app answers by starting the app's entry screen with the extra "wx_errcode" (and
		 * "wx_command", a ConstantsAPI command, send-message when absent); that answer goes to the
		 * handler. An intent without it carries no answer.
		 */
		@Override
		public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
			if (intent == null || handler == null || !intent.hasExtra("wx_errcode")) return false;
			BaseResp resp;
			if (intent.getIntExtra("wx_command", ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) == ConstantsAPI.COMMAND_PAY_BY_WX) {
				PayResp pay = new PayResp();
				pay.extData = intent.getStringExtra("wx_ext_data");
				resp = pay;
			} else {
				resp = new SendMessageToWX.Resp();
			}
			resp.errCode = intent.getIntExtra("wx_errcode", 0);
			handler.onResp(resp);
			return true;
		}

		@Override
		public boolean sendReq(BaseReq req) {
			if (installedSupportApi == 0 || req == null) return false;
			sentRequests.add(req);
			if (paySucceeds && req instanceof PayReq) {
				String prepayId = ((PayReq) req).prepayId;
				try {
					backend.Backend.post("/tenpay/notify", new JSONObject().put("id", prepayId).put("sign", backend.WalletApi.sign(prepayId)));
				} catch (JSONException e) {
					throw new IllegalStateException(e);
				}
				context.startActivity(new Intent().setClassName(context, context.getPackageName() + ".wxapi.WXPayEntryActivity")
						.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("wx_errcode", 0)
						.putExtra("wx_command", ConstantsAPI.COMMAND_PAY_BY_WX).putExtra("wx_ext_data", ((PayReq) req).extData));
			}
			return true;
		}

		@Override
		public int getWXAppSupportAPI() {
			return installedSupportApi;
		}
	}
}
