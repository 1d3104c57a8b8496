/*
 * Animation listener whose end callback is empty. Attaching it has no effect beyond holding a
 * reference to the welcome activity.
 */
package com.evmevik.main.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

    class WelcomeNoopAnimListener extends AnimatorListenerAdapter {

        final WelcomePageActivity activity;

        WelcomeNoopAnimListener(WelcomePageActivity activity) {
            this.activity = activity;
        }


        @Override
        public void onAnimationEnd(Animator animation) {
        }

    }
