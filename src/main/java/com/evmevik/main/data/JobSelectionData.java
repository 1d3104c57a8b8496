package com.evmevik.main.data;

/**
 * 洗车示例. The image URLs are not in the reply; they are built from example_id.
 */
public class JobSelectionData implements BaseData {

	private static final long serialVersionUID = 1L;

	public String example_id;
	public String comment;
	public String small_img_url;
	public String big_img_url;

}
