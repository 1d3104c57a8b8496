/*
 * Plain holder for one car body face: its image id, image URL and name.
 */
package com.evmevik.main.data;

/**
 * 喷漆车身面
 */
public class PaintFaceData implements BaseData {

	private static final long serialVersionUID = 1L;

	public int imgId;
	public String imgUrl;
	public String imgName;

}
