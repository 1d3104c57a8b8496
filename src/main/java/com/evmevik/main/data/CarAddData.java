/*
 * Saved car record: brand, id, plate number, color and model name.
 */
package com.evmevik.main.data;

public class CarAddData implements BaseData  {
	
	private static final long serialVersionUID = 1L;
	public int brandId;
	public String brandName;
	public int carId;
	public String carNumber;
	public String color;
	public String modelName;
	
	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null) return false;
		if (getClass() != o.getClass()) return false;
		CarAddData other = (CarAddData) o;
		// Only carId decides equality, so list lookups match a car by id even when its other
		// fields differ.
		if (carId != other.carId) return false;
		return true;
	}
	
}
