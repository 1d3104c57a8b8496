// Stand-in for the geocoding SDK's forward-geocode result type; the app receives it and reads nothing from it.
package com.amap.api.services.geocoder;

public class GeocodeResult {
}
