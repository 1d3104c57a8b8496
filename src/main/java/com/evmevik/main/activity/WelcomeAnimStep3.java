package com.evmevik.main.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.evmevik.main.util.AnimationUtil;

/**
 * Animation end listener that reveals page2Text1 and page2Text2 and starts both of their
 * translationY animations together, from 500 to 0 with length 500. The views are made visible
 * first so the motion can be seen.
 */
class WelcomeAnimStep3 extends AnimatorListenerAdapter {

    final WelcomePageActivity activity;

    WelcomeAnimStep3(WelcomePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        this.activity.page2Text1.setVisibility(View.VISIBLE);
        this.activity.page2Text2.setVisibility(View.VISIBLE);
        AnimationUtil.animateFloatTwo(this.activity.page2Text1, "translationY", 500.0f, 0.0f, 500);
        AnimationUtil.animateFloatTwo(this.activity.page2Text2, "translationY", 500.0f, 0.0f, 500);
    }


}
