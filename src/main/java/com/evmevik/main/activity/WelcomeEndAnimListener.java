/*
 * Animation end listener that starts the page-one detail sequence by calling showPage1Details when
 * its animation ends.
 */
package com.evmevik.main.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class WelcomeEndAnimListener extends AnimatorListenerAdapter {

    final WelcomePageActivity activity;

    WelcomeEndAnimListener(WelcomePageActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onAnimationEnd(Animator animation) {
        this.activity.showPage1Details();
    }

}
