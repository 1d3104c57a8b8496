package com.evmevik.main.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class MainMessageHandler extends Handler {
    final MainActivity activity;

    MainMessageHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {

    	// 99 hides the pump pit layout only if it is visible. It hides it and scrolls to the top.
    	if (msg.what == 99) {
            if (activity.pumpPitLayout.getVisibility() == View.VISIBLE) {
                activity.pumpPitLayout.setVisibility(View.GONE);
                activity.scrollView.fullScroll(View.FOCUS_UP);
            }
        } else if (msg.what == 88) {
            // countdown tick: update the text, or close the popup and place the order when it runs out
            if (activity.countdown > 0) {
                activity.countdownText.setText(new StringBuilder().append(activity.countdown).toString());
            } else {
                activity.payPopup.dismiss();
                if (activity.popupTimer != null) {
                    activity.popupTimer.cancel();
                    activity.popupTimer = null;
                }
                activity.requestOrder();
            }
            MainActivity mainActivity = activity;
            // The decrement comes after the check. A countdown of 3 shows 3, 2, 1 and places the
            // order on the fourth tick.
            mainActivity.countdown = mainActivity.countdown - 1;
        } else if (msg.what == 66) {
            // 66 comes from PeriodicCheckTask.
            activity.requestUserAccount();
        }
    }
}
