package com.evmevik.main.view;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Wheel scrolled gestures listener
 */
class WheelGestureListener extends GestureDetector.SimpleOnGestureListener {
    final WheelView wheel;

    /**
     * Default constructor
     *
     * @param wheelView
     *            the wheel view
     */
    WheelGestureListener(WheelView wheelView) {
        wheel = wheelView;
    }

    /**
     * 处理用户在屏幕上的按下动作
     * 
     * @param event
     *            触发的动作
     * @return true-scrolling is just stopping，否则返回false
     */
    @Override
    public boolean onDown(MotionEvent event) {
        // A touch during a fling stops it and drops pending scroll messages. Returning true
        // consumes the gesture.
        if (wheel.isScrolling) {
            wheel.scroller.forceFinished(true);
            wheel.cancelMessages();
            return true;
        }
        return false;
    }

    /**
     * 当发生滚动时触发
     * 
     * @param e1
     *            先前触发的动作
     * @param e2
     *            当前触发的动作
     * @param distanceX
     *            横向滚动的X距离
     * @param distanceY
     *            纵向滚动的Y距离
     * @return true-事件被处理
     */
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                            float distanceY) {
        wheel.startScrolling();
        // distanceY is the previous Y minus the current Y, so it is negated to move the wheel with
        // the finger.
        wheel.doScroll((int)-distanceY);
        return true;
    }

    // 快速滑动时启动惯性滚动
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {
        // 当前滚动位置
        wheel.lastScrollY = wheel.currentItem * wheel.getItemHeight()
                + wheel.scrollingOffset;
        // 最终滑动的边界值
        int maxY = wheel.cyclic ? Integer.MAX_VALUE
        		: wheel.adapter.getItemCount() * wheel.getItemHeight();
        // A cyclic wheel gets effectively unbounded limits; -MAX_VALUE stays within int range.
        int minY = wheel.cyclic ? -maxY : 0;
        // The velocity is halved; for example, velocityY -3000 starts a fling at 1500 px/s.
        wheel.scroller.fling(0, wheel.lastScrollY, 0, (int) -velocityY / 2,
        		0, 0, minY, maxY);
        // 0: 滚动消息
        wheel.setNextMessage(0);
        return true;
    }
}
