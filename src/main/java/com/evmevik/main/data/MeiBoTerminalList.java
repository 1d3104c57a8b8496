/*
 * Holds an untyped list, named TerminalList, that starts empty.
 */
package com.evmevik.main.data;

import java.util.ArrayList;

/**
 * 航站楼列表
 *
 */
public class MeiBoTerminalList implements BaseData {

	public ArrayList TerminalList = new ArrayList();
	
}
