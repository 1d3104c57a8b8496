/*
 * Main-thread handler for the registration screen. Message 0 is one countdown tick for the
 * send-code button; message 1 copies pendingText into the code field. The timer task posts the
 * ticks, and the SMS receiver sets pendingText before sending message 1.
 */
package com.evmevik.main.activity;

import android.os.Handler;
import android.os.Message;

import com.evmevik.main.R;

class RegisterCountdownHandler extends Handler {

    final UserRegisterActivity activity;

    RegisterCountdownHandler(UserRegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0) {
            // At zero the button is restored and the timer is cancelled and cleared, so the ticks
            // stop.
            if (this.activity.countdown == 0) {
                this.activity.sendCodeButton.setText(R.string.send_code_button);
                this.activity.sendCodeButton.setEnabled(true);
                this.activity.sendCodeButton.setBackgroundColor(this.activity.getResources().getColor(R.color.base_red));
                if (this.activity.countdownTimer != null) {
                    this.activity.countdownTimer.cancel();
                    this.activity.countdownTimer = null;
                }
            } else {
                // Each tick shows the count and then decrements it. Starting from 3, the button
                // reads 3, 2, 1, and the fourth tick restores it.
                this.activity.sendCodeButton.setText(new StringBuilder(String.valueOf(this.activity.countdown)).append(this.activity.getString(R.string.after_60_seconds)).toString());
                this.activity.countdown -= 1;
            }
        } else if (msg.what == 1) {
            this.activity.codeInput.setText(this.activity.pendingText);
        }
    }

}
