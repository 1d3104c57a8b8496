// Stand-in for the map search SDK's point-of-interest record: name, address, phone, city and point.
package com.baidu.mapapi.search;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MKPoiInfo {
	public String name;
	public String address;
	public String phoneNum;
	public String city;
	public GeoPoint pt;
}
