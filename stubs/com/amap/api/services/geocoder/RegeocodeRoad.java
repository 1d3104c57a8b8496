// Stand-in for the geocoding SDK's nearby road: a() its name, b() the direction it lies in.
package com.amap.api.services.geocoder;

public class RegeocodeRoad {
	private final String name;
	private final String direction;

	public RegeocodeRoad(String name, String direction) {
		this.name = name;
		this.direction = direction;
	}

	public String a() {
		return name;
	}

	public String b() {
		return direction;
	}
}
