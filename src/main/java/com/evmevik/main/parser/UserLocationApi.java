/*
 * Supplies the '/user/location' path; its parse returns null for any body without reading it.
 */
package com.evmevik.main.parser;

import com.evmevik.main.data.BaseData;

public class UserLocationApi implements ResponseParser {
	
	@Override
	public String getPath() {
		return "/user/location";
	}
	
	@Override
	public BaseData parse(String json){
		return null;
	}
}
