/*
 * Holds only an integer result and a message string.
 */
package com.evmevik.main.data;

/**
 * 报销发票信息
 *
 */
public class SubInvoiceData implements BaseData {
	
	private static final long serialVersionUID = 1L;
	
	public int result;
	public String message;
	
}
