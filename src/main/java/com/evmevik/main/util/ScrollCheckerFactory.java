/*
 * Optional hook ScrollHelper asks for view types without a built-in checker.
 */
package com.evmevik.main.util;

import android.view.View;

public interface ScrollCheckerFactory {
    ScrollChecker getChecker(View view);
}
