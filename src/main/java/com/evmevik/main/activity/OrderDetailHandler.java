/*
 * Handler for order detail updates, where message 3 carries a pushed order update and message 2
 * asks for a reload.
 */
package com.evmevik.main.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.evmevik.main.data.OrderMessageData;

class OrderDetailHandler extends Handler
{
	final MyOrderDetailActivity activity;
	
	OrderDetailHandler(MyOrderDetailActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) 
	{
		switch (msg.what) 
		{
		    case 3:
		    	
		    	// Pushed updates are handled only while the receiver is registered; otherwise the
		    	// method returns without reaching the superclass call.
		    	if (activity.receiverRegistered)
		    	{
		    		Bundle data = msg.getData();
			    	OrderMessageData orderMesg = (OrderMessageData)data.get("order");
			    	
	        		// Only updates for this screen's order count; state -1 shows the cancelled
	        		// dialog, and any other state reloads.
	        		if (orderMesg.orderID > 0 && orderMesg.orderID == Integer.parseInt(activity.orderId)) {
	        			if (orderMesg.orderState == -1) {
	        				activity.showCancelledDialog();
	        			} else
	        				activity.loadOrder(false);
	        		}
			    	break;
		    	} else
		    		return;
		    case 2:
		    	activity.loadOrder(activity.firstLoad);
		    	break;
		}
		
		super.handleMessage(msg);		
	}
}
