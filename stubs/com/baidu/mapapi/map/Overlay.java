// Stand-in for the map SDK's overlay base type: anything a MapView keeps in its overlay list.
package com.baidu.mapapi.map;

public abstract class Overlay {
}
