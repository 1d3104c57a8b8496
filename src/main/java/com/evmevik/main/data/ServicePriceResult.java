/*
 * Result wrapper with an integer result, a message and a ServicePriceData payload.
 */
package com.evmevik.main.data;

public class ServicePriceResult implements BaseData {
	
	public int result;
	public String message;
	public ServicePriceData content;
	
}
