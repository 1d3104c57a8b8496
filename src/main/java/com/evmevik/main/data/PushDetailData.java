/*
 * Details of one pushed item: ids, title, comment, URL, share text, creation time and an int named
 * top.
 */
package com.evmevik.main.data;

public class PushDetailData implements BaseData {
	
	private static final long serialVersionUID = 1L;
	
	public int advertId;
	public int img;
	public String title;
	public String comment;
	public String url;
	public int top;
	public String shareContent;
	public String createTime;
	
}
