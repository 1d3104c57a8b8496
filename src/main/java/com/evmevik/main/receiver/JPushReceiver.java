/*
 * Routes JPush broadcasts to screens. Custom messages and opened notifications are split by title:
 * the fixed driver title means order updates, and any other title is treated as a promotion. Order
 * data either opens an order screen or is rebroadcast to order screens that are already showing.
 * Promotions open a dialog activity with pop and close URLs. Every choice reads the app's
 * isRunning flag and static visibility flags kept by other activities.
 */
package com.evmevik.main.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.evmevik.main.DaijiaApp;
import com.evmevik.main.activity.ChooseDriverActivity;
import com.evmevik.main.activity.DriverInfoActivity;
import com.evmevik.main.activity.MainActivity;
import com.evmevik.main.activity.MyOrderDetailActivity;
import com.evmevik.main.activity.OrderPayActivity;
import com.evmevik.main.activity.PromotionDialogActivity;
import com.evmevik.main.activity.UserOrderActivity;
import com.evmevik.main.data.OrderMessageData;
import com.evmevik.main.parser.JsonConverter;
import com.evmevik.main.util.TextUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Jpush接收广播
 * 
 */
public class JPushReceiver extends BroadcastReceiver {

	/**
	 * Registration-id broadcasts are ignored, custom messages go to dispatchMessage, and opened
	 * notifications are handled inline below.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		if(JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())){
			//不处理该动作
		}
		else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
			dispatchMessage(context,bundle);
		} 
		else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			String title=bundle.getString(JPushInterface.EXTRA_TITLE);
			String msg=bundle.getString(JPushInterface.EXTRA_MESSAGE);
			String extras=bundle.getString(JPushInterface.EXTRA_EXTRA);
			//司机通知
			if(title.equals("安师傅")){
				// Navigation only happens when none of the order-detail, payment, driver-choice or
				// driver-selecting screens is up, so a tap does not interrupt those flows.
				if(!MyOrderDetailActivity.visible &&
				   !OrderPayActivity.visible &&
				   !ChooseDriverActivity.isForeground &&
				   !DriverInfoActivity.isDriverSelecting){
					try {
						JSONObject obj = new JSONObject(extras);
						if(obj.has("order_id")){
	                        if (DaijiaApp.getInstance().isRunning) {
	                            // The received intent is retargeted rather than rebuilt, so its
	                            // JPush extras travel along with order_id.
	                            intent.setClass(context, UserOrderActivity.class);
	                        } else {
	                            intent.setClass(context, MainActivity.class);
	                        }
	                        intent.putExtra("order_id", obj.getString("order_id"));
	                    }else {
	                        intent.setClass(context, MainActivity.class);
	                    }
	                } catch (JSONException e) {
	                    // Extras that fail to parse fall back to MainActivity with no order_id.
	                    intent.setClass(context, MainActivity.class);
	                }
					// NEW_TASK is needed because a receiver's context has no activity task to
					// start into.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
			        context.startActivity(intent);
				}
			}
			//活动通知
			else{
				if(!PromotionDialogActivity.isVisible){
					String pop = null;
					String close = null;
                    try {
						JSONObject obj = new JSONObject(extras);
						// getString throws on a missing key, so if "pop" exists but "close" does
						// not, pop keeps its value while close stays null.
						pop = obj.getString("pop");
						close = obj.getString("close");
					} catch (JSONException e) {}
                    
					// When the app is not running, MainActivity receives the same URL extras
					// instead of the dialog.
					if (DaijiaApp.getInstance().isRunning) {
						intent = new Intent(context, PromotionDialogActivity.class);
						intent.putExtra("pop_url", pop);
						intent.putExtra("close_url", close);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent);
					}else {
						intent = new Intent(context, MainActivity.class);
						intent.putExtra("pop_url", pop);
						intent.putExtra("close_url", close);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
						context.startActivity(intent);
					}
				}
			}
		}
	}

	/**
	 * 根据消息类型分发显示
	 * 
	 * @param context
	 * @param bundle
	 */
	private void dispatchMessage(Context context, Bundle bundle) {
		String title= bundle.getString(JPushInterface.EXTRA_TITLE);
		if(title.equals("安师傅")){
			showOrderMessage(context, bundle);
		}else {
			String extras=bundle.getString(JPushInterface.EXTRA_EXTRA);//活动推送扩展参数，url
			// A promotion message arriving while the app is not running is dropped.
			if(DaijiaApp.getInstance().isRunning)
				startPromotionDialog(context, extras);	
		}
	}

