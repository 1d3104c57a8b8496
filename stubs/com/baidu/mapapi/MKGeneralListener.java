// Stand-in for the map SDK's engine status listener type; the app only ever passes null, so it declares nothing.
package com.baidu.mapapi;

public interface MKGeneralListener {
}
