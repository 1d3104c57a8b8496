package com.evmevik.main.data;

/**
 * 地址信息. Address history is stored as JSON under these field names.
 */
public class AddressData implements BaseData {

	private static final long serialVersionUID = 1L;

	/**
	 * 地点名称
	 */
	public String name;
	/**
	 * 详细地址
	 */
	public String address;
	/**
	 * 用户补充的详细位置, such as a building or door number
	 */
	public String editDetail;
	public String city;
	public int cityId;
	public String phoneNum;
	public double longitude;
	public double latitude;

}
