/*
 * One maintenance info entry with a numeric id, a name and an integer price.
 */
package com.evmevik.main.data;

/**
 * 保养项
 *
 */
public class MaintainItemInfoData implements BaseData {

	private static final long serialVersionUID = 1L;
	
	public int infoId;
	public String infoName;
	public int infoPrice;
}
