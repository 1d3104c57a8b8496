package com.evmevik.main.wxapi;

import com.evmevik.main.DaijiaApp;
import com.evmevik.main.R;
import com.evmevik.main.util.PrefsStore;
import com.evmevik.main.util.RequestParams;
import com.evmevik.main.util.RequestSender;
import com.evmevik.main.util.ResponseListener;

/**
 * Tells the server about a finished share, so it can grant the share reward. Only a share the
 * chat app reports as sent is told; the reply (request 21, a ShareReqData) goes to listener, the
 * share screen that started it.
 */
public class ShareReporter {
	/** Set by the share screen; receives the server's reply. */
	public static ResponseListener listener;

	/** key names the share kind; result is the errcode_ string id the chat app's reply mapped to. */
	public static void report(String key, int result) {
		DaijiaApp app = DaijiaApp.getInstance();
		if (app == null || result != R.string.errcode_success) {
			return;
		}
		PrefsStore prefs = PrefsStore.getInstance(app);
		prefs.putBoolean("is_share", true);
		RequestParams params = new RequestParams();
		params.put("user_id", prefs.getInt("user_id"));
		params.put("user_token", prefs.getString("user_token"));
		params.put("type", key);
		RequestSender.send(21, params, listener);
	}
}
