/*
 * Payment query reply; it has status instead of result, and payState and payTime are held as text.
 */
package com.evmevik.main.data;

/**
 * 微信支付结果查询返回
 */
public class WechatPayData implements BaseData {

	private static final long serialVersionUID = 1L;

	public int status;
	public String message;
	public String orderID;
	public String payState;
	public String payTime;

}
