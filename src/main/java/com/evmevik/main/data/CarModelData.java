/*
 * Car model entry with its parent, brand and series ids and names.
 */
package com.evmevik.main.data;

public class CarModelData implements BaseData {
	private static final long serialVersionUID = 1L;

	public int parentId;
	public String modelName;
	public int modelId;
	public String modelFirst;
	public String createTime;
	public String brandId;
	public int seriesId;
	public String seriesName;

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null)
			return false;
		if (getClass() != o.getClass())
			return false;
		CarModelData other = (CarModelData) o;
		// Equality depends only on modelId; brandId is a String while the other ids are ints, and
		// none of those are compared.
		if (modelId != other.modelId)
			return false;
		return true;
	}

}
