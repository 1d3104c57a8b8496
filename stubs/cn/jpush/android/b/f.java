// Stand-in for the second push SDK's broadcast names: actions e (registration), f (message received), g (notification opened) and extra keys.
package cn.jpush.android.b;

public class f {
	public static final String e = "jpush.intent.REGISTRATION";
	public static final String f = "jpush.intent.MESSAGE_RECEIVED";
	public static final String g = "jpush.intent.NOTIFICATION_OPENED";
	/** Extra: the title. */
	public static final String n_2 = "jpush.extra.TITLE";
	/** Extra: the message text. */
	public static final String q_2 = "jpush.extra.MESSAGE";
	/** Extra: the notification title. */
	public static final String s_2 = "jpush.extra.NOTIFICATION_TITLE";
	/** Extra: the extras as JSON text. */
	public static final String t = "jpush.extra.EXTRA";
}
