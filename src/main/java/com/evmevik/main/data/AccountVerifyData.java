/*
 * Response holder carrying only an integer result code.
 */
package com.evmevik.main.data;

public class AccountVerifyData implements BaseData
{
	public int 		result;
}
