/*
 * Keeps push-service settings in one private SharedPreferences file and copies them into the
 * static fields and setters of PushSettings and ServiceUtils. saveSettings writes each key present
 * in a JSONObject, commits, then calls applyStoredSettings, which reads every known key back and
 * applies only those that are present. restoreSettings runs the same apply step at startup. Every
 * method goes through getPrefs first, so the shared prefs field is set before applyStoredSettings
 * dereferences it. All key names and the string "absent" default come from the strings table
 * decoded once in the static initializer.
 */
package cn.jpush.android.config;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

import cn.jpush.android.AppHolder;
import cn.jpush.android.service.PushSettings;
import cn.jpush.android.service.ServiceUtils;

public final class SharedPrefs
{
	/**
	 * Decoded key and default table, indexed by position; every preference key and the string
	 * sentinel default are looked up here rather than written inline.
	 */
	private static final String strings[];
	/**
	 * Set lazily by getPrefs and then reused for the life of the process.
	 */
	private static SharedPreferences prefs = null;

	/**
	 * Each getter calls getPrefs first so that prefs is non-null before the read.
	 */
	public static int getInt(Context context, String key, int defValue)
	{
		getPrefs(context);
		return prefs.getInt(key, defValue);
	}
	
	public static long getLong(Context context, String key, long defValue)
	{
		getPrefs(context);
		return prefs.getLong(key, defValue);
	}

	public static String getString(Context context, String key, String defValue)
	{
		getPrefs(context);
		return prefs.getString(key, defValue);
	}

