/*
 * Two untyped price lists that start empty, one for orders and one for airports.
 */
package com.evmevik.main.data;

import java.util.ArrayList;
import java.util.List;

public class ServicePriceData implements BaseData {
	
	public List orderPriceList = new ArrayList();
	public List airportPriceList = new ArrayList();
	
}
