/*
 * Transport point record with ids, a city name, an address, coordinates, a price and a distance,
 * all available as public fields and through getters and setters. The coordinates, the price and
 * the distance are kept as Strings. Equality and the hash code depend only on planeAddress, so two
 * entries with the same address match in sets and maps even when their ids or cities differ.
 */
package com.evmevik.main.data;

public class TransportData implements BaseData {

	private static final long serialVersionUID = 1L;
	
	public int planeId;
	public int cityId;
	public String cityName;
	public String planeAddress;
	public String longitude;
	public String latitude;
	public String planePrice;
	public String planeDistance;
	public int getPlaneId() {
		return planeId;
	}
	public void setPlaneId(int planeId) {
		this.planeId = planeId;
	}
	public int getCityId() {
		return cityId;
	}
	public void setCityId(int cityId) {
		this.cityId = cityId;
	}
	public String getPlanePrice() {
		return planePrice;
	}
	public void setPlanePrice(String planePrice) {
		this.planePrice = planePrice;
	}
	public String getPlaneDistance() {
		return planeDistance;
	}
	public void setPlaneDistance(String planeDistance) {
		this.planeDistance = planeDistance;
	}
	public String getCityName() {
		return cityName;
	}
	public void setCityName(String cityName) {
		this.cityName = cityName;
	}
	public String getPlaneAddress() {
		return planeAddress;
	}
	public void setPlaneAddress(String planeAddress) {
		this.planeAddress = planeAddress;
	}
	public String getLongitude() {
		return longitude;
	}
	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}
	public String getLatitude() {
		return latitude;
	}
	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}
	
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		TransportData other = (TransportData) obj;
		// The comparison handles null: two null addresses are equal, and a null address never
		// equals a non-null one.
		if (planeAddress == null ? other.planeAddress != null
				: !planeAddress.equals(other.planeAddress))
			return false;
		return true;
	}

	@Override
	public int hashCode() {
		// A null address hashes to 0, which keeps the hash consistent with equals.
		return planeAddress == null ? 0 : planeAddress.hashCode();
	}
}
