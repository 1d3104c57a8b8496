/*
 * JsonConverter fills orderID, orderState, driverID and pay from the push extras and leaves
 * payResult at 0.
 */
package com.evmevik.main.data;

/**
 * 订单推送消息: 订单状态与支付状态
 */
public class OrderMessageData implements BaseData {

	private static final long serialVersionUID = 1L;

	public int orderID;
	public int orderState;
	public int driverID;
	/**
	 * 推送中的支付状态, 0 为未支付
	 */
	public int pay;
	/**
	 * 本地支付结果, 1 为支付成功
	 */
	public int payResult;

}
