/*
 * Response wrapper pairing a result code and message with EstimateTimeData content.
 */
package com.evmevik.main.data;

public class CheckAreaData implements BaseData
{
	public int result;
	public String message;
	public EstimateTimeData content;
}
