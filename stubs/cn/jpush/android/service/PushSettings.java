// Stand-in for the second push SDK's runtime settings: plain static values; nothing connects anywhere.
package cn.jpush.android.service;

public class PushSettings {
	public static boolean debug;
	public static boolean report;
	public static boolean intervalEnabled;
	public static boolean silent;
	public static boolean stats;
	public static int refreshRate;
	public static int runDuration;
	public static int seqNo;
	public static String sUrl;
	public static long lastOnline;

	private static boolean pushEnabled = true;
	private static boolean locationEnabled;
	private static boolean badgeEnabled;
	private static boolean wakeEnabled;
	private static int notificationStyle;
	private static int retryCount;
	private static int soundMode;
	private static int priority;
	private static String alias;
	private static String region;
	private static String appKey;
	private static String packageFilter;

	public static void setPushEnabled(boolean enabled) {
		pushEnabled = enabled;
	}

	public static void setLocationEnabled(boolean enabled) {
		locationEnabled = enabled;
	}

	public static void setBadgeEnabled(boolean enabled) {
		badgeEnabled = enabled;
	}

	public static void setWakeEnabled(boolean enabled) {
		wakeEnabled = enabled;
	}

	public static void setNotificationStyle(int style) {
		notificationStyle = style;
	}

	public static void setRetryCount(int count) {
		retryCount = count;
	}

	public static void setSoundMode(int mode) {
		soundMode = mode;
	}

	public static void setPriority(int value) {
		priority = value;
	}

	public static void setAlias(String value) {
		alias = value;
	}

	public static void setRegion(String value) {
		region = value;
	}

	public static void setAppKey(String value) {
		appKey = value;
	}

	public static void setPackage(String value) {
		packageFilter = value;
	}
}
