/*
 * Holds an integer result, a message and an untyped order list that starts empty.
 */
package com.evmevik.main.data;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取所有订单
 *
 */
public class MyOrderListData implements BaseData {
	
	public int result;
	public String message;
	public List orderList = new ArrayList();
	
}
