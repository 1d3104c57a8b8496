// Stand-in for the geocoding SDK's search engine: getFromLocationAsyn(query) answers its listener from addresses a test puts in with putAddress; no network.
package com.amap.api.services.geocoder;

import android.content.Context;

import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

public class GeocodeSearch {
	/** Coordinate type of a GPS point. */
	public static final String GPS = "gps";

	private static final List<LatLonPoint> knownPoints = new ArrayList<LatLonPoint>();
	private static final List<RegeocodeAddress> knownAddresses = new ArrayList<RegeocodeAddress>();

	private final Context context;
	private OnGeocodeSearchListener listener;

	public GeocodeSearch(Context context) {
		this.context = context;
	}

	/** Test hook: the address that stands at a point. */
	public static void putAddress(LatLonPoint point, RegeocodeAddress address) {
		knownPoints.add(point);
		knownAddresses.add(address);
	}

	/** Test hook: forgets every address put in. */
	public static void clearAddresses() {
		knownPoints.clear();
		knownAddresses.clear();
	}

	public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
		this.listener = listener;
	}

	/** Reverse geocoding: answers with the nearest known address within the query's radius, or none. */
	public void getFromLocationAsyn(RegeocodeQuery query) {
		RegeocodeAddress found = null;
		double best = Double.MAX_VALUE;
		for (int i = 0; i < knownPoints.size(); i++) {
			double distance = metres(query.point, knownPoints.get(i));
			if (distance <= query.radius && distance < best) {
				best = distance;
				found = knownAddresses.get(i);
			}
		}
		if (listener != null) listener.onRegeocodeSearched(new RegeocodeResult(query, found), 0);
	}

	private static double metres(LatLonPoint p, LatLonPoint q) {
		double lat1 = Math.toRadians(p.getLatitude());
		double lat2 = Math.toRadians(q.getLatitude());
		double dLat = lat2 - lat1;
		double dLon = Math.toRadians(q.getLongitude() - p.getLongitude());
		double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
		return 2 * 6371000.0 * Math.asin(Math.min(1, Math.sqrt(h)));
	}

	/** Search listener: onGeocodeSearched(forward result, code) and onRegeocodeSearched(reverse result, code). */
	public interface OnGeocodeSearchListener {
		void onGeocodeSearched(GeocodeResult geocodeResult, int rCode);

		void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode);
	}
}
