// Stand-in for the geocoding SDK's reverse-geocoded address: full text a(), area code b(), building c(), neighbourhood d(), street number e(), nearby roads f().
package com.amap.api.services.geocoder;

import java.util.ArrayList;
import java.util.List;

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

	public String a() {
		return formatAddress;
	}

	public String b() {
		return adCode;
	}

	public String c() {
		return building;
	}

	public String d() {
		return neighborhood;
	}

	public StreetNumber e() {
		return streetNumber;
	}

	public List<RegeocodeRoad> f() {
		return roads;
	}
}
