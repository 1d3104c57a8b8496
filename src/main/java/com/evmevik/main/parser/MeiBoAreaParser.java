/*
 * Parses a branch-list response into a MeiBoAreaResult. Four optional status keys fill the top
 * level: ResultCode and ResultFlag as ints, FuncInfo and ResultMessage as strings. Each object in
 * Data.BranchList becomes a MeiBoAreaData holding its DDVal and DDCode strings, appended in array
 * order.
 */
package com.evmevik.main.parser;

import com.evmevik.main.data.BaseData;
import com.evmevik.main.data.MeiBoAreaData;
import com.evmevik.main.data.MeiBoAreaList;
import com.evmevik.main.data.MeiBoAreaResult;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MeiBoAreaParser implements ResponseParser {

	@Override
	public String getPath() {
		return "/api/v2/partner/obtain/branch/list";
	}

	@Override
	public BaseData parse(String responseText) throws JSONException {
		MeiBoAreaResult meiBoAreaResult = new MeiBoAreaResult();
		JSONObject jsonObject = new JSONObject(responseText);
		if (jsonObject.has("ResultCode")) {
			meiBoAreaResult.ResultCode = jsonObject.getInt("ResultCode");
		}
		if (jsonObject.has("ResultFlag")) {
			meiBoAreaResult.ResultFlag = jsonObject.getInt("ResultFlag");
		}
		
		if (jsonObject.has("FuncInfo")) {
			meiBoAreaResult.FuncInfo = jsonObject.getString("FuncInfo");
		}
		
		if (jsonObject.has("ResultMessage")) {
			meiBoAreaResult.ResultMessage = jsonObject.getString("ResultMessage");
		}
		
		if (jsonObject.has("Data")) {
			JSONObject jsonContent = jsonObject.getJSONObject("Data");
			// Data is built before BranchList is checked. A Data object without BranchList
			// therefore still yields a non-null holder with no entries, while a missing Data
			// leaves the field unset.
			meiBoAreaResult.Data = new MeiBoAreaList();
			if (jsonContent.has("BranchList")) {
				JSONArray JSONArray_BranchList = jsonContent.getJSONArray("BranchList");
				MeiBoAreaData meiBoAreaData;
				for (int i = 0; i < JSONArray_BranchList .length(); i++) {
					// A non-object element fails this cast with ClassCastException.
					JSONObject jsonBranchListObject  = (JSONObject) JSONArray_BranchList.get(i);
					meiBoAreaData = new MeiBoAreaData();
					if (jsonBranchListObject.has("DDVal")) {
						meiBoAreaData.DDVal = jsonBranchListObject.getString("DDVal");
					}
					if (jsonBranchListObject.has("DDCode")) {
						meiBoAreaData.DDCode = jsonBranchListObject.getString("DDCode");
					}
					meiBoAreaResult.Data.BranchList.add(meiBoAreaData);
				}
			}
		}
		
		return meiBoAreaResult;
	}
}
