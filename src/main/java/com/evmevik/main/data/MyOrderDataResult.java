/*
 * Result wrapper with an integer result, a message and one MyOrderData payload.
 */
package com.evmevik.main.data;

public class MyOrderDataResult implements BaseData {
	
	public int result;
	public String message;
	public MyOrderData content;
	
}
