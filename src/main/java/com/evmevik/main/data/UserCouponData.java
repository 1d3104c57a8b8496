/*
 * Plain holder for one coupon; OrderCouponAdapter shows its name, amount and available time and
 * checks it against the selected list by instance.
 */
package com.evmevik.main.data;

/**
 * 用户优惠券信息
 */
public class UserCouponData implements BaseData {

	private static final long serialVersionUID = 1L;

	public String dataID;
	public String couponName;
	/**
	 * 可用时间描述
	 */
	public String availableTime;
	/**
	 * 状态
	 */
	public int isActive;
	/**
	 * 优惠券金额
	 */
	public float amount;
	public int times;
	/**
	 * 使用服务
	 */
	public int coupon_service;
	/**
	 * 对应服务的名字
	 */
	public String serviceName;

}
