/*
 * Response wrapper pairing a result code and message with BillDetailData content.
 */
package com.evmevik.main.data;

public class BillDetailDataResult  implements BaseData{
	
	public int result;
	public String message;
	public BillDetailData content;
	
}
