/*
 * Parses the place revert reply into a PlaceData that carries only outService.
 */
package com.evmevik.main.parser;

import com.evmevik.main.data.BaseData;
import com.evmevik.main.data.PlaceData;

import org.json.JSONException;
import org.json.JSONObject;

public class PlaceRevertApi implements ResponseParser{

	
	@Override
	public String getPath() {
	
		return "/place/revert";
		
	}

	
	@Override
	public BaseData parse(String response) throws JSONException {
		PlaceData resultData = new PlaceData();
		
		JSONObject responseObject = new JSONObject(response);
		
		// The result value is JSON held as text, so it is parsed a second time; a missing result
		// or outService key throws JSONException.
		JSONObject content = new JSONObject(responseObject.getString("result"));
		
		resultData.outService = content.getInt("outService");
		
		return resultData;
	}
	

}