	/**
	 * Precondition: prefs must already be set, which restoreSettings and saveSettings ensure by
	 * calling getPrefs first. Each key is read with a sentinel default (strings[32] for strings,
	 * -1 for numbers), and a key that is absent or holds the sentinel leaves the current
	 * PushSettings or ServiceUtils value untouched.
	 */
	private static void applyStoredSettings()
	{
		DebugLog.trace();
		// Flag-style strings are lower-cased and compared with two tokens, strings[24] for true
		// and strings[21] for false; any other text changes nothing but still reaches the log
		// call.
		String debug = prefs.getString(strings[14], strings[32]);
		if (!debug.equals(strings[32]))
		{
			if (debug.toLowerCase().equals(strings[24])) PushSettings.debug = true;
			else if (debug.toLowerCase().equals(strings[21])) PushSettings.debug = false;
			(new StringBuilder(strings[16])).append(debug).toString();
			DebugLog.debug();
		}

		String report = prefs.getString(strings[25], strings[32]);
		if (!report.equals(strings[32]))
		{
			if (report.toLowerCase().equals(strings[24])) PushSettings.report = true; 
			else if (report.toLowerCase().equals(strings[21])) PushSettings.report = false;
		}

		String enables = prefs.getString(strings[2], strings[32]);
		if (!enables.equals(strings[32]))
		{
			if (enables.toLowerCase().equals(strings[24])) PushSettings.setPushEnabled(true);
			else if (enables.toLowerCase().equals(strings[21])) PushSettings.setPushEnabled(false);
			(new StringBuilder(strings[33])).append(enables).toString();
			DebugLog.debug();
		}
		
		String interval = prefs.getString(strings[10], strings[32]);
		if (!interval.equals(strings[32]))
		{
			if (interval.toLowerCase().equals(strings[24])) PushSettings.intervalEnabled = true;
			else if (interval.toLowerCase().equals(strings[21])) PushSettings.intervalEnabled = false;
			(new StringBuilder(strings[11])).append(interval).toString();
			DebugLog.debug();
		}

		// Silent is stored as an int: 1 sets it, 0 clears it, and any other value apart from -1
		// leaves it as it was.
		int silent = prefs.getInt(strings[13], -1);
		if (silent != -1)
		{
			if (silent == 1) PushSettings.silent = true;
			else if (silent == 0) PushSettings.silent = false;
			(new StringBuilder(strings[22])).append(PushSettings.silent).toString();
			DebugLog.debug();
		}
		
		String stats = prefs.getString(strings[19], strings[32]);
		if (!stats.equals(strings[32]))
		{
			if (stats.toLowerCase().equals(strings[24])) PushSettings.stats = true;
			else if (stats.toLowerCase().equals(strings[21])) PushSettings.stats = false;
		}

		String locs = prefs.getString(strings[12], strings[32]);
		if (!locs.equals(strings[32]))
		{
			if (locs.toLowerCase().equals(strings[24])) PushSettings.setLocationEnabled(true); 
			else if (locs.toLowerCase().equals(strings[21])) PushSettings.setLocationEnabled(false);
		}

		String badgeEnabled = prefs.getString(strings[31], strings[32]);
		if (!badgeEnabled.equals(strings[32]))
		{
			if (badgeEnabled.toLowerCase().equals(strings[24])) PushSettings.setBadgeEnabled(true); 
			else if (badgeEnabled.toLowerCase().equals(strings[21])) PushSettings.setBadgeEnabled(false);
		}

		int notifStyle = prefs.getInt(strings[28], -1);
		if (notifStyle != -1) PushSettings.setNotificationStyle(notifStyle);

		// The field is updated before ServiceUtils.onRefreshRateChanged is called, and that call
		// uses AppHolder.context rather than a Context passed in here.
		int refreshRate = prefs.getInt(strings[7], -1);
		if (refreshRate != -1)
		{
			PushSettings.refreshRate = refreshRate;
			ServiceUtils.onRefreshRateChanged(AppHolder.context);
		}

		int retry = prefs.getInt(strings[6], -1);
		if (retry != -1) PushSettings.setRetryCount(retry);

		String alias = prefs.getString(strings[34], strings[32]);
		if (!alias.equals(strings[32])) PushSettings.setAlias(alias);
		
		String region = prefs.getString(strings[27], strings[32]);
		if (!region.equals(strings[32])) PushSettings.setRegion(region);

		String appkey = prefs.getString(strings[4], strings[32]);
		if (!appkey.equals(strings[32])) PushSettings.setAppKey(appkey);
		
		int run_dur = prefs.getInt(strings[15], -1);
		if (run_dur != -1) PushSettings.runDuration = run_dur;
		
		String filter = prefs.getString(strings[29], strings[32]);
		if (!filter.equals(strings[32])) PushSettings.setPackage(filter);

		int sound = prefs.getInt(strings[8], -1);
		if (sound != -1) PushSettings.setSoundMode(sound);
		
		String sUrl = prefs.getString(strings[3], strings[32]);
		if (!sUrl.equals(strings[32])) PushSettings.sUrl = sUrl;
		
		String wake = prefs.getString(strings[5], strings[32]);
		if (!wake.equals(strings[32]))
		{
			if (wake.toLowerCase().equals(strings[24])) PushSettings.setWakeEnabled(true);
			else if (wake.toLowerCase().equals(strings[21])) PushSettings.setWakeEnabled(false);
		}

		int priority = prefs.getInt(strings[26], -1);
		if (priority != -1) PushSettings.setPriority(priority);

		int seqNo = prefs.getInt(strings[23], -1);
		if (seqNo != -1) PushSettings.seqNo = seqNo;

		int port = prefs.getInt(strings[9], -1);
		if (port != -1) ServiceUtils.setPort(port);

		int wakeTime = prefs.getInt(strings[30], -1);
		if (wakeTime != -1) ServiceUtils.setWakeTime(wakeTime);

		String serverUrl1 = prefs.getString(strings[18], strings[32]);
		if (!serverUrl1.equals(strings[32])) ServiceUtils.setPrimaryServer(serverUrl1);

		String serverUrl2 = prefs.getString(strings[20], strings[32]);
		if (!serverUrl2.equals(strings[32])) ServiceUtils.setSecondaryServer(serverUrl2);
		
		// Read as a long, so the saveSettings side must store it with putLong under the same key.
		long lastOnline = prefs.getLong(strings[17], -1);
		if (-1 != lastOnline) PushSettings.lastOnline = lastOnline;
	}

	/**
	 * Startup entry point: sets up the prefs file, then pushes every stored value into the runtime
	 * settings.
	 */
	public static void restoreSettings(Context context)
	{
		getPrefs(context);		//initialize prefs singleton
		applyStoredSettings();
	}
	
