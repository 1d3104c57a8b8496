package com.evmevik.main.activity;

import android.content.Context;
import android.text.method.ReplacementTransformationMethod;

/**
 * Shows a licence plate number or an invite code in capitals while it is typed. Only the display changes: the
 * text itself keeps the letters as typed.
 */
class PlateNumberTransformation extends ReplacementTransformationMethod {

	private static final char[] LOWER = "abcdefghijklmnopqrstuvwxyz".toCharArray();
	private static final char[] UPPER = "ABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();

	final Context context;

	PlateNumberTransformation(Context context) {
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
