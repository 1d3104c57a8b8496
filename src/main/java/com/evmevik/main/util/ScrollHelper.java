/*
 * Answers whether a view can scroll in a given direction by picking a ScrollChecker for its
 * runtime class. ViewPager, HorizontalScrollView and WebView have built-in checkers, and other
 * types go to a factory if one is set. Checkers are cached per class, so the choice is made once
 * for each view class.
 */
package com.evmevik.main.util;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.HorizontalScrollView;

import java.util.WeakHashMap;

public class ScrollHelper {
    /**
     * Weak keys let an unused view class be collected along with its cached checker.
     */
    private final static WeakHashMap<Class, ScrollChecker> checkerCache = new WeakHashMap<Class, ScrollChecker>();

    private static ScrollCheckerFactory factory;

    public static boolean canScroll(View view, int direction) {
        ScrollChecker checker = findChecker(view);
        if (checker==null) {
            return false;
        }
        return checker.canScroll(view, direction);
    }

    private static ScrollChecker findChecker(View view){
        Class clazz = view.getClass();
        ScrollChecker checker = checkerCache.get(clazz);
        if (checker == null){
            if (view instanceof ViewPager){
                checker = new ViewPagerScrollChecker();
            } else if (view instanceof HorizontalScrollView) {
                checker = new HorizontalScrollChecker();
            } else if (view instanceof WebView) {
                checker = new WebViewScrollChecker();
            }else {
                // With no factory nothing is cached, so the lookup repeats on every call and
                // canScroll reports false.
                if (factory==null) {
                    return null;
                }else {
                    checker = factory.getChecker(view);
                }
            }
            checkerCache.put(clazz, checker);
        }
        return checker;
    }
}
