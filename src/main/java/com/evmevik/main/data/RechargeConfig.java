/*
 * Plain holder for one recharge tier.
 */
package com.evmevik.main.data;

/**
 * 充值档位: 充值金额与返还金额
 */
public class RechargeConfig implements BaseData {

	private static final long serialVersionUID = 1L;

	public int amount;
	public int payback;
	public String comment;

	public RechargeConfig() {
	}

	/**
	 * Sets all three fields; the empty constructor leaves both amounts at 0 and comment null.
	 */
	public RechargeConfig(int amount, int payback, String comment) {
		this.amount = amount;
		this.payback = payback;
		this.comment = comment;
	}

}
