/*
 * Runs after the result broadcast: it requests an invoice if the invoice box is checked and
 * otherwise returns to the main activity.
 */
package com.evmevik.main.activity;

class WxResultRunnable implements Runnable {

    final WxResultReceiver receiver;

    WxResultRunnable(WxResultReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
	public void run() {
        if (receiver.activity.invoiceCheckBox.isChecked()) {
            receiver.activity.requestInvoice();
        }
        else {
            receiver.activity.goToMainActivity();
        }
	}
}
