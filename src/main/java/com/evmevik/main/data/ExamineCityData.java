/*
 * Plain holder pairing a city id with its name for the examine city list.
 */
package com.evmevik.main.data;

/**
 * 车辆检测开通城市
 */
public class ExamineCityData implements BaseData {

	private static final long serialVersionUID = 1L;

	public int cityId;
	public String cityName;

}
