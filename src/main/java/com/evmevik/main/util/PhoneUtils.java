/*
 * Starts a call through ACTION_CALL. callPhone sets a process-wide flag and resetCallState clears
 * it.
 */
package com.evmevik.main.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Starts phone calls and remembers whether one was started from the app.
 */
public class PhoneUtils {
    private static boolean calling = false;

    public static void callPhone(Context context, String number) {
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number));
        if (!(context instanceof android.app.Activity)) {
            // A context that is not an activity needs NEW_TASK to start one.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        calling = true;
        context.startActivity(intent);
    }

    public static boolean isCalling() {
        return calling;
    }

    public static void resetCallState(Context context) {
        calling = false;
    }
}
