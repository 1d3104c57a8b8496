/*
 * Every payment parameter, timestamp included, is held as text, next to the reply's status and
 * message.
 */
package com.evmevik.main.data;

/**
 * 微信支付参数
 */
public class WechatSignData implements BaseData {

	private static final long serialVersionUID = 1L;

	public int status;
	public String message;
	public String appid;
	public String partnerid;
	public String prepayid;
	public String noncestr;
	public String timestamp;
	public String packagevalue;
	public String sign;
	public String outTradeNo;

}
