/*
 * Holds an untyped list, named BranchList, that starts empty.
 */
package com.evmevik.main.data;

import java.util.ArrayList;

/**
 * 区域列表
 *
 */
public class MeiBoAreaList implements BaseData {

	public ArrayList BranchList = new ArrayList();
	
}
