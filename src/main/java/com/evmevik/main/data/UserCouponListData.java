package com.evmevik.main.data;

import java.util.ArrayList;
import java.util.List;

/**
 * couponList starts empty rather than null, so it can be iterated straight away.
 */
public class UserCouponListData implements BaseData {

	private static final long serialVersionUID = 1L;

	public int result;
	public String message;
	public List couponList = new ArrayList();

}
