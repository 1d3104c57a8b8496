// Stand-in for the location SDK's client: a device with no fix until a test hands one in with setDeviceLocation
// (then started clients hear it), or the system property location.fix gives one as
// "longitude,latitude,city,address" (e.g. -Dlocation.fix=116.41,39.92,北京市,北京市东城区王府井大街1号).
package com.baidu.location;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	private static final List<LocationClient> started = new ArrayList<LocationClient>();
	private static BDLocation deviceLocation;

	private final Context context;
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private String ak;
	private LocationClientOption option;

	public LocationClient(Context context) {
		this.context = context;
	}

	/** Test hook: the device gets this fix (null: no fix); every started client reports it to its listeners. */
	public static void setDeviceLocation(BDLocation location) {
		deviceLocation = location;
		if (location == null) return;
		for (LocationClient client : new ArrayList<LocationClient>(started)) {
			client.deliver(location);
		}
	}

	public void setAK(String ak) {
		this.ak = ak;
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		if (!started.contains(this)) started.add(this);
	}

	public void stop() {
		started.remove(this);
	}

	/**
	 * Asks for a fix now: 0 when one was reported, 1 when the client is not started, 2 when the
	 * device has no fix yet.
	 */
	public int requestLocation() {
		if (!started.contains(this)) return 1;
		BDLocation fix = deviceLocation != null ? deviceLocation : settingFix();
		if (fix == null) return 2;
		deliver(fix);
		return 0;
	}

	/** The fix the location.fix property names, or null when it is unset. */
	private static BDLocation settingFix() {
		String setting = System.getProperty("location.fix", "");
		if (setting.isEmpty()) return null;
		String[] parts = setting.split(",", 4);
		BDLocation fix = new BDLocation();
		fix.setLongitude(Double.parseDouble(parts[0].trim()));
		fix.setLatitude(Double.parseDouble(parts[1].trim()));
		if (parts.length > 2) fix.setCity(parts[2].trim());
		if (parts.length > 3) fix.setAddrStr(parts[3].trim());
		return fix;
	}

	private void deliver(BDLocation location) {
		for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
			listener.onReceiveLocation(location);
		}
	}
}
