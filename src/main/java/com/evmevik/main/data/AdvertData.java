/*
 * Plain holder for one advert: its id, title and link.
 */
package com.evmevik.main.data;

/**
 * 广告信息
 */
public class AdvertData implements BaseData {

	private static final long serialVersionUID = 1L;

	public int advertID;
	public String advertTitle;
	public String advertUrl;

}
