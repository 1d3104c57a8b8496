/*
 * Invoice total amount with an untyped order list that starts empty.
 */
package com.evmevik.main.data;

import java.util.ArrayList;

public class InvoiceList implements BaseData {
	
	private static final long serialVersionUID = 1L;

	public int amount;
	public ArrayList orderlist = new ArrayList();
	
}
