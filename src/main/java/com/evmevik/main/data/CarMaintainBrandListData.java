/*
 * Two untyped brand lists, openList and closeList, both starting empty rather than null.
 */
package com.evmevik.main.data;

import java.util.ArrayList;
import java.util.List;

public class CarMaintainBrandListData implements BaseData {

	private static final long serialVersionUID = 1L;

	public List openList = new ArrayList();
	public List closeList = new ArrayList();
	
}
