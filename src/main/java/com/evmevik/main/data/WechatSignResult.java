package com.evmevik.main.data;

/**
 * 微信支付签名返回
 */
public class WechatSignResult implements BaseData {

	private static final long serialVersionUID = 1L;

	public int result;
	public String message;
	/**
	 * Null until assigned, so check it before reading the payment parameters.
	 */
	public WechatSignData content;

}
