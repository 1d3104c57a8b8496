/*
 * Data payload that holds one MeiBoOrderData in its OrderInfo field.
 */
package com.evmevik.main.data;

/**
 * 添加订单-results-Data
 *
 */
public class MeiBoAddData implements BaseData {

	private static final long serialVersionUID = 1L;

	public MeiBoOrderData OrderInfo;
	
}
