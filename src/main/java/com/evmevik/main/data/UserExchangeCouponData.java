/*
 * Score left after an exchange plus the coupons; couponList starts empty rather than null.
 */
package com.evmevik.main.data;

import java.util.ArrayList;
import java.util.List;

/**
 * 积分兑换后的积分与优惠券
 */
public class UserExchangeCouponData implements BaseData {

	private static final long serialVersionUID = 1L;

	public int user_score;
	public List couponList = new ArrayList();

}
