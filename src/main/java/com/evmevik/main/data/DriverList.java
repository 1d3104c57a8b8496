/*
 * Carries a raw list, empty at creation, with result and message fields.
 */
package com.evmevik.main.data;

import java.util.ArrayList;
import java.util.List;

public class DriverList implements BaseData
{
	private static final long serialVersionUID = 1L;
	public List driverList = new ArrayList();
	public int result;
	public String message;
}
