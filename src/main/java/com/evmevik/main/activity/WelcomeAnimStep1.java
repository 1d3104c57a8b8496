package com.evmevik.main.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.evmevik.main.util.AnimationUtil;

/**
 * Animation end listener that shows page1Image3 and animates its translationY through
 * AnimationUtil, with values -500 and 0 and length 800. It then chains WelcomeAnimStep2 to run
 * when that animation ends.
 */
class WelcomeAnimStep1 extends AnimatorListenerAdapter {

    final WelcomePageActivity activity;

    WelcomeAnimStep1(WelcomePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        this.activity.page1Image3.setVisibility(View.VISIBLE);
        AnimationUtil.animateFloatTwo(this.activity.page1Image3, "translationY", -500.0f, 0.0f, 800).addListener(new WelcomeAnimStep2(this));
    }

}
