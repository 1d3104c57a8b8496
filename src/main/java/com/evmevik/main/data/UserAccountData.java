package com.evmevik.main.data;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户账户信息: 会员等级、积分、余额、付费方式、发票地址、优惠券与车辆。
 * The lists start empty rather than null, so they can be filled and iterated straight away.
 */
public class UserAccountData implements BaseData {

	private static final long serialVersionUID = 1L;

	public int user_state;
	public String phone_number;
	/**
	 * 会员等级 1 to 4
	 */
	public int level;
	public int score;
	public String balance;
	/**
	 * 付费方式, 1 为后付费
	 */
	public int payType;
	public String payString;
	public int need_transaction_times;
	public String next_member_level;
	public int transaction_times;
	public int orderNum;
	public String unfinishOrderid;
	public int unfinishOrders;
	public int wash_num;
	public String invoice_receiver;
	public String invoice_mobile;
	public String invoice_address;
	public String post_code;
	public int adv_num;
	public String create_time;
	public String share_rule_txt;
	public String verify_code;
	/**
	 * 当前选中的车辆在 carList 中的位置
	 */
	public int pos;

	public List couponList = new ArrayList();
	public List carList = new ArrayList();
	public List maintainCarList = new ArrayList();
	public List paintCarList = new ArrayList();

}
