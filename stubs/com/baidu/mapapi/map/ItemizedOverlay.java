// Stand-in for the map SDK's marker overlay: keeps its items in a list and hands taps near an item to onTap(index).
package com.baidu.mapapi.map;

import android.graphics.drawable.Drawable;

import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;

public class ItemizedOverlay extends Overlay {
	private final Drawable defaultMarker;
	private final MapView mapView;
	private final ArrayList<OverlayItem> items = new ArrayList<OverlayItem>();

	public ItemizedOverlay(Drawable defaultMarker, MapView mapView) {
		this.defaultMarker = defaultMarker;
		this.mapView = mapView;
	}

	public void addItem(OverlayItem item) {
		items.add(item);
	}

	/** Puts a changed item back in its place; an item not on the overlay is left out. */
	public boolean updateItem(OverlayItem item) {
		int index = items.indexOf(item);
		if (index < 0) return false;
		items.set(index, item);
		return true;
	}

	public boolean removeAll() {
		items.clear();
		return true;
	}

	public OverlayItem getItem(int index) {
		return items.get(index);
	}

	public ArrayList<OverlayItem> getAllItem() {
		return items;
	}

	protected boolean onTap(int index) {
		return false;
	}

	/** Finds the item whose marker covers the tapped point and hands its index to onTap(int). */
	public boolean onTap(GeoPoint point, MapView mapView) {
		float[] tap = mapView.toPixels(point);
		int hit = -1;
		double best = Double.MAX_VALUE;
		for (int i = 0; i < items.size(); i++) {
			OverlayItem item = items.get(i);
			Drawable marker = item.marker != null ? item.marker : defaultMarker;
			float radius = marker != null && marker.getIntrinsicWidth() > 0
					? Math.max(marker.getIntrinsicWidth(), marker.getIntrinsicHeight()) / 2f
					: 20 * mapView.getResources().getDisplayMetrics().density;
			float[] at = mapView.toPixels(item.point);
			double distance = Math.hypot(at[0] - tap[0], at[1] - tap[1]);
			if (distance <= radius && distance < best) {
				best = distance;
				hit = i;
			}
		}
		return hit >= 0 && onTap(hit);
	}
}
