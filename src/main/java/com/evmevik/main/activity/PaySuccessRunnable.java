/*
 * Shows the payment-success toast with the application context, then sends the paying activity to
 * its next page with its current order, reaching it through the receiver.
 */
package com.evmevik.main.activity;

import com.evmevik.main.R;
import android.widget.Toast;

class PaySuccessRunnable implements Runnable {
	final PayMessageReceiver receiver;
	
	PaySuccessRunnable(PayMessageReceiver receiver) {
		this.receiver = receiver;
	}
	
	@Override
	public void run() {
		Toast.makeText(
				receiver.activity.getApplicationContext(),
				R.string.order_pay_success, Toast.LENGTH_SHORT)
				.show();
		receiver.activity.goNextPage(receiver.activity.order);
	}
}
