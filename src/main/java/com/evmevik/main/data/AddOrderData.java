/*
 * Created-order payload: id, cash amount, service type, state and raw lists of order and driver
 * ids.
 */
package com.evmevik.main.data;

import java.util.ArrayList;

public class AddOrderData implements BaseData
{
	public String		orderId;
	public int 			amountCash;
	public int			serviceType;
	public ArrayList	ordersId 	= new ArrayList();
	public ArrayList	driversID	= new ArrayList();
	public int orderState;
}
