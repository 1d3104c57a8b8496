/*
 * Handles push broadcasts from the PushManager SDK. It acknowledges each delivered message and
 * turns its JSON payload into a direct activity launch or a status-bar notification. onReceive
 * switches on the bundle's integer "action". For the case that carries payload, taskid and
 * messageid, it sends a feedback receipt, logs the text and passes it to handlePayload.
 * handlePayload parses the payload and picks a target activity from its type and from
 * BaseActivity.resumed. For order messages while an activity is resumed, it also routes the order,
 * either by broadcast to open order screens or by opening the order list, depending on static
 * visibility flags of those activities.
 */
package com.evmevik.main.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.evmevik.main.activity.BaseActivity;
import com.evmevik.main.activity.ChooseDriverActivity;
import com.evmevik.main.activity.DriverInfoActivity;
import com.evmevik.main.activity.MainActivity;
import com.evmevik.main.activity.MessageNoticeActivity;
import com.evmevik.main.activity.MyOrderDetailActivity;
import com.evmevik.main.activity.OrderPayActivity;
import com.evmevik.main.activity.PromotionDialogActivity;
import com.evmevik.main.activity.UserOrderActivity;
import com.evmevik.main.data.OrderMessageData;
import com.igexin.sdk.PushManager;

import org.json.JSONException;
import org.json.JSONObject;

