/*
 * Plain reply holder with only the result code and message.
 */
package com.evmevik.main.data;

/**
 * 取消订单返回
 */
public class UserCancleMyOrderData implements BaseData {

	private static final long serialVersionUID = 1L;

	public int result;
	public String message;

}