	/**
	 * Only keys present in settings with a non-sentinel value are written, so a partial JSON
	 * object updates just those keys and keeps the others. Tags, topics and the range list are
	 * stored here but are not read back by applyStoredSettings.
	 */
	public static void saveSettings(Context context, JSONObject settings)
	{
		// Set when any rule in the range list cannot be parsed or has a bad order; it then blocks
		// the list from being stored.
		boolean faulty;
		// getPrefs also sets the prefs singleton, which the applyStoredSettings call at the end
		// depends on.
		SharedPreferences.Editor SPEditor = getPrefs(context).edit();

		String debug = settings.optString(strings[14], strings[32]);
		if (!debug.equals(strings[32])) SPEditor.putString(strings[14], debug);

		String wake = settings.optString(strings[5], strings[32]);
		if (!wake.equals(strings[32])) SPEditor.putString(strings[5], wake);

		int refreshRate = settings.optInt(strings[7], -1);
		if (refreshRate != -1) SPEditor.putInt(strings[7], refreshRate);

		int silent = settings.optInt(strings[13], -1);
		if (silent != -1) SPEditor.putInt(strings[13], silent);
		
		int notifStyle = settings.optInt(strings[28], -1);
		if (notifStyle != -1) SPEditor.putInt(strings[28], notifStyle);

		String badgeEnabled = settings.optString(strings[31], strings[32]);
		if (!badgeEnabled.equals(strings[32])) SPEditor.putString(strings[31], badgeEnabled);
		
		String alias = settings.optString(strings[34], strings[32]);
		if (!alias.equals(strings[32])) SPEditor.putString(strings[34], alias);
		
		String region = settings.optString(strings[27], strings[32]);
		if (!region.equals(strings[32])) SPEditor.putString(strings[27], region); 

		String filter = settings.optString(strings[29], strings[32]);
		if (!filter.equals(strings[32])) SPEditor.putString(strings[29], filter);

		int retry = settings.optInt(strings[6], -1);
		if (retry != -1) SPEditor.putInt(strings[6], retry);

		String appkey = settings.optString(strings[4], strings[32]);
		if (!appkey.equals(strings[32])) SPEditor.putString(strings[4], appkey);

		String interval = settings.optString(strings[10], strings[32]);
		if (!interval.equals(strings[32])) SPEditor.putString(strings[10], interval);

		String enables = settings.optString(strings[2], strings[32]);
		if (!enables.equals(strings[32])) SPEditor.putString(strings[2], enables);

		String locs = settings.optString(strings[12], strings[32]);
		if (!locs.equals(strings[32])) SPEditor.putString(strings[12], locs);

		String sUrl = settings.optString(strings[3], strings[32]);
		if (!sUrl.equals(strings[32])) SPEditor.putString(strings[3], sUrl);
		
		String stats = settings.optString(strings[19], strings[32]);
		if (!stats.equals(strings[32])) SPEditor.putString(strings[19], stats);

		String report = settings.optString(strings[25], strings[32]);
		if (!report.equals(strings[32])) SPEditor.putString(strings[25], report);

		int sound = settings.optInt(strings[8], -1);
		if (sound != -1) SPEditor.putInt(strings[8], sound);

		int port = settings.optInt(strings[9], -1);
		if (port != -1) SPEditor.putInt(strings[9], port);

		int wakeTime = settings.optInt(strings[30], -1);
		if (wakeTime != -1) SPEditor.putInt(strings[30], wakeTime);

		String serverUrl1 = settings.optString(strings[18], strings[32]);
		if (!serverUrl1.equals(strings[32])) SPEditor.putString(strings[18], serverUrl1);

		String serverUrl2 = settings.optString(strings[20], strings[32]);
		if (!serverUrl2.equals(strings[32])) SPEditor.putString(strings[20], serverUrl2);

		int run_dur = settings.optInt(strings[15], -1);
		if (run_dur != -1) SPEditor.putInt(strings[15], run_dur);
		
		String tags = settings.optString(strings[43], strings[32]);
		if (!tags.equals(strings[32])) SPEditor.putString(strings[43], tags);

		String topics = settings.optString(strings[36], strings[32]);
		if (!topics.equals(strings[32])) SPEditor.putString(strings[36], topics);
		
		String list = settings.optString(strings[47], strings[32]);
		if (!list.equals(strings[32]))
		{	// faulty syntax detection
			// The pattern is four pieces joined by the same separator, and matches() requires the
			// whole list text to fit it, not just a part.
			String separator = strings[40];
			Pattern listPattern = Pattern.compile((new StringBuilder(strings[35])).append(separator).append(strings[37]).append(separator)
					.append(strings[39]).append(separator).append(strings[41]).toString());
			Matcher listMatcher = listPattern.matcher(list);
			if (listMatcher.matches())
			{	// breaking down by starting symbols
				// tokens[0] is kept as the prefix for the rebuilt list and tokens[1] holds the raw
				// rules.
				String[] tokens = list.split("");
				String rawRules = tokens[1];
				(new StringBuilder(strings[44])).append(rawRules).toString();
				DebugLog.verbose();
				String[] rules = rawRules.split("");
				ArrayList<String> dppsList = new ArrayList<String>();
				faulty = false;
				for (String element : rules)
				{
					(new StringBuilder(strings[42])).append(element).toString();
					DebugLog.verbose();
					// Each rule must split into a start and an end number.
					String[] range = element.split(strings[45]);
					try
					{
						// A non-numeric part or a missing end throws, and the catch below marks
						// the list faulty.
						int start = Integer.parseInt(range[0]), end = Integer.parseInt(range[1]);
						// The end must be strictly greater than the start; a rule such as 5 to 5
						// or 7 to 3 is rejected.
						if (end > start)
						{
							// Bounds are inclusive and numbers are kept in first-seen order. For
							// example, rules 3 to 5 and 4 to 6 give 3, 4, 5, 6, because 4 and 5
							// are skipped the second time.
							for (int i = start; i <= end; i++)
							{
								if (!dppsList.contains(String.valueOf(i))) dppsList.add(String.valueOf(i));	// duplicate processing
							}
						}
						else
						{
							(new StringBuilder(strings[46])).append(list).toString();
							DebugLog.e();
							faulty = true;
						}
					}
					catch (Exception ex)
					{
						(new StringBuilder(strings[46])).append(list).toString();
						faulty = true;
						DebugLog.i();
					}
				}
				// One faulty rule discards the whole list, and the stored value under strings[47]
				// stays as it was.
				if (!faulty)
				{
					// The expanded numbers replace the original range notation in what gets
					// stored.
					StringBuilder builder = new StringBuilder(tokens[0] + "");
					for (String dpp : dppsList) builder.append(dpp + "");
					builder = builder.deleteCharAt(builder.length() - 1);
					list = builder.toString();
					SPEditor.putString(strings[47], list);
					(new StringBuilder(strings[38])).append(list).toString();
					DebugLog.debug();
				}
			}
			else
			{
				(new StringBuilder(strings[46])).append(list).toString();
				DebugLog.e();
			}
		}
		
		// Uses optLong so that values beyond the int range survive, matching the getLong read in
		// applyStoredSettings.
		long lastOnline = settings.optLong(strings[17], -1);
		if (-1 != lastOnline) SPEditor.putLong(strings[17], lastOnline);
		
		// The commit comes before applyStoredSettings, so the re-read sees every value written
		// above.
		SPEditor.commit();
		applyStoredSettings();
	}

