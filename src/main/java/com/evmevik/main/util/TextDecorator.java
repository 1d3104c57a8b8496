/*
 * Replaces a TextView's text with a copy that carries an underline or a strikethrough from the
 * first to the last character.
 */
package com.evmevik.main.util;

import android.text.SpannableString;
import android.text.style.StrikethroughSpan;
import android.text.style.UnderlineSpan;
import android.widget.TextView;

public class TextDecorator {
    public static void underline(TextView text){
        // The SpannableString copy keeps any spans the text already had, so the new style is added
        // alongside them.
        SpannableString span = new SpannableString(text.getText());
        span.setSpan(new UnderlineSpan(), 0, span.length(), 0);
        text.setText(span);
    }

    public static void strikeThrough(TextView text){
        SpannableString span = new SpannableString(text.getText());
        span.setSpan(new StrikethroughSpan(), 0, span.length(), 0);
        text.setText(span);
    }
}
