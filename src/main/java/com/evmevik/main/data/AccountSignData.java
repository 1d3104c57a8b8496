/*
 * Response holder with a result code, message, an info string and an out-trade number.
 */
package com.evmevik.main.data;

public class AccountSignData implements BaseData
{
	public int 		result;
	public String	message;
	public String	info;
	public String	outTradeNo;
}
