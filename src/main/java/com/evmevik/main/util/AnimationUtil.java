/*
 * Builds, configures and at once starts ObjectAnimator float animations on a named view property,
 * returning the running animator so the caller can cancel it or add listeners; the three two-value
 * methods have identical bodies.
 */
package com.evmevik.main.util;

import android.animation.ObjectAnimator;
import android.view.View;

public class AnimationUtil {

    /**
     * Animates property from v1 through v2 to v3 over duration milliseconds; the Float arguments
     * are unboxed for ofFloat, so a null one throws NullPointerException.
     */
    public static ObjectAnimator animateFloatThree(View v, String property, Float v1, Float v2, Float v3, long duration){
        ObjectAnimator animator = ObjectAnimator.ofFloat(v, property, v1, v2, v3);
        animator.setDuration(duration);
        animator.start();
        return animator;
    }

    /**
     * Same as the three-value form with only a start and an end value, for example 0f to 1f on
     * alpha.
     */
    public static ObjectAnimator animateFloatTwo(View v, String property, Float v1, Float v2, long duration){
        ObjectAnimator animator = ObjectAnimator.ofFloat(v, property, v1 ,v2);
        animator.setDuration(duration);
        animator.start();
        return animator;
    }

    public static ObjectAnimator animateFloatTwoAlt(View v, String property, Float v1, Float v2, long duration){
        ObjectAnimator animator = ObjectAnimator.ofFloat(v, property, v1 ,v2);
        animator.setDuration(duration);
        animator.start();
        return animator;
    }

    public static ObjectAnimator animateFloatTwoAlt2(View v, String property, Float v1, Float v2, long duration){
        ObjectAnimator animator = ObjectAnimator.ofFloat(v, property, v1 ,v2);
        animator.setDuration(duration);
        animator.start();
        return animator;
    }
}
