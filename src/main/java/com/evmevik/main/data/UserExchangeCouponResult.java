/*
 * Reply wrapper; content stays null until assigned, so check it before reading.
 */
package com.evmevik.main.data;

/**
 * 积分兑换优惠券返回
 */
public class UserExchangeCouponResult implements BaseData {

	private static final long serialVersionUID = 1L;

	public int result;
	public String message;
	public UserExchangeCouponData content;

}
