// Stand-in for the map SDK's route overlay: keeps the route and its start/end markers in memory.
package com.baidu.mapapi.map;

import android.app.Activity;
import android.graphics.drawable.Drawable;

import com.baidu.mapapi.search.MKRoute;

public class RouteOverlay extends Overlay {
	private final Activity activity;
	private final MapView mapView;
	private MKRoute route;
	private Drawable startMarker;
	private Drawable endMarker;

	public RouteOverlay(Activity activity, MapView mapView) {
		this.activity = activity;
		this.mapView = mapView;
	}

	public void setData(MKRoute route) {
		this.route = route;
	}

	public void setStMarker(Drawable marker) {
		this.startMarker = marker;
	}

	public void setEnMarker(Drawable marker) {
		this.endMarker = marker;
	}
}
