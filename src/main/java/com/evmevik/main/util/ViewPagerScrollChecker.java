/*
 * Tells whether a ViewPager has another page: a negative direction asks for a later page and a
 * positive one for an earlier page.
 */
package com.evmevik.main.util;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

class ViewPagerScrollChecker implements ScrollChecker {
    @Override
    public boolean canScroll(View v, int direction) {
        ViewPager pager = (ViewPager) v;
        PagerAdapter adapter = pager.getAdapter();

        // No adapter or no pages means nothing can scroll.
        if (adapter == null || adapter.getCount() == 0){
            return false;
        }

        int current = pager.getCurrentItem();

        return (direction <0 && current < adapter.getCount() - 1)
                || (direction > 0 && current > 0);
    }
}
