/*
 * Reply with an integer result, a message, a trade number and a tn string.
 */
package com.evmevik.main.data;

/**
 * 提交tn数据返回
 *
 */
public class UpPayTnData implements BaseData {

	public int result;
	public String message;
	public String tradeNo;
	public String tn;
	
}
