/*
 * Plain holder pairing a province id with its name.
 */
package com.evmevik.main.data;

/**
 * 省份信息
 */
public class ProvinceData implements BaseData {

	private static final long serialVersionUID = 1L;

	public int provinceId;
	public String provinceName;

}
