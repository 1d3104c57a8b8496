/*
 * Car brand entry: id, name and index character.
 */
package com.evmevik.main.data;

public class CarBrandData implements BaseData  {
	
	private static final long serialVersionUID = 1L;
	
	public int brandID;
	public String brandName;
	public String brandChar;
	
	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null) return false;
		if (getClass() != o.getClass()) return false;
		CarBrandData other = (CarBrandData) o;
		// Equality rests on brandID alone; names and index characters are ignored.
		if (brandID != other.brandID) return false;
		return true;
	}
	
}
