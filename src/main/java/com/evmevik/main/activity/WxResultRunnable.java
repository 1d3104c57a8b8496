package com.evmevik.main.activity;

class WxResultRunnable implements Runnable {

    final WxResultReceiver receiver;

    WxResultRunnable(WxResultReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
	public void run() {
        if (receiver.activity.optionCheckBox.isChecked()) {
            receiver.activity.performRechargeAction();
        }
        else {
            receiver.activity.performRechargeFallback();
        }
	}
}
