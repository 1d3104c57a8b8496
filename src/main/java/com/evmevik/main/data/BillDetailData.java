/*
 * Bill breakdown for one order: each fee (base, time, distance, hotel, return, night) as an int
 * with its reason text, then totals split by cash, coupon and balance.
 */
package com.evmevik.main.data;

public class BillDetailData  implements BaseData{
	
	private static final long serialVersionUID = 1L;
	
	public int orderId;
	public int baseFee;
	public String distReason;
	public String timeReason;
	public String hotelReason;
	public String baseReason;
	public String returnReason;
	public int timeFee;
	public int distFee;
	public int hotelFee;
	public int returnFee;
	public int nightFee;
	public String nightReason;
	public int amountCash;
	public int amountCoupon;
	public int amountBalance;
	public int amountReceivable;
	public int amount;
}
