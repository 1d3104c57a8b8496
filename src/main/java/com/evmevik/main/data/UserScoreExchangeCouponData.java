/*
 * One exchangeable coupon, filled field by field by ExchangeCouponListParser from the matching
 * JSON keys.
 */
package com.evmevik.main.data;

/**
 * 可用积分兑换的优惠券
 */
public class UserScoreExchangeCouponData implements BaseData {

	private static final long serialVersionUID = 1L;

	public int coupon_id;
	public int advertId;
	public String title;
	public String comment;
	/**
	 * 兑换所需积分
	 */
	public int need_score;

}