	/**
	 * Increments and persists a counter that starts from 100 when nothing is stored, so the first
	 * call returns 101. The modulo wraps the value: a stored 32766 gives 32767 % 32767 = 0, so
	 * results stay between 0 and 32766 and fit in a short.
	 */
	public static short nextSequenceNumber(Context context)
	{
		SharedPreferences.Editor SPEditor = getPrefs(context).edit();
		short seqNo = (short)((prefs.getInt(strings[1], 100) + 1) %  Short.MAX_VALUE);
		SPEditor.putInt(strings[1], (int)seqNo);
		// Committed at once so that the next call, even after a restart, continues from this
		// value.
		SPEditor.commit();
		return seqNo;
	}

	/**
	 * Each put method commits its own single-key edit immediately.
	 */
	public static void putInt(Context context, String key, int value)
	{
		SharedPreferences.Editor SPEditor = getPrefs(context).edit();
		SPEditor.putInt(key, value);
		SPEditor.commit();
	}
	
	public static void putLong(Context context, String key, long value)
	{
		SharedPreferences.Editor SPEditor = getPrefs(context).edit();
		SPEditor.putLong(key, value);
		SPEditor.commit();
	}
	
	public static void putString(Context context, String key, String value)
	{
		SharedPreferences.Editor SPEditor = getPrefs(context).edit();
		SPEditor.putString(key, value);
		SPEditor.commit();
	}


	/**
	 * The first Context passed in decides the file; later calls return the cached instance and
	 * ignore their argument.
	 */
	private static SharedPreferences getPrefs(Context context) 
	{
		// MODE_PRIVATE limits the file to this application.
		if (prefs == null) prefs = context.getSharedPreferences(strings[0], context.MODE_PRIVATE);
		return prefs;
	}
	
	/**
	 * Decodes the table once when the class loads, so strings is ready before any static method
	 * runs.
	 */
	static 
	{
		String encoded[] = {
			"", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", ""
		};
		// each string is XOR-decoded with a five-character repeating key
		for (int index = 0; index < encoded.length; ++index)
		{
			// Each string is decoded in place, character by character.
			char chars[] = encoded[index].toCharArray();
			for (int position = 0; position < chars.length; ++position)
			{   char xor;
				// The key character is chosen by position modulo 5; for example position 7 uses
				// the case 2 value, and position 10 starts over at case 0.
				switch (position % 5)
				{   case 0: xor = 41; break;
					case 1: xor = 15; break;
					case 2: xor = 97; break;
					case 3: xor = 110; break;
					default: xor = 24; break;
				}
				chars[position] ^= xor;
			}
			// Interned so that equal decoded keys share a single instance.
			encoded[index] = (new String(chars)).intern();
		}
		strings = encoded;
	}
}
