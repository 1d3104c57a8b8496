// Stand-in for the second push SDK's connection settings: keeps port, wake time and server names in memory; opens no connection.
package cn.jpush.android.service;

import android.content.Context;

public class ServiceUtils {
	private static int port;
	private static int wakeTime;
	private static String primaryServer;
	private static String secondaryServer;
	private static int appliedRefreshRate;

	/** Takes up the refresh rate now in PushSettings. */
	public static void onRefreshRateChanged(Context context) {
		appliedRefreshRate = PushSettings.refreshRate;
	}

	public static void setPort(int value) {
		port = value;
	}

	public static void setWakeTime(int value) {
		wakeTime = value;
	}

	public static void setPrimaryServer(String server) {
		primaryServer = server;
	}

	public static void setSecondaryServer(String server) {
		secondaryServer = server;
	}
}
