package com.evmevik.main.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

/**
 * Size and drawing helpers for views and bitmaps: dp to pixel conversion, measuring a view before
 * layout, and rendering a view into a bitmap (used for map markers).
 */
public class BitmapUtil {
    /** Side in pixels of the square an avatar is scaled to inside a map marker. */
    private static final int MARKER_IMAGE_SIZE = 80;

    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Measures the view unconstrained and returns its wanted height. */
    public static int getViewHeight(View view) {
        measure(view);
        return view.getMeasuredHeight();
    }

    /** Measures the view unconstrained and returns its wanted width. */
    public static int getViewWidth(View view) {
        measure(view);
        return view.getMeasuredWidth();
    }

    /** Scales the bitmap to the marker image square; null stays null. */
    public static Bitmap scaleBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        return Bitmap.createScaledBitmap(bitmap, MARKER_IMAGE_SIZE, MARKER_IMAGE_SIZE, true);
    }

    /** Lays the view out at its wanted size and draws it into a new bitmap. */
    public static Bitmap viewToBitmap(View view) {
        measure(view);
        int width = Math.max(1, view.getMeasuredWidth());
        int height = Math.max(1, view.getMeasuredHeight());
        view.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    /** Decodes a drawable resource at 16 bits a pixel, as the full-screen intro pages need. */
    public static Bitmap readBitmap(Context context, int resId) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        InputStream is = context.getResources().openRawResource(resId);
        try {
            return BitmapFactory.decodeStream(is, null, options);
        } finally {
            try {
                is.close();
            } catch (IOException ignored) {
            }
        }
    }

    private static void measure(View view) {
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(spec, spec);
    }
}
