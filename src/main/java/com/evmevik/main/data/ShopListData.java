/*
 * One shop entry: name, address, double coordinates, a float distance, and an integer discount,
 * price and id.
 */
package com.evmevik.main.data;

public class ShopListData implements BaseData {
	
	private static final long serialVersionUID = 1L;
	
	public float distance;
	public String shopAddress;
	public String shopName;
	public int discount;
	public int price;
	public int shopId;
	public double shopLongitude;
	public double shopLatitude;
	
}
