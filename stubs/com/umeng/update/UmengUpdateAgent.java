// Stand-in for the update SDK's update checker: every check answers its listener "no update"; no dialog shows, nothing is downloaded.
package com.umeng.update;

import android.content.Context;

public class UmengUpdateAgent {
	/** Status passed to the listener when there is no newer version. */
	public static final int STATUS_NO_UPDATE = 1;

	private static UmengUpdateListener updateListener;
	private static UmengDialogButtonListener dialogListener;
	private static boolean deltaUpdate = true;
	private static boolean updateOnlyWifi = true;

	public static void setUpdateListener(UmengUpdateListener listener) {
		updateListener = listener;
	}

	/** Kept for the update dialog, which never shows since there is never an update. */
	public static void setDialogListener(UmengDialogButtonListener listener) {
		dialogListener = listener;
	}

	public static void setDeltaUpdate(boolean delta) {
		deltaUpdate = delta;
	}

	public static void setUpdateOnlyWifi(boolean onlyWifi) {
		updateOnlyWifi = onlyWifi;
	}

	public static void update(Context context) {
		if (updateListener != null) {
			updateListener.onUpdateReturned(STATUS_NO_UPDATE, null);
		}
	}
}
