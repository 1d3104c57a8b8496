// Stand-in for the analytics SDK's page/session tracker: records calls in memory, sends nothing.
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The debug and duration-tracking settings are stored but never read, so neither changes which
 * calls get recorded.
 */
public class MobclickAgent {
	private static final List<String> events = new ArrayList<String>();
	private static boolean debugMode;
	private static boolean activityDurationTrack = true;

	public static void setDebugMode(boolean debug) {
		debugMode = debug;
	}

	public static void openActivityDurationTrack(boolean open) {
		activityDurationTrack = open;
	}

	public static void updateOnlineConfig(Context context) {
		record("updateOnlineConfig", context.getClass().getName());
	}

	public static void onPageStart(String page) {
		record("pageStart", page);
	}

	public static void onPageEnd(String page) {
		record("pageEnd", page);
	}

	public static void onResume(Context context) {
		record("resume", context.getClass().getName());
	}

	public static void onPause(Context context) {
		record("pause", context.getClass().getName());
	}

	/** Test hook: the recorded calls, oldest first, as "kind:subject". */
	public static List<String> getEvents() {
		synchronized (events) {
			return new ArrayList<String>(events);
		}
	}

	private static void record(String kind, String subject) {
		synchronized (events) {
			events.add(kind + ":" + subject);
		}
	}
}
