/*
 * Result wrapper whose content is a single CarExamineData object.
 */
package com.evmevik.main.data;

/**
 * 车辆检测返回
 *
 */
public class ExamineResult implements BaseData {

	private static final long serialVersionUID = 1L;
	
	public int result;
	public String message;
	public CarExamineData content;
	
}
