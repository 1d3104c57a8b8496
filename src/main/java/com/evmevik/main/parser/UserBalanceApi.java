/*
 * Turns a '/user/balance' reply into a list of balance history entries, each holding the time, the
 * change amount and the resulting balance, in the order the server sends them.
 */
package com.evmevik.main.parser;

import com.evmevik.main.data.BaseData;
import com.evmevik.main.data.UserBalanceHistoryData;
import com.evmevik.main.data.UserBalanceHistoryListData;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserBalanceApi implements ResponseParser {
	
	@Override
	public String getPath() {
		return "/user/balance";
	}

	@Override
	public BaseData parse(String json) throws JSONException{
		UserBalanceHistoryListData historyListData = new UserBalanceHistoryListData();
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
				UserBalanceHistoryData data = new UserBalanceHistoryData();
				// All three keys are read without a has check, so one element missing time, change
				// or balance fails the whole parse. change is a double while balance stays a
				// string: {"change":-5.5,"balance":"94.50"} gives change -5.5 and balance "94.50".
				data.date = temp.getString("time");
				data.change = temp.getDouble("change");
				data.balance = temp.getString("balance");
				historyListData.balanceList.add(data);
			}
		}
		return historyListData;
	}

}
