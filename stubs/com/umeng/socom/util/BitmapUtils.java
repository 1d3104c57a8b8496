// Stand-in for the social SDK's image helper: loads an image from a URL or file path and scales it to the given size.
package com.umeng.socom.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;

public class BitmapUtils {
	/** Returns null when the image cannot be read. */
	public static Bitmap loadImage(String source, int width, int height) {
		if (source == null || source.length() == 0) return null;
		InputStream in = null;
		try {
			in = source.contains("://") ? new URL(source).openStream() : new FileInputStream(source);
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			if (bitmap == null) return null;
			return Bitmap.createScaledBitmap(bitmap, width, height, true);
		} catch (Exception e) {
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception ignored) {
				}
			}
		}
	}
}
