// Stand-in for the geocoding SDK's reverse-geocode query: a point, a search radius in metres and the point's coordinate type.
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

public class RegeocodeQuery {
	final LatLonPoint point;
	final float radius;
	final String latLonType;

	public RegeocodeQuery(LatLonPoint point, float radius, String latLonType) {
		this.point = point;
		this.radius = radius;
		this.latLonType = latLonType;
	}
}
