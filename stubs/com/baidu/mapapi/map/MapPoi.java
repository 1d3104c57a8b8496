// Stand-in for the map SDK's tapped point-of-interest type; the app only receives it and reads nothing from it.
package com.baidu.mapapi.map;

public class MapPoi {
}
