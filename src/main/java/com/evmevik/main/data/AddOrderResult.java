/*
 * Response wrapper pairing a result code and message with AddOrderData content.
 */
package com.evmevik.main.data;

public class AddOrderResult implements BaseData {
	public int result;
	public String message;
	public AddOrderData content;
}
