/*
 * Plain reply holder with only the result code and message.
 */
package com.evmevik.main.data;

/**
 * 忽略订单返回
 */
public class UserIgnoreOrderData implements BaseData {

	private static final long serialVersionUID = 1L;

	public int result;
	public String message;

}
