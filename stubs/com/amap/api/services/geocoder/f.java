// Stand-in for the geocoding SDK's reverse-geocode result: a() the address found (null when none).
package com.amap.api.services.geocoder;

public class f {
	private final e query;
	private final RegeocodeAddress address;

	f(e query, RegeocodeAddress address) {
		this.query = query;
		this.address = address;
	}

	public RegeocodeAddress a() {
		return address;
	}
}
