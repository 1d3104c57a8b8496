/*
 * Plain bean that pairs a name string with a notice string. Both values can be read and written
 * directly as public fields or through the getters and setters.
 */
package com.evmevik.main.data;

public class ExamineData implements BaseData {
	
	private static final long serialVersionUID = 1L;

	public String dataName;
	public String dataNotice;
	
	public String getDataName() {
		return dataName;
	}
	public void setDataName(String dataName) {
		this.dataName = dataName;
	}
	public String getDataNotice() {
		return dataNotice;
	}
	public void setDataNotice(String dataNotice) {
		this.dataNotice = dataNotice;
	}
	
}
