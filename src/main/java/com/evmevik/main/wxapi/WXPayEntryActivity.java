/*
 * Shows the pay result layout and receives WeChat payment results through the SDK. A successful
 * payment is broadcast inside this app, carrying an order object when extData holds a positive
 * order ID. A failed payment shows an error toast, and either way the activity finishes. It also
 * implements ResponseListener, reporting server pay data by toast.
 */
package com.evmevik.main.wxapi;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.evmevik.main.R;
import com.evmevik.main.activity.BaseActivity;
import com.evmevik.main.data.BaseData;
import com.evmevik.main.data.OrderMessageData;
import com.evmevik.main.data.WechatPayData;
import com.evmevik.main.util.ResponseListener;
import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends BaseActivity implements ResponseListener,IWXAPIEventHandler{
	
	private IWXAPI api;
	private ProgressDialog progressDialog;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_result);
    	
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		api.handleIntent(getIntent(), this);
	}

	@Override
	public void onResponse(int what, BaseData data) {
		// Any pending progress dialog is dismissed and dropped first, whatever the response.
		if(progressDialog != null){
			progressDialog.cancel();
			progressDialog = null;
		}
		// Only response code 28 with data is handled, and both status branches show the same
		// message:status toast.
		if (data != null && what == 28) {
			final WechatPayData weChatCallbackData = (WechatPayData) data;
			if (weChatCallbackData.status == 0) {
				Toast toast = Toast.makeText(this, weChatCallbackData.message + ":"
						+ weChatCallbackData.status, Toast.LENGTH_SHORT);
				toast.show();
			} else {
				//错误处理
				Toast toast = Toast.makeText(this, weChatCallbackData.message + ":"
						+ weChatCallbackData.status,Toast.LENGTH_SHORT);
				toast.show();
			}
		}
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		
		setIntent(intent);
        api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	/**
	 * 支付回调方法
	 * 错误码为0时广播支付结果，否则提示支付失败
	 */
	@Override
	public void onResp(BaseResp resp) {
		// Responses of other types skip straight to finish.
		if(resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX){
			if(resp.errCode == BaseResp.ErrCode.ERR_OK){
				final int orderID = Integer.parseInt(((PayResp)resp).extData);
				Intent intent = new Intent();
				// With a positive ID the order gets payResult 1 and orderState 5 and is sent on
				// the order-pay action; otherwise only the other action is sent, with no extras.
				if(orderID > 0){
					OrderMessageData order = new OrderMessageData();
					order.orderID = orderID;
					order.payResult = 1;
					order.orderState = 5;
					intent.putExtra("order", order);
					intent.setAction("com.anshifu.main.OrderPayActivity.WXP_MESSAGE_RECEIVED_ACTION");
				}else{
					intent.setAction("com.anshifu.main.UserBRActivity.WXR_MESSAGE_RECEIVED_ACTION");
				}
				// setPackage limits delivery to receivers in this app.
				intent.setPackage(getPackageName());
				sendBroadcast(intent);
				finish();
				return;
			}else{
				Toast.makeText(this, R.string.wx_pay_error, Toast.LENGTH_SHORT).show();
			}
		}
		
		
		finish();
	}
}
