/*
 * Response wrapper pairing a result code and message with CarMaintainBrandListData content.
 */
package com.evmevik.main.data;

public class CarMaintianBarndList implements BaseData {

	private static final long serialVersionUID = 1L;

	public int result;
	public String message;
	public CarMaintainBrandListData content;

}