public class GeTuiPushReceiver extends BroadcastReceiver {
	/**
	 * Each payload text is appended here with a trailing newline. The field is static, so it
	 * builds up across receiver instances.
	 */
	public static StringBuilder payloadLog = new StringBuilder();

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		Log.d("GetuiSdkDemo",
				"onReceive() action=" + bundle.getInt("action"));
		switch (bundle.getInt("action")) {
		case 10001:
			byte[] payload = bundle.getByteArray("payload");
			String taskid = bundle.getString("taskid");
			String messageid = bundle.getString("messageid");

			// The receipt for this taskid and messageid is sent before the payload is handled. Its
			// boolean result is only printed.
			boolean result = PushManager.getInstance().sendFeedbackMessage(
					context, taskid, messageid, 90001);
			System.out.println("第三方回执接口调用"
					+ (result ? "成功" : "失败"));

			if (payload != null) {
				// Decodes with the platform default charset, which on Android is UTF-8.
				String msgContent = new String(payload);
				Log.i("receiver payload : ", msgContent);

				payloadLog.append(msgContent);
				payloadLog.append("\n");

				handlePayload(context, msgContent);

			}
			break;

		case 10002:
			// 获取ClientID(CID)
			bundle.getString("clientid");

			break;

		default:
			break;
		}
	}

	/**
	 * Missing keys keep their defaults: type 0, empty title and content, null image URLs, share 1
	 * and no order data. A JSONException stops parsing at the failing key but keeps the values
	 * already read, and display still goes ahead. For example, non-JSON text leaves type 0 and
	 * yields a MainActivity notification with an empty title.
	 */
	private void handlePayload(Context context, String msgContent) {
		int type = 0;
		String title = "";
		String content = "";
		String promptImg = null;
		String closeImg = null;
		int share = 1;
		OrderMessageData omData = null;
		try {
		JSONObject payload = new JSONObject(msgContent);
			if(payload.has("type")){
		    	type = payload.getInt("type");
		    }
			if(payload.has("title")){
		        title = payload.getString("title");
		    }
			if(payload.has("content")){
		        content = payload.getString("content");
		    }
			if (payload.has("extras")) {
				JSONObject pushData = payload.getJSONObject("extras");
				// Order data is built only for type 1 and only when "extras" exists. A type 1
				// payload without extras therefore reaches the notification with omData null and
				// no order_id extra.
				if(type == 1){
				    omData = new OrderMessageData();
				}
				if(pushData.has("pop")){
					promptImg = pushData.getString("pop");
			    }
				if(pushData.has("close")){
					closeImg = pushData.getString("close");
			    }
				if(pushData.has("share_type")){
					share = pushData.getInt("share_type");
			    }
				if(omData != null && pushData.has("order_id")){
					omData.orderID = pushData.getInt("order_id");
				}
				if(omData != null && pushData.has("order_state")){
					omData.orderState = pushData.getInt("order_state");
				}
				if(omData != null && pushData.has("driver_id")){
					omData.driverID = pushData.getInt("driver_id");
				}
				if(omData != null && pushData.has("pay_state")){
					omData.pay = pushData.getInt("pay_state");
				}
			} else {
				share = 1;
				omData = null;
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		Intent resultIntent = null;
		// A promotion (type 2) while an activity is resumed skips the notification and opens the
		// dialog at once. FLAG_ACTIVITY_NEW_TASK is required to start an activity from a
		// receiver's non-activity context.
		if(BaseActivity.resumed && type == 2){
			resultIntent = new Intent(context, PromotionDialogActivity.class);
			resultIntent.putExtra("pop_url", promptImg);
			resultIntent.putExtra("close_url", closeImg);
			resultIntent.putExtra("share", share);
			resultIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(resultIntent);
		}else{
			
			// Each type goes to its own screen when an activity is resumed, and to MainActivity
			// otherwise. For example, type 3 with nothing resumed opens MainActivity with
			// to_message=true.
			if(type == 1){//订单
				if (BaseActivity.resumed) {
					resultIntent = new Intent(context, UserOrderActivity.class);
				} else {
					resultIntent = new Intent(context, MainActivity.class);
				}
				if (omData != null) {
					// The id travels as a String; orderID 42 becomes "42".
					resultIntent.putExtra("order_id", new StringBuilder(String.valueOf(omData.orderID)).toString());
				}
			}else if(type == 2){//活动
				if (BaseActivity.resumed) {
					resultIntent = new Intent(context, PromotionDialogActivity.class);
				} else {
					resultIntent = new Intent(context, MainActivity.class);
				}
				resultIntent.putExtra("pop_url", promptImg);
				resultIntent.putExtra("close_url", closeImg);
				resultIntent.putExtra("share", share);
			}else if(type == 3){//消息
				if (BaseActivity.resumed) {
					resultIntent = new Intent(context, MessageNoticeActivity.class);
				} else {
					resultIntent = new Intent(context, MainActivity.class);
					resultIntent.putExtra("to_message", true);
				}
			}else{
				resultIntent = new Intent(context, MainActivity.class);
			}
			// Request code 0 with FLAG_UPDATE_CURRENT reuses one pending intent, so each new push
			// overwrites the extras of the previous one.
			PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, resultIntent,
					PendingIntent.FLAG_UPDATE_CURRENT);
			
			NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
			
			mBuilder.setSmallIcon(2130837750);
			mBuilder.setContentTitle(title);
			mBuilder.setContentText(content);
			mBuilder.setWhen(System.currentTimeMillis());
			mBuilder.setContentIntent(pendingIntent);
			Notification notification = mBuilder.getNotification();
			// Auto-cancel removes the notification when tapped. DEFAULT_ALL turns on default
			// sound, vibration and lights.
			notification.flags = notification.flags | Notification.FLAG_AUTO_CANCEL;
			notification.defaults = Notification.DEFAULT_ALL;
			NotificationManager notificationManager = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
			// Id 0 is reused, so a new push replaces the previous notification instead of
			// stacking.
			notificationManager.notify(0, notification);
			
			// This second path runs after the notification is already posted. It either broadcasts
			// the order to open order screens or opens the order list directly.
			if(type == 1 && BaseActivity.resumed){
				Intent messageIntent = new Intent();
				if(omData != null){
					// Orders without a positive id get only the notification.
					if(omData.orderID > 0){
						// State 5 unpaid goes to any of four visible screens, or else opens
						// UserOrderActivity. State 2 or 20 notifies the detail dialog. Other
						// states above 2 reach the detail or pay screen, and -1 reaches only the
						// detail screen. For example, state 5 with pay 1 fails the first test,
						// falls to the "above 2" branch, and broadcasts only if the detail or pay
						// screen is visible.
						if(omData.orderState == 5 && omData.pay == 0){
							if(MyOrderDetailActivity.visible || OrderPayActivity.visible || ChooseDriverActivity.isForeground || DriverInfoActivity.isDriverSelecting){
								messageIntent.putExtra("order", omData);
								messageIntent.setAction("com.anshifu.main.MyOrderDetailActivity.ACT_MESSAGE_RECEIVED_ACTION");
							}else{
								messageIntent.setClass(context, UserOrderActivity.class);
								messageIntent.putExtra("order_id", new StringBuilder(String.valueOf(omData.orderID)).toString());
								messageIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								context.startActivity(messageIntent);
								return;
							}
						}else{
							if(omData.orderState == 2 || omData.orderState == 20){
								if(MyOrderDetailActivity.visible){
									// Unlike the other broadcasts, this one carries no order
									// extra.
									messageIntent.setAction("com.anshifu.main.OrderDetailDialog.DIALOG_MESSAGE_RECEIVED_ACTION");
								}else{
									messageIntent.setClass(context, UserOrderActivity.class);
									messageIntent.putExtra("order_id", new StringBuilder(String.valueOf(omData.orderID)).toString());
									messageIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									context.startActivity(messageIntent);
									return;
								}
							}else if(omData.orderState > 2){
								if(MyOrderDetailActivity.visible || OrderPayActivity.visible){
									messageIntent.putExtra("order", omData);
									messageIntent.setAction("com.anshifu.main.MyOrderDetailActivity.ACT_MESSAGE_RECEIVED_ACTION");
								}else{
									return;
								}
							}else if(omData.orderState == -1){
								if(MyOrderDetailActivity.visible){
									messageIntent.putExtra("order", omData);
									messageIntent.setAction("com.anshifu.main.MyOrderDetailActivity.ACT_MESSAGE_RECEIVED_ACTION");
								}else{
									return;
								}
							}else{
								return;
							}
						}					
						// An implicit broadcast that carries only the action string set above.
						// Only receivers registered for that action get it.
						context.sendBroadcast(messageIntent);
					}
				}
			}
	    }
	}
}
