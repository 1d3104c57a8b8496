/*
 * Test, chosen per view class by ScrollHelper, of whether a view can scroll in a signed direction.
 */
package com.evmevik.main.util;

import android.view.View;

public interface ScrollChecker {
    boolean canScroll(View v, int direction);
}
