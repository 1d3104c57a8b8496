/*
 * Decides whether a WebView can scroll horizontally by calling its protected scroll offset and
 * range methods through reflection; any reflection failure is logged and the answer is false.
 */
package com.evmevik.main.util;

import android.view.View;
import android.webkit.WebView;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

class WebViewScrollChecker implements ScrollChecker {
    @Override
    public boolean canScroll(View v, int direction) {
        boolean result = false;
        try {
            // getDeclaredMethod finds only methods that WebView itself declares; if WebView does
            // not declare them, NoSuchMethodException leads to false.
            Method m1 = WebView.class.getDeclaredMethod("computeHorizontalScrollOffset");
            Method m2 = WebView.class.getDeclaredMethod("computeHorizontalScrollRange");
            m1.setAccessible(true);
            m2.setAccessible(true);

            int offset = (Integer)m1.invoke(v);
            int range = (Integer)m2.invoke(v);

            // A positive direction needs scrollX above 0; a negative one needs offset below range
            // minus the view width, so range 1200 and width 400 allow offsets up to 800.
            result = direction > 0 && v.getScrollX() > 0
                    || direction < 0 && offset < range - v.getWidth();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }

        return result;
    }
}
