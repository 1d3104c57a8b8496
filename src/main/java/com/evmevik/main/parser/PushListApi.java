/*
 * Builds a PushList from an '/advert/pushlist' reply. Each content element becomes one
 * PushListData with its create time, advert id, title and read value.
 */
package com.evmevik.main.parser;

import com.evmevik.main.data.BaseData;
import com.evmevik.main.data.PushList;
import com.evmevik.main.data.PushListData;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PushListApi implements ResponseParser {
	
	@Override
	public String getPath() {
		return "/advert/pushlist";
	}

	@Override
	public BaseData parse(String json) throws JSONException {
		PushList pushList = new PushList();
		JSONObject object = new JSONObject(json);
		if(object.has("result")){
			pushList.result = object.getInt("result");
		}
		if(object.has("message")){
			pushList.message = object.getString("message");
		}
		if(object.has("content")){
			JSONArray arr = object.getJSONArray("content");
			for(int i = 0; i < arr.length(); i++){
				// Each element is cast to JSONObject, so a non-object entry such as a number stops
				// parsing with an exception, and no partial list is returned.
				JSONObject push = (JSONObject)arr.get(i);
				PushListData pushData = new PushListData();
				if(push.has("create_time")){
					pushData.createTime = push.getString("create_time");
				}
				if(push.has("advert_id")){
					pushData.advertId = push.getInt("advert_id");
				}
				if(push.has("title")){
					pushData.title = push.getString("title");
				}
				if(push.has("read")){
					pushData.read = push.getInt("read");
				}
				// Items are appended in array order, so index i of pushList matches element i of
				// content.
				pushList.pushList.add(pushData);
			}
		}
		return pushList;
	}

}
