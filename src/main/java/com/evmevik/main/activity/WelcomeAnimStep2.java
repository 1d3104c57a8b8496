package com.evmevik.main.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.evmevik.main.util.AnimationUtil;

/**
 * Second step of the page-one intro, reached through WelcomeAnimStep1 and its activity. It gives
 * page1Image3 a short settle from -50 to 0 with length 200. At the same time it reveals both
 * page-one texts and slides each from 500 to 0 with length 500.
 */
class WelcomeAnimStep2 extends AnimatorListenerAdapter {

    final WelcomeAnimStep1 previousStep;

    WelcomeAnimStep2(WelcomeAnimStep1 previousStep) {
        this.previousStep = previousStep;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        AnimationUtil.animateFloatTwo(this.previousStep.activity.page1Image3, "translationY", -50.0f, 0.0f, 200);
        this.previousStep.activity.page1Text1.setVisibility(View.VISIBLE);
        this.previousStep.activity.page1Text2.setVisibility(View.VISIBLE);
        AnimationUtil.animateFloatTwo(this.previousStep.activity.page1Text1, "translationY", 500.0f, 0.0f, 500);
        AnimationUtil.animateFloatTwo(this.previousStep.activity.page1Text2, "translationY", 500.0f, 0.0f, 500);
     }

}
