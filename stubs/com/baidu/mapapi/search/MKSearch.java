// Stand-in for the map search SDK's search engine: answers POI searches through its listener from places a test adds; no network.
package com.baidu.mapapi.search;

import com.baidu.mapapi.BMapManager;

import java.util.ArrayList;
import java.util.List;

public class MKSearch {
	/** Type passed with point-of-interest results. */
	public static final int TYPE_POI_LIST = 11;
	/** Error passed when nothing matched. */
	public static final int RESULT_NOT_FOUND = 100;

	private static final List<MKPoiInfo> knownPlaces = new ArrayList<MKPoiInfo>();
	private static int poiPageCapacity = 10;

	private BMapManager manager;
	private MKSearchListener listener;

	/** Test hook: a place the stand-in search engine can find. */
	public static void addPlace(MKPoiInfo place) {
		knownPlaces.add(place);
	}

	/** Test hook: forgets every place added. */
	public static void clearPlaces() {
		knownPlaces.clear();
	}

	public static void setPoiPageCapacity(int capacity) {
		poiPageCapacity = capacity;
	}

	public boolean init(BMapManager manager, MKSearchListener listener) {
		this.manager = manager;
		this.listener = listener;
		return manager != null;
	}

	/**
	 * Looks for known places in the city whose name or address holds the keyword and answers at
	 * once; returns -1 when the search was never initialised.
	 */
	public int poiSearchInCity(String city, String keyword) {
		if (manager == null || listener == null) return -1;
		ArrayList<MKPoiInfo> found = new ArrayList<MKPoiInfo>();
		for (MKPoiInfo place : knownPlaces) {
			if (found.size() >= poiPageCapacity) break;
			boolean inCity = city == null || place.city == null
					|| place.city.contains(city) || city.contains(place.city);
			boolean matches = keyword != null
					&& ((place.name != null && place.name.contains(keyword))
					|| (place.address != null && place.address.contains(keyword)));
			if (inCity && matches) found.add(place);
		}
		if (found.isEmpty()) {
			listener.onGetPoiResult(null, TYPE_POI_LIST, RESULT_NOT_FOUND);
		} else {
			listener.onGetPoiResult(new MKPoiResult(found), TYPE_POI_LIST, 0);
		}
		return 0;
	}
}
