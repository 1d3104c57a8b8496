/*
 * Parses an '/advert/pushdetail' reply into a PushDetailList whose data field holds a single
 * PushDetailData built from the content object. Every field inside content is optional.
 */
package com.evmevik.main.parser;

import com.evmevik.main.data.BaseData;
import com.evmevik.main.data.PushDetailData;
import com.evmevik.main.data.PushDetailList;

import org.json.JSONException;
import org.json.JSONObject;

public class PushDetailApi implements ResponseParser {
	
	@Override
	public String getPath() {
		return "/advert/pushdetail";
	}

	@Override
	public BaseData parse(String json) throws JSONException {
		PushDetailList pushDetailList = new PushDetailList();
		JSONObject object = new JSONObject(json);
		if(object.has("result")){
			pushDetailList.result = object.getInt("result");
		}
		if(object.has("message")){
			pushDetailList.message = object.getString("message");
		}
		if(object.has("content")){
			// data is created only when content is present. Without content the field keeps the
			// default from PushDetailList.
			pushDetailList.data = new PushDetailData();
			JSONObject content = object.getJSONObject("content");
			if(content.has("create_time")){
				pushDetailList.data.createTime = content.getString("create_time");
			}
			if(content.has("advert_id")){
				pushDetailList.data.advertId = content.getInt("advert_id");
			}
			if(content.has("title")){
				pushDetailList.data.title = content.getString("title");
			}
			if(content.has("img")){
				// img is read as an integer, not a string, so a text value such as "a.png" makes
				// getInt throw JSONException.
				pushDetailList.data.img = content.getInt("img");
			}
			if(content.has("comment")){
				pushDetailList.data.comment = content.getString("comment");
			}
			if(content.has("url")){
				pushDetailList.data.url = content.getString("url");
			}
			if(content.has("share_content")){
				pushDetailList.data.shareContent = content.getString("share_content");
			}
			// top is read with getInt, so a JSON boolean true throws instead of becoming 1.
			if(content.has("top")){
				pushDetailList.data.top = content.getInt("top");
			}
		}
		return pushDetailList;
	}

}
