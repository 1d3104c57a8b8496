package com.evmevik.main.activity;

import android.content.Context;
import android.text.method.ReplacementTransformationMethod;

/**
 * Shows the typed invite code in capitals. Only the display changes: getText still returns what
 * was typed.
 */
class MaskTransformation extends ReplacementTransformationMethod {
    private static final char[] LOWER = "abcdefghijklmnopqrstuvwxyz".toCharArray();
    private static final char[] UPPER = "ABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();

    final Context context;

    MaskTransformation(Context context) {
        this.context = context;
    }

    @Override
    protected char[] getOriginal() {
        return LOWER;
    }

    @Override
    protected char[] getReplacement() {
        return UPPER;
    }
}
