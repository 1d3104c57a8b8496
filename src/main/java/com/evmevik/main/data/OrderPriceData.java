/*
 * Wraps a single price value, which is kept as a String.
 */
package com.evmevik.main.data;

public class OrderPriceData implements BaseData {

	private static final long serialVersionUID = 1L;
	
	public String price;
	
}
