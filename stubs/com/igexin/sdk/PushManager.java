// Stand-in for the push SDK's manager: nothing is registered with any server; the bound alias and sent feedback are kept in memory.
package com.igexin.sdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class PushManager {
	private static final PushManager instance = new PushManager();

	private String alias;
	private final List<String> feedback = new ArrayList<String>();

	private PushManager() {
	}

	public static PushManager getInstance() {
		return instance;
	}

	public synchronized boolean bindAlias(Context context, String alias) {
		if (alias == null || alias.length() == 0) return false;
		this.alias = alias;
		return true;
	}

	/** Keeps "taskId:messageId:actionId"; false when the task or message id is missing. */
	public synchronized boolean sendFeedbackMessage(Context context, String taskId, String messageId, int actionId) {
		if (taskId == null || messageId == null) return false;
		feedback.add(taskId + ":" + messageId + ":" + actionId);
		return true;
	}

	/** Test hook: the alias last bound, or null. */
	public synchronized String getAlias() {
		return alias;
	}

	/** Test hook: the feedback sent, oldest first. */
	public synchronized List<String> getFeedback() {
		return new ArrayList<String>(feedback);
	}
}
