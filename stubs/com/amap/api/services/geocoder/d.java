// Stand-in for the geocoding SDK's search listener: a(forward result, code) and a(reverse result, code).
package com.amap.api.services.geocoder;

public interface d {
	void a(a_2 geocodeResult, int rCode);

	void a(f regeocodeResult, int rCode);
}
