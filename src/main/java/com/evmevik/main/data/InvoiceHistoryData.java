/*
 * Historical invoice record whose equality and hash code depend only on amount, so two records
 * with equal amounts count as the same in hash-based collections.
 */
package com.evmevik.main.data;

/**
 * 历史发票
 *
 */
public class InvoiceHistoryData implements BaseData {

	private static final long serialVersionUID = 1L;
	
	public String createTime;
	public int amount;
	public int invoiceState;
	public int postType;
	public String estimateTime;
	public String expressName;
	public String expressNo;
	public String sendTime;
	
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		InvoiceHistoryData other = (InvoiceHistoryData) obj;
		if (amount != other.amount)
			return false;
		return true;
	}

	@Override
	public int hashCode() {
		// The amount itself is the hash, which matches equals.
		return amount;
	}
	
}
