package com.evmevik.main.util;

/**
 * One shared 800 ms window for all callers in the process.
 */
public class ClickThrottle {

    private static long lastClickTime;

    public static boolean isRapidClick() {
        long time = System.currentTimeMillis();
        // lastClickTime only advances on an accepted click, so taps within 800 ms of the last
        // accepted one are all rejected. The first call always passes.
        if (time - lastClickTime < 800) {
            return true;
        }
        lastClickTime = time;
        return false;
    }
}
