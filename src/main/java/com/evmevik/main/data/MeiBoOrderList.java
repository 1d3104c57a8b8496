/*
 * Holds an untyped list, named OrderList, that starts empty.
 */
package com.evmevik.main.data;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单列表
 *
 */
public class MeiBoOrderList implements BaseData {
	
	public List OrderList = new ArrayList();
	
}
