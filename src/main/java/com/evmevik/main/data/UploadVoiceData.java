package com.evmevik.main.data;

/**
 * 上传语音返回. The reply carries status rather than result.
 */
public class UploadVoiceData implements BaseData {

	private static final long serialVersionUID = 1L;

	public int status;
	public String message;

}
