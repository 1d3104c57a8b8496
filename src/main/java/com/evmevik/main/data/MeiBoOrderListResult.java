/*
 * Response envelope with flag, code, message and function-info fields around a MeiBoOrderList
 * payload.
 */
package com.evmevik.main.data;

/**
 * 订单列表返回结果
 *
 */
public class MeiBoOrderListResult implements BaseData {

	private static final long serialVersionUID = 1L;

	public int ResultFlag;
	public int ResultCode;
	public String ResultMessage;
	public String FuncInfo;
	public MeiBoOrderList Data;
	
}
