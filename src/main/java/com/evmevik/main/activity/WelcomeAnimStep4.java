package com.evmevik.main.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.evmevik.main.util.AnimationUtil;

/**
 * Animation end listener that makes page3Layout visible and then slides it through its
 * translationY from 500 to 0 with length 500.
 */
class WelcomeAnimStep4 extends AnimatorListenerAdapter {

    final WelcomePageActivity activity;

    WelcomeAnimStep4(WelcomePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        this.activity.page3Layout.setVisibility(View.VISIBLE);
        AnimationUtil.animateFloatTwo(this.activity.page3Layout, "translationY", 500.0f, 0.0f, 500);
    }


}
