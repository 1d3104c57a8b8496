// Stand-in for the location SDK's request options: a plain holder of the settings the app makes.
package com.baidu.location;

/**
 * Keeps each setting in a private field and gives none of them back.
 */
public class LocationClientOption {
	private boolean openGps;
	private int priority;
	private String coorType;
	private int scanSpan;
	private String serviceName;
	private String addrType;
	private boolean cacheDisabled;

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}

	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}

	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}

	public void setAddrType(String addrType) {
		this.addrType = addrType;
	}

	public void disableCache(boolean disable) {
		this.cacheDisabled = disable;
	}
}
