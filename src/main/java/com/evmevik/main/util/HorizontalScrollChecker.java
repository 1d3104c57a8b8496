/*
 * Tells whether a HorizontalScrollView's content can move, comparing scrollX with the first
 * child's overflow.
 */
package com.evmevik.main.util;

import android.view.View;
import android.widget.HorizontalScrollView;

class HorizontalScrollChecker implements ScrollChecker {
    @Override
    public boolean canScroll(View v, int direction) {
        HorizontalScrollView scrollView = (HorizontalScrollView) v;
        int scrollX = scrollView.getScrollX();

        if (scrollView.getChildCount() == 0){
            return false;
        }

        // With a child 1000 wide in a 400-wide view, scrollX runs from 0 to 600; at 600 only a
        // positive direction returns true.
        return (direction < 0 && scrollX < scrollView.getChildAt(0).getWidth() - scrollView.getWidth())
                || (direction > 0 && scrollX > 0);
    }
}
