// Stand-in for the geocoding SDK's nearby road: getName() its name, getDirection() the direction it lies in.
package com.amap.api.services.geocoder;

public class RegeocodeRoad {
	private final String name;
	private final String direction;

	public RegeocodeRoad(String name, String direction) {
		this.name = name;
		this.direction = direction;
	}

	public String getName() {
		return name;
	}

	public String getDirection() {
		return direction;
	}
}
