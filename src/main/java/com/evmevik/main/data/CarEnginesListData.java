/*
 * One engine option for a brand, series and year.
 */
package com.evmevik.main.data;

public class CarEnginesListData  implements BaseData {

	private static final long serialVersionUID = 1L;
	
	public int brandId;
	public int specId;
	public int seriesId;
	public String brandName;
	public int year;
	public String engines;
	public String seriesName;
	
	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null) return false;
		if (getClass() != o.getClass()) return false;
		CarEnginesListData other = (CarEnginesListData) o;
		// Equal when the engine strings match, two nulls counting as equal; ids and year play no
		// part.
		if (engines == null ? other.engines != null : !engines.equals(other.engines)) return false;
		return true;
	}
	
}
