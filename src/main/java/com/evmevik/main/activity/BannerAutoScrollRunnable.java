package com.evmevik.main.activity;

class BannerAutoScrollRunnable implements Runnable {
    final MainActivity activity;

    BannerAutoScrollRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // cycles the banner pages every four seconds, wrapping back to the first page
        while (!Thread.currentThread().isInterrupted() && !activity.isFinishing()) {
            // The current page is sent before it advances, so the first message shows page 0.
            activity.serviceHandler.sendEmptyMessage(activity.currentPage);
            activity.currentPage = activity.currentPage + 1;
            // The index wraps to 0 after the last page. With bannerCount 0 or 1 it always stays 0.
            if (activity.currentPage > activity.bannerCount - 1) {
                activity.currentPage = 0;
            }
            // The loop ends when the thread is interrupted or the activity is finishing; it needs a thread of its own.
            try {
                Thread.sleep(4000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }
}
