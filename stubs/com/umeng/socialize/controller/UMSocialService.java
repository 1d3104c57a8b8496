// Stand-in for the social SDK's share service: holds its settings; nothing is signed in or installed.
package com.umeng.socialize.controller;

public class UMSocialService {
	private final String descriptor;
	private final RequestType type;
	private final UMSocialConfig config = new UMSocialConfig();

	UMSocialService(String descriptor, RequestType type) {
		this.descriptor = descriptor;
		this.type = type;
	}

	public UMSocialConfig getConfig() {
		return config;
	}
}
