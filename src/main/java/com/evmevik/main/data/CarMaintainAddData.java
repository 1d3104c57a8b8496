/*
 * Car record for maintenance: brand, series, model, year, purchase year, plate, color,
 * driverDistance and engine; createTime and specId are private with no accessor.
 */
package com.evmevik.main.data;

public class CarMaintainAddData implements BaseData {

	private static final long serialVersionUID = 1L;

	public int brandId;
	public int seriesId;
	public int carId;
	public int year;
	public String buyYear;
	public String brandName;
	public String seriesName;
	public String modelName;
	public String carNumber;
	public String color;
	private String createTime;
	public String driverDistance;
	public String engines;
	private int specId;

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null)
			return false;
		if (getClass() != o.getClass())
			return false;
		CarMaintainAddData other = (CarMaintainAddData) o;
		// Only carId counts, so two records of the same car match even if plate or distance
		// differ.
		if (carId != other.carId)
			return false;
		return true;
	}

}