	/**
	 * 显示代驾信息
	 * @param context
	 * @param bundle
	 */
	private void showOrderMessage(Context context, Bundle bundle) {
		String title= bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE);
		String text= bundle.getString(JPushInterface.EXTRA_MESSAGE);
        String extras=bundle.getString(JPushInterface.EXTRA_EXTRA);
        
        Log.i("活动推送消息：", "extras:"+extras+"title:"+title+"msg:"+text);
        
		// An empty instance stands in when extras are empty or fail to parse, so orderID stays at
		// its default and nothing is sent.
		OrderMessageData data = new OrderMessageData();
		if (!TextUtil.isEmpty(extras)) {
			try {
				data = (OrderMessageData) new JsonConverter().parse(extras);
			} catch (JSONException e) {
			}
		}
		Log.i("orderid：",""+data.orderID);
		if(DaijiaApp.getInstance().isRunning){
			Intent intent = new Intent();

			// Branch order matters. With state 5 and pay 0, a visible order screen gets a
			// broadcast carrying the order; otherwise UserOrderActivity opens with order_id. With
			// state 5 and non-zero pay, the later "> 2" branch applies. State 20 never reaches
			// that branch. For 2 or 20 it goes to UserOrderActivity or the detail dialog,
			// depending on whether detail is visible. State -1 is delivered only to a visible
			// detail screen. Anything else, such as state 3 with no detail or pay screen visible,
			// is discarded.
			if (data != null && data.orderID > 0) {
		        //订单状态为5且pay为0：推送给订单详细界面或打开订单界面
		        if (data.orderState == 5 && data.pay == 0) {

		            if (MyOrderDetailActivity.visible || 
		            	OrderPayActivity.visible || 
						ChooseDriverActivity.isForeground || 
						DriverInfoActivity.isDriverSelecting) {
		            	
		                intent.putExtra("order", data);
		                intent.setAction("com.anshifu.main.MyOrderDetailActivity.ACT_MESSAGE_RECEIVED_ACTION");
		            } else {
		               	intent.setClass(context, UserOrderActivity.class);
		               	intent.putExtra("order_id", "" + data.orderID);
		               	intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		            	context.startActivity(intent);
		            	return;
		            }
		        } 
		        //订单详情未显示时打开订单界面
		        else if ((data.orderState == 2 || data.orderState == 20)&& !MyOrderDetailActivity.visible) {
		        	
		           	intent.setClass(context, UserOrderActivity.class);
		           	intent.putExtra("order_id", "" + data.orderID);
		           	intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		           	context.startActivity(intent);
		           	return;
		        }
		        //弹出对话框显示订单详细信息
		        else if ((data.orderState == 2 || data.orderState == 20)&& MyOrderDetailActivity.visible ) {
		        	
		            // This dialog broadcast carries no order extra, only the action.
		            intent.setAction("com.anshifu.main.OrderDetailDialog.DIALOG_MESSAGE_RECEIVED_ACTION");
		        } 
		        //推送到 订单详情界面
		        else if ((data.orderState > 2) &&
		        		 (MyOrderDetailActivity.visible || OrderPayActivity.visible)) {
		        	
		            intent.putExtra("order", data);
		            intent.setAction("com.anshifu.main.MyOrderDetailActivity.ACT_MESSAGE_RECEIVED_ACTION");
		        } 
		        //若订单详细信息未显示，则不显示该推送消息
		        else if (data.orderState == -1 && MyOrderDetailActivity.visible) {
		        	
		            intent.putExtra("order", data);
		            intent.setAction("com.anshifu.main.MyOrderDetailActivity.ACT_MESSAGE_RECEIVED_ACTION");
		        } else {
		            return;
		        }

		        // The broadcast is implicit, identified only by its action string, for whichever
		        // receivers registered for it.
		        context.sendBroadcast(intent);
			}
		}
	}

	/**
	 * 开启活动窗口
	 * @param context
	 * @param extras
	 */
	private void startPromotionDialog(Context context, String extras) {
		String pop = null;
		String close = null;
		
		try {
			JSONObject obj = new JSONObject(extras);
			pop = obj.getString("pop");
			close = obj.getString("close");
		} catch (JSONException e) {

		}
		// The dialog starts even if parsing failed, so it may receive null URLs.
		Intent intent = new Intent(context, PromotionDialogActivity.class);
		intent.putExtra("pop_url", pop);
		intent.putExtra("close_url", close);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

}
