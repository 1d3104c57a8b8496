/*
 * Plain holder for one repair shop: its position as longitude and latitude, its distance, its
 * brand and city ids, and three activity texts.
 */
package com.evmevik.main.data;

/**
 * 维修店信息
 */
public class CarShopData implements BaseData {

	private static final long serialVersionUID = 1L;

	public int shopID;
	public String shopName;
	public String shopAddress;
	public double longitude;
	public double latitude;
	/**
	 * 距离(米)
	 */
	public int distance;
	public int brandID;
	public int cityId;
	/**
	 * 优惠活动
	 */
	public String discountInfo;
	/**
	 * 赠送活动
	 */
	public String giftInfo;
	/**
	 * 特别活动
	 */
	public String specialInfo;

}
