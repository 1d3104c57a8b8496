// Stand-in for the geocoding SDK's reverse-geocoded address: full text getFormatAddress(), area code getAdCode(), building getBuilding(), neighbourhood getNeighborhood(), street number getStreetNumber(), nearby roads getRoads().
package com.amap.api.services.geocoder;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the address parts passed to its constructor; the road list is copied, and a null list
 * becomes an empty one.
 */
public class RegeocodeAddress {
	private final String formatAddress;
	private final String adCode;
	private final String building;
	private final String neighborhood;
	private final StreetNumber streetNumber;
	private final List<RegeocodeRoad> roads;

	public RegeocodeAddress(String formatAddress, String adCode, String building,
			String neighborhood, StreetNumber streetNumber, List<RegeocodeRoad> roads) {
		this.formatAddress = formatAddress;
		this.adCode = adCode;
		this.building = building;
		this.neighborhood = neighborhood;
		this.streetNumber = streetNumber;
		this.roads = roads != null ? new ArrayList<RegeocodeRoad>(roads) : new ArrayList<RegeocodeRoad>();
	}

	public String getFormatAddress() {
		return formatAddress;
	}

	public String getAdCode() {
		return adCode;
	}

	public String getBuilding() {
		return building;
	}

	public String getNeighborhood() {
		return neighborhood;
	}

	public StreetNumber getStreetNumber() {
		return streetNumber;
	}

	public List<RegeocodeRoad> getRoads() {
		return roads;
	}
}
