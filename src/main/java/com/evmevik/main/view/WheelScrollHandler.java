/*
 * Drives a WheelView's fling or settling animation one message at a time. Each step advances the
 * scroller, passes the change since the last step to doScroll and re-posts itself until the
 * scroller finishes. It then ends with finishScrolling for message 0 or stopScrolling otherwise.
 */
package com.evmevik.main.view;

import android.os.Handler;
import android.os.Message;

class WheelScrollHandler extends Handler {

    final WheelView wheel;

    /**
     * Default constructor
     *
     * @param wheelView
     *            the wheel view
     */
    WheelScrollHandler(WheelView wheelView) {
        wheel = wheelView;
    }

    /**
     * 当有滚动消息到来时触发
     * @param msg
     *            当前的消息
     */
    @Override
    public void handleMessage(Message msg) {
        // 将当前滚动的数据传递给建立的新滚动动画
        wheel.scroller.computeScrollOffset();
        int currY = wheel.scroller.getCurrY();
        // delta is previous minus current: lastScrollY 100 and currY 90 scroll the wheel by 10.
        int delta = wheel.lastScrollY - currY;
        wheel.lastScrollY = currY;
        if (delta != 0) {
            wheel.doScroll(delta);
        }

        // 1像素移动会被认为是结束的
        if (Math.abs(currY - wheel.scroller.getFinalY()) < 1) {
            currY = wheel.scroller.getFinalY();
            wheel.scroller.forceFinished(true);
        }
        if (!wheel.scroller.isFinished()) {
            wheel.animationHandler.sendEmptyMessage(msg.what);
        } else if (msg.what == 0) {
            wheel.finishScrolling();
        } else {
            wheel.stopScrolling();
        }
    }
}
