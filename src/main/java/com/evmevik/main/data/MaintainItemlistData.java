/*
 * Maintenance item with its own info id and price, plus a list of info entries that starts empty.
 */
package com.evmevik.main.data;

import java.util.ArrayList;

/**
 * 保养项
 *
 */
public class MaintainItemlistData implements BaseData {

	private static final long serialVersionUID = 1L;
	
	public int itemId;
	public String itemName;
	public String comment;
	public int infoId;
	public int infoPrice;
	public ArrayList infoList = new ArrayList();
}
