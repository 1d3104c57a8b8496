/*
 * Inspection offer: untyped examine and proxy lists, driver, examine, second driver and proxy
 * fees, a proxy day string and carBelong.
 */
package com.evmevik.main.data;

import java.util.ArrayList;
import java.util.List;

public class CarExamineData implements BaseData  {
	
	private static final long serialVersionUID = 1L;
	
	public List examineList = new ArrayList();
	public List proxyList = new ArrayList();
	public int driverFee;
	public int examineFee;
	public int driverFee2;
	public int proxyFee;
	public String proxyDay;
	public String carBelong;
	
}
