/*
 * Polls the scroll position every 5 ms through the shared static scrollHandler until it stops
 * changing, then loads more images at the bottom and calls onScrollStopped.
 */
package com.evmevik.main.view;

import android.os.Handler;
import android.os.Message;

class ScrollStopHandler extends Handler {
    @Override
    public void handleMessage(Message msg) {
        JobSelectScrollView scrollView = (JobSelectScrollView) msg.obj;

        int scrollY = scrollView.getScrollY();
        if (scrollY == JobSelectScrollView.lastScrollY) {  // 判断是否有移动
            // The view counts as at the bottom when scrollY plus bottomOffset reaches the content
            // height, and more images load only once no image task is pending.
            if (scrollY + JobSelectScrollView.bottomOffset >= scrollView.contentView.getHeight()) {
                // 判断是否已经滚动到底部
                if(JobSelectScrollView.pendingTasks.isEmpty()) { // 所有加载任务均已结束
                	 scrollView.loadMoreImages();
                }
            }
            scrollView.onScrollStopped();
        } else {
            JobSelectScrollView.lastScrollY = scrollY;

            Message nMsg = new Message();
            nMsg.obj = scrollView;
            JobSelectScrollView.scrollHandler.sendMessageDelayed(nMsg, 5);
        }
    }
}
