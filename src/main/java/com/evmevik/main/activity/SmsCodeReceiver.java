/*
 * Broadcast receiver that reads each message in the intent's "pdus" extra. For each body whose
 * sender is non-empty, it asks the registration activity to extract a code. Any code found is
 * stored as pendingText, and message 1 is sent so the handler fills the code field on its own
 * thread.
 */
package com.evmevik.main.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsMessage;
import android.text.TextUtils;
import android.util.Log;

class SmsCodeReceiver extends BroadcastReceiver {

    final UserRegisterActivity activity;

    SmsCodeReceiver(UserRegisterActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        Object[] pdus = (Object[])intent.getExtras().get("pdus");
        for (Object pdu : pdus) {
        	SmsMessage smsMessage = SmsMessage.createFromPdu((byte[])pdu);
        	String body = smsMessage.getMessageBody();
            Log.d("logo","message received");
            String sender = smsMessage.getOriginatingAddress();
            Log.d("logo","from     "+sender);
            // Messages without a sender address are skipped.
            if (!TextUtils.isEmpty(sender)) {
            	String code = this.activity.extractCode(body);
            	if (!TextUtils.isEmpty(code)) {
            		this.activity.pendingText = code;
            		// pendingText is set before the message is sent, so the handler reads this
            		// code.
            		this.activity.handler.sendEmptyMessage(1);
            	}
            }
        }
    }

}
