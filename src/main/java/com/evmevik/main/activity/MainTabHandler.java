/*
 * Handler that treats each message's what code as a page index and moves the banner pager to that
 * page.
 */
package com.evmevik.main.activity;

import android.os.Handler;
import android.os.Message;

class MainTabHandler extends Handler {
    final MainActivity activity;

    MainTabHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
    	activity.bannerPager.setCurrentItem(msg.what);
        super.handleMessage(msg);
    }
}
