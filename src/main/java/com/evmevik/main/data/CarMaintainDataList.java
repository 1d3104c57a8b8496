/*
 * Response wrapper pairing a result code and message with a CarMaintainData payload.
 */
package com.evmevik.main.data;

public class CarMaintainDataList implements BaseData {

	private static final long serialVersionUID = 1L;

	public int result;
	public String message;
	public CarMaintainData carMaintainData;

}
