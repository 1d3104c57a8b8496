/*
 * Plain bean that pairs a proxy name with a notice string. Both values can be read and written as
 * public fields or through the getters and setters.
 */
package com.evmevik.main.data;

public class ProxyData implements BaseData {
	
	private static final long serialVersionUID = 1L;

	public String proxyName;
	public String proxyNotice;
	
	public String getProxyName() {
		return proxyName;
	}
	public void setProxyName(String proxyName) {
		this.proxyName = proxyName;
	}
	public String getProxyNotice() {
		return proxyNotice;
	}
	public void setProxyNotice(String proxyNotice) {
		this.proxyNotice = proxyNotice;
	}
	
}
