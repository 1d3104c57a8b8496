// Stand-in for the map search SDK's point-of-interest result page.
package com.baidu.mapapi.search;

import java.util.ArrayList;

public class MKPoiResult {
	private final ArrayList<MKPoiInfo> pois;

	MKPoiResult(ArrayList<MKPoiInfo> pois) {
		this.pois = pois;
	}

	public int getCurrentNumPois() {
		return pois.size();
	}

	public ArrayList<MKPoiInfo> getAllPoi() {
		return pois;
	}
}
