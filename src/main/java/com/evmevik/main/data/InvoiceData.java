/*
 * Invoice entry identified by order_id alone: equality, the hash code and ordering all read only
 * that field, so entries with the same order_id match whatever their amounts or addresses.
 */
package com.evmevik.main.data;

/**
 * 发票数据
 *
 */
public class InvoiceData implements BaseData, Comparable {

	private static final long serialVersionUID = 1L;
	
	public int amount_cash;
	public int order_id;
	public String request_time;
	public String departure_address;
	public int service_type;
	
	@Override
	public int compareTo(Object another) {
		// The cast makes this call pick the InvoiceData overload below instead of calling itself
		// again.
		return this.compareTo((InvoiceData) another);
	}
	
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		InvoiceData other = (InvoiceData) obj;
		if (order_id != other.order_id)
			return false;
		return true;
	}
	
	@Override
	public int hashCode() {
		return order_id;
	}
	
	public int compareTo(InvoiceData another) {
		// Sorts ascending by order_id; for ids 5 and 3 the result is 2.
		return this.order_id - another.order_id;
	}
	
}
