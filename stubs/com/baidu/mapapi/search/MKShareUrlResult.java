// Stand-in for the map search SDK's share-link result type; the app only receives it in a listener and reads nothing from it.
package com.baidu.mapapi.search;

public class MKShareUrlResult {
}
