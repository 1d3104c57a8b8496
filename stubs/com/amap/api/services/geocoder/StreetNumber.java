// Stand-in for the geocoding SDK's street number: getStreet() the street, getNumber() the house number.
package com.amap.api.services.geocoder;

public class StreetNumber {
	private final String street;
	private final String number;

	public StreetNumber(String street, String number) {
		this.street = street;
		this.number = number;
	}

	public String getStreet() {
		return street;
	}

	public String getNumber() {
		return number;
	}
}
