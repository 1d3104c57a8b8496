/*
 * Receives share results returned by the WeChat SDK. The activity registers with the SDK and hands
 * it each incoming intent. In onResp it shows a toast for the outcome, reports it and finishes.
 */
package com.evmevik.main.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.evmevik.main.R;
import com.evmevik.main.activity.BaseActivity;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信分享的实现类
 */
public class WXEntryActivity extends BaseActivity implements IWXAPIEventHandler{
	private IWXAPI api;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);

		api.registerApp("YOUR_WECHAT_APP_ID");
		api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		// The intent is swapped before handling, so getIntent stays current when the activity is
		// reused.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		int result = R.string.errcode_unknown;
		// Only success, user cancel and auth denied get their own message; any other code falls
		// back to the unknown one.
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			result = R.string.errcode_success;
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			result = R.string.errcode_cancel;
			break;
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			result = R.string.errcode_deny;
			break;
		default:
			result = R.string.errcode_unknown;
			break;
		}

		// The string resource id, not its text, is what is passed to the report.
		Toast.makeText(this, result, Toast.LENGTH_LONG).show();
		ShareReporter.report("share_req", result);
		finish();
	}
}
