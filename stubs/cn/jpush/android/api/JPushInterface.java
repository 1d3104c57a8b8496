// Stand-in for the second push SDK's broadcast names: actions ACTION_REGISTRATION_ID, ACTION_MESSAGE_RECEIVED, ACTION_NOTIFICATION_OPENED and extra keys.
package cn.jpush.android.api;

public class JPushInterface {
	public static final String ACTION_REGISTRATION_ID = "jpush.intent.REGISTRATION";
	public static final String ACTION_MESSAGE_RECEIVED = "jpush.intent.MESSAGE_RECEIVED";
	public static final String ACTION_NOTIFICATION_OPENED = "jpush.intent.NOTIFICATION_OPENED";
	/** Extra: the title. */
	public static final String EXTRA_TITLE = "jpush.extra.TITLE";
	/** Extra: the message text. */
	public static final String EXTRA_MESSAGE = "jpush.extra.MESSAGE";
	/** Extra: the notification title. */
	public static final String EXTRA_NOTIFICATION_TITLE = "jpush.extra.NOTIFICATION_TITLE";
	/** Extra: the extras as JSON text. */
	public static final String EXTRA_EXTRA = "jpush.extra.EXTRA";
}
