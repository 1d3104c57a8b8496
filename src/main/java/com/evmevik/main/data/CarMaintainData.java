/*
 * Maintenance payload: untyped shop, item, shop-box and car lists that start empty, a box id and
 * name, and a notice text.
 */
package com.evmevik.main.data;

import java.util.ArrayList;
import java.util.List;

public class CarMaintainData implements BaseData {

	private static final long serialVersionUID = 1L;

	public List shopList = new ArrayList();
	public List itemList = new ArrayList();
	public List shopBoxList = new ArrayList();
	public int boxId;
	public String boxName;
	public String maintainNotice;
	public List carMaintainList = new ArrayList();

}
