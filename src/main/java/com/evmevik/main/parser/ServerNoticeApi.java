/*
 * Parses the server notice reply into a ServerNoticeResult, copying result and message when
 * present. If content exists, it fills a new ServerNoticeData with three integers.
 */
package com.evmevik.main.parser;

import com.evmevik.main.data.BaseData;
import com.evmevik.main.data.ServerNoticeData;
import com.evmevik.main.data.ServerNoticeResult;

import org.json.JSONException;
import org.json.JSONObject;

public class ServerNoticeApi implements ResponseParser{

	
	@Override
	public String getPath() {
	
		return "/server/notice";
		
	}

	
	@Override
	public BaseData parse(String response) throws JSONException {
	    ServerNoticeResult result = new ServerNoticeResult();
		
		JSONObject jsonObject = new JSONObject(response);
		if(jsonObject.has("result"))
			result.result = jsonObject.getInt("result");
		if(jsonObject.has("message"))
			result.message = jsonObject.getString("message");
		
		if(jsonObject.has("content"))
		{						
			JSONObject content = jsonObject.getJSONObject("content");
			result.content = new ServerNoticeData();
			// Unlike the top-level keys, these three are read without has checks, so a missing
			// driver_number, driver_distance or expect_time throws JSONException and the whole
			// parse fails.
			result.content.driver_number = content.getInt("driver_number");
			result.content.driver_distance = content.getInt("driver_distance");
			result.content.expect_time = content.getInt("expect_time");
		}
		
		return result;
	}

	
	
	

}
