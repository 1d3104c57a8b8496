/*
 * Result wrapper with an integer result, a message and an invoice history list that starts empty.
 */
package com.evmevik.main.data;

import java.util.ArrayList;
import java.util.List;

/**
 * 历史发票列表
 *
 */
public class InvoiceHistoryList implements BaseData {

	private static final long serialVersionUID = 1L;
	
	public int result;
	public String message;
	public List invoiceList = new ArrayList();
}
