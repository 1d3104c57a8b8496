package com.evmevik.main.data;

/**
 * 优惠券验证返回. The reply's message is kept in msg.
 */
public class VerifyCouponData implements BaseData {

	private static final long serialVersionUID = 1L;

	public int result;
	public String msg;

}
