/*
 * Builds a score history list from a '/user/score' reply, one entry per content element holding
 * its time, score change and resulting score.
 */
package com.evmevik.main.parser;

import com.evmevik.main.data.BaseData;
import com.evmevik.main.data.UserScoreHistoryData;
import com.evmevik.main.data.UserScoreHistoryListData;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserScoreApi implements ResponseParser {
	
	@Override
	public String getPath() {
		return "/user/score";
	}

	@Override
	public BaseData parse(String json) throws JSONException{
		UserScoreHistoryListData historyListData = new UserScoreHistoryListData();
		JSONObject object = new JSONObject(json);
		if(object.has("result")){
			historyListData.result = object.getInt("result");
		}
		if(object.has("message")){
			historyListData.message = object.getString("message");
		}
		if(object.has("content")){
				JSONArray arr = object.getJSONArray("content");
				for(int i = 0; i < arr.length(); i++){
					JSONObject temp = (JSONObject)arr.get(i);
					UserScoreHistoryData data = new UserScoreHistoryData();
					// Each element must have time, change and score, or JSONException ends the
					// parse. change is read as an int, so a value of 2.5 is truncated to 2, while
					// score is kept as a string.
					data.dateScore = temp.getString("time");
					data.changeScore = temp.getInt("change");
					data.balanceScore = temp.getString("score");
					historyListData.scoreList.add(data);
				}
		}
		return historyListData;
	}

}
