// Stand-in for the map search SDK's route: a start, an end and the points between, as the app hands them in.
package com.baidu.mapapi.search;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MKRoute {
	private GeoPoint start;
	private GeoPoint end;
	private GeoPoint[] points = new GeoPoint[0];

	public void customizeRoute(GeoPoint start, GeoPoint end, GeoPoint[] points) {
		this.start = start;
		this.end = end;
		this.points = points.clone();
	}
}
