package com.evmevik.main.data;

import java.util.ArrayList;
import java.util.List;

/**
 * scoreList starts empty rather than null, so it can be iterated straight away.
 */
public class UserScoreHistoryListData implements BaseData {

	private static final long serialVersionUID = 1L;

	public int result;
	public String message;
	public List scoreList = new ArrayList();

}
