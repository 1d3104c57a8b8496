/*
 * Service box offered by a shop: ids, discount, price, driver fee, a recommended-distance string
 * and an untyped item list that starts empty.
 */
package com.evmevik.main.data;

import java.util.ArrayList;
import java.util.List;

/**
 * 工厂服务项
 *
 */
public class ShopBoxListData implements BaseData {
	
	private static final long serialVersionUID = 1L;
	
	public int boxId;
	public int discount;
	public int price;
	public String boxName;
	public int shopBoxId;
	public int driverFee;
	public String recommendDistance;
	public List itemList = new ArrayList();
	
}
