// Stand-in for the map search SDK's route plan: its length in metres.
package com.baidu.mapapi.search;

public class MKRoutePlan {
	private final int distance;

	public MKRoutePlan(int distance) {
		this.distance = distance;
	}

	public int getDistance() {
		return distance;
	}
}
