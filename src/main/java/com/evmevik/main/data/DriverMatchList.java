/*
 * Carries a raw list, empty at creation, and an int result.
 */
package com.evmevik.main.data;

import java.util.ArrayList;
import java.util.List;

public class DriverMatchList implements BaseData
{
	private static final long serialVersionUID = 1L;
	public List driverList = new ArrayList();
	public int result;
}
