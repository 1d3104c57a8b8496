// Stand-in for the map SDK's "my location" overlay: keeps the marker and the last location data it was given.
package com.baidu.mapapi.map;

import android.graphics.drawable.Drawable;

public class MyLocationOverlay extends Overlay {
	private final MapView mapView;
	private Drawable marker;
	private LocationData data;

	public MyLocationOverlay(MapView mapView) {
		this.mapView = mapView;
	}

	public void setMarker(Drawable marker) {
		this.marker = marker;
	}

	public void setData(LocationData data) {
		this.data = data;
	}
}
