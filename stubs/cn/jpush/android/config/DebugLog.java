// Stand-in for the second push SDK's debug log: each call writes its level and calling method to the Android log while PushSettings.debug is on.
package cn.jpush.android.config;

import android.util.Log;

import cn.jpush.android.service.PushSettings;

public class DebugLog {
	private static final String TAG = "PushSettings";

	public static void trace() {
		write(Log.VERBOSE, "trace");
	}

	public static void verbose() {
		write(Log.VERBOSE, "verbose");
	}

	public static void debug() {
		write(Log.DEBUG, "debug");
	}

	public static void i() {
		write(Log.INFO, "info");
	}

	public static void e() {
		write(Log.ERROR, "error");
	}

	private static void write(int priority, String level) {
		if (!PushSettings.debug) return;
		StackTraceElement[] stack = new Throwable().getStackTrace();
		String where = stack.length > 2 ? stack[2].getClassName() + "." + stack[2].getMethodName() : "?";
		Log.println(priority, TAG, level + " at " + where);
	}
}
