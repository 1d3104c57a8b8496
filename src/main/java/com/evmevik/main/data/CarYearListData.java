/*
 * Model year entry tied to a series id.
 */
package com.evmevik.main.data;

public class CarYearListData implements BaseData {

	private static final long serialVersionUID = 1L;

	public int seriesId;
	public int year;

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null)
			return false;
		if (getClass() != o.getClass())
			return false;
		CarYearListData other = (CarYearListData) o;
		// Only seriesId is compared, so different years of one series count as equal.
		if (seriesId != other.seriesId)
			return false;
		return true;
	}

}
