/*
 * Result wrapper with an integer result, a message and an OrderPriceData payload.
 */
package com.evmevik.main.data;

public class OrderPriceResult implements BaseData {
	
	public int result;
	public String message;
	public OrderPriceData content;
	
}
