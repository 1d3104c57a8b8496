// Stand-in for the map SDK's camera controller: keeps centre, zoom, overlooking and rotation in memory for its MapView.
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MapController {
	private static final float MIN_ZOOM = 3;
	private static final float MAX_ZOOM = 19;

	private final MapView mapView;
	GeoPoint center = new GeoPoint(0, 0);
	float zoom = 12;
	private int overlooking;
	private int rotation;

	MapController(MapView mapView) {
		this.mapView = mapView;
	}

	public void setZoom(float level) {
		zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, level));
		mapView.invalidate();
	}

	/** Moves the centre by a number of screen pixels; a real move is reported to the map listener. */
	public void scrollBy(int dx, int dy) {
		if (dx == 0 && dy == 0) return;
		move(dx, dy);
		mapView.notifyMoveFinished();
	}

	public void animateTo(GeoPoint point) {
		center = point;
		mapView.invalidate();
		mapView.notifyAnimationFinished();
	}

	public void setCenter(GeoPoint point) {
		center = point;
		mapView.invalidate();
	}

	public void setOverlooking(int overlooking) {
		this.overlooking = overlooking;
	}

	public void setRotation(int rotation) {
		this.rotation = rotation;
	}

	/** Picks the closest zoom at which the given spans (microdegrees) fit inside the view. */
	public void zoomToSpan(int latSpanE6, int lonSpanE6) {
		if (latSpanE6 <= 0 && lonSpanE6 <= 0) return;
		int width = mapView.getWidth() > 0 ? mapView.getWidth() : 256;
		int height = mapView.getHeight() > 0 ? mapView.getHeight() : 256;
		float level = MAX_ZOOM;
		while (level > MIN_ZOOM
				&& (latSpanE6 / 1e6 * pixelsPerDegree(level) > height
				|| lonSpanE6 / 1e6 * pixelsPerDegree(level) > width)) {
			level--;
		}
		zoom = level;
		mapView.invalidate();
	}

	void move(float dx, float dy) {
		double ppd = pixelsPerDegree(zoom);
		center = new GeoPoint((int) (center.getLatitudeE6() - dy / ppd * 1e6),
				(int) (center.getLongitudeE6() + dx / ppd * 1e6));
		mapView.invalidate();
	}

	double pixelsPerDegree() {
		return pixelsPerDegree(zoom);
	}

	private static double pixelsPerDegree(float level) {
		return 256 * Math.pow(2, level) / 360.0;
	}
}
