// Stand-in for the second push SDK's holder of the application context.
package cn.jpush.android;

import android.content.Context;

public class AppHolder {
	public static Context context;
}
