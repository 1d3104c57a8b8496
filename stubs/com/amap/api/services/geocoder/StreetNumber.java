// Stand-in for the geocoding SDK's street number: a() the street, b() the house number.
package com.amap.api.services.geocoder;

public class StreetNumber {
	private final String street;
	private final String number;

	public StreetNumber(String street, String number) {
		this.street = street;
		this.number = number;
	}

	public String a() {
		return street;
	}

	public String b() {
		return number;
	}
}
