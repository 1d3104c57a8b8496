package com.evmevik.main.util;

/**
 * Text helpers for request values.
 */
public class StringUtils {
	/** A request value: null becomes "", other text is sent as it is. */
	public static String toParam(String text) {
		return text == null ? "" : text;
	}

	public static boolean isEmpty(String text) {
		return TextUtil.isEmpty(text);
	}
}
