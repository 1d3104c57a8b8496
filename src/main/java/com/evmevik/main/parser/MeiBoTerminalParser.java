/*
 * Parses a terminal-list response into a MeiBoTerminalResult. The raw text is logged, then the
 * four optional status keys are read. Each object in Data.TerminalList becomes a MeiBoTerminalData
 * with up to five string fields, appended in array order. Every key is checked with has, so absent
 * keys leave defaults, but a malformed body or non-object element stops the parse.
 */
package com.evmevik.main.parser;

import android.util.Log;

import com.evmevik.main.data.BaseData;
import com.evmevik.main.data.MeiBoTerminalData;
import com.evmevik.main.data.MeiBoTerminalList;
import com.evmevik.main.data.MeiBoTerminalResult;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MeiBoTerminalParser implements ResponseParser{

	@Override
	public String getPath() {
		return "/api/v2/partner/obtain/terminal/list";
	}

	@Override
	public BaseData parse(String responseText) throws JSONException {
		MeiBoTerminalResult meiBoTerminalResult = new MeiBoTerminalResult();
		// The log call runs before the JSONObject is built, so text that fails to parse is still
		// logged. Its tag differs from the one used by the order parsers.
		Log.i("meiboeara:", responseText);
		JSONObject jsonObject = new JSONObject(responseText);
		if (jsonObject.has("ResultCode")) {
			meiBoTerminalResult.ResultCode = jsonObject.getInt("ResultCode");
		}
		if (jsonObject.has("ResultFlag")) {
			meiBoTerminalResult.ResultFlag = jsonObject.getInt("ResultFlag");
		}
		
		if (jsonObject.has("FuncInfo")) {
			meiBoTerminalResult.FuncInfo = jsonObject.getString("FuncInfo");
		}
		
		if (jsonObject.has("ResultMessage")) {
			meiBoTerminalResult.ResultMessage = jsonObject.getString("ResultMessage");
		}
		
		if (jsonObject.has("Data")) {
			JSONObject jsonContent = jsonObject.getJSONObject("Data");
			// Data is created before TerminalList is checked. A Data object without TerminalList
			// therefore gives an empty holder, while a missing Data leaves the field unset.
			meiBoTerminalResult.Data = new MeiBoTerminalList();
			if (jsonContent.has("TerminalList")) {
				JSONArray JSONArray_TerminalList = jsonContent.getJSONArray("TerminalList");
				MeiBoTerminalData meiBoTerminalData;
				for (int i = 0; i < JSONArray_TerminalList .length(); i++) {
					// A non-object element fails this cast with ClassCastException.
					JSONObject jsonTerminalListObject  = (JSONObject) JSONArray_TerminalList.get(i);
					meiBoTerminalData = new MeiBoTerminalData();
					if (jsonTerminalListObject.has("AirPortVal")) {
						meiBoTerminalData.AirPortVal = jsonTerminalListObject.getString("AirPortVal");
					}
					
					if (jsonTerminalListObject.has("AirPortCode")) {
						meiBoTerminalData.AirPortCode = jsonTerminalListObject.getString("AirPortCode");
					}
					
					if (jsonTerminalListObject.has("ShortName")) {
						meiBoTerminalData.ShortName = jsonTerminalListObject.getString("ShortName");
					}
					
					if (jsonTerminalListObject.has("MeetLocation")) {
						meiBoTerminalData.MeetLocation = jsonTerminalListObject.getString("MeetLocation");
					}
					
					if (jsonTerminalListObject.has("Telephone")) {
						meiBoTerminalData.Telephone = jsonTerminalListObject.getString("Telephone");
					}
					
					// TerminalList is not created in this method, so MeiBoTerminalList must supply
					// it before add is called.
					meiBoTerminalResult.Data.TerminalList.add(meiBoTerminalData);
				}
			}
		}
		
		return meiBoTerminalResult;
	}
}
