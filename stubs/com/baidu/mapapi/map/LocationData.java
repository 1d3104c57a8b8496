// Stand-in for the map SDK's "my location" data: a plain latitude/longitude holder in degrees.
package com.baidu.mapapi.map;

public class LocationData {
	public double latitude;
	public double longitude;
}
