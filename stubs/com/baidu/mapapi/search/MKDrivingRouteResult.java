// Stand-in for the map search SDK's driving route result: the plans it holds.
package com.baidu.mapapi.search;

import java.util.ArrayList;
import java.util.List;

public class MKDrivingRouteResult {
	private final List<MKRoutePlan> plans;

	public MKDrivingRouteResult(List<MKRoutePlan> plans) {
		this.plans = new ArrayList<MKRoutePlan>(plans);
	}

	public MKRoutePlan getPlan(int index) {
		return plans.get(index);
	}
}
