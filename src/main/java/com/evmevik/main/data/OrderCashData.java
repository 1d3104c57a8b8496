/*
 * Reply made of an integer status and a message string.
 */
package com.evmevik.main.data;

/**
 * 支付回调数据
 *
 */
public class OrderCashData implements BaseData {

	public int status;
	public String message;
	
}
