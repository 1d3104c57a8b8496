// Stand-in for the map SDK's engine manager: keeps its initialised/started state in memory; no network, no native engine.
package com.baidu.mapapi;

import android.content.Context;

public class BMapManager {
	private final Context context;
	private String key;
	private MKGeneralListener listener;
	private boolean initialised;
	private boolean started;

	public BMapManager(Context context) {
		this.context = context;
	}

	public boolean init(MKGeneralListener listener) {
		return init(null, listener);
	}

	public boolean init(String key, MKGeneralListener listener) {
		this.key = key;
		this.listener = listener;
		initialised = true;
		return true;
	}

	/** Starts the engine; false when it was never initialised or is already running. */
	public boolean start() {
		if (!initialised || started) return false;
		started = true;
		return true;
	}

	/** Stops the engine; false when it was not running. */
	public boolean stop() {
		if (!started) return false;
		started = false;
		return true;
	}

	/** Stops the engine and drops its initialisation. */
	public void destroy() {
		started = false;
		initialised = false;
	}

	boolean isInitialised() {
		return initialised;
	}
}
