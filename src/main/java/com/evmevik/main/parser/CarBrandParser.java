/*
 * Turns a JSON brand-list response into a CarMaintianBarndList. The optional result, message and
 * content keys fill the top level. Inside content, the open and close arrays are each walked in
 * order into openList and closeList on a CarMaintainBrandListData. getPath only returns a fixed
 * string, and parse keeps no state between calls.
 */
package com.evmevik.main.parser;

import com.evmevik.main.data.BaseData;
import com.evmevik.main.data.CarBrandData;
import com.evmevik.main.data.CarMaintainBrandListData;
import com.evmevik.main.data.CarMaintianBarndList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CarBrandParser implements ResponseParser {

	@Override
	public String getPath() {
		return "/car/brand";
	}

	@Override
	public BaseData parse(String responseText) throws JSONException {
		CarMaintianBarndList carMaintianBarndList = new CarMaintianBarndList();
		JSONObject jsonObject = new JSONObject(responseText);
		if (jsonObject.has("result")) {
			carMaintianBarndList.result = jsonObject.getInt("result");
		}
		if (jsonObject.has("message")) {
			carMaintianBarndList.message = jsonObject.getString("message");
		}
		if (jsonObject.has("content")) {
			// Content is created only when the key exists, so a response without it leaves content
			// unset. openList and closeList are not created here, so the new
			// CarMaintainBrandListData must already supply them before add is called.
			carMaintianBarndList.content = new CarMaintainBrandListData();
			JSONObject jsonContent = jsonObject.getJSONObject("content");
			if (jsonContent.has("open")) {
				JSONArray openJSONArray = jsonContent.getJSONArray("open");
				CarBrandData carBandData;
				for (int i = 0; i < openJSONArray.length(); i++) {
					// An array element that is not a JSON object fails this cast with
					// ClassCastException rather than JSONException.
					JSONObject jsonOpenObject = (JSONObject) openJSONArray
							.get(i);
					carBandData = new CarBrandData();
					// Unlike the outer keys, these three brand keys are read without has checks.
					// If one entry lacks brand_id, or holds a non-numeric one, JSONException is
					// thrown and the whole parse fails with no partial list.
					carBandData.brandID = jsonOpenObject.getInt("brand_id");
					carBandData.brandChar = jsonOpenObject.getString("brand_first");
					carBandData.brandName = jsonOpenObject.getString("brand_name");
					carMaintianBarndList.content.openList
							.add(carBandData);
				}
			}

			// Each entry follows the same rules as the open loop; only the target list differs.
			if (jsonContent.has("close")) {
				JSONArray closeJSONArray = jsonContent.getJSONArray("close");
				CarBrandData carBandData;
				for (int i = 0; i < closeJSONArray.length(); i++) {
					JSONObject jsonCloseObject = (JSONObject) closeJSONArray
							.get(i);
					carBandData = new CarBrandData();
					carBandData.brandID = jsonCloseObject.getInt("brand_id");
					carBandData.brandChar = jsonCloseObject.getString("brand_first");
					carBandData.brandName = jsonCloseObject.getString("brand_name");
					carMaintianBarndList.content.closeList
							.add(carBandData);
				}
			}
		}
		return carMaintianBarndList;
	}
}
