/*
 * Parses a JSON response into a DriverList from a content array of driver objects, giving one
 * DriverData per element in array order. Unlike DriverIndexParser, no entry is skipped and every
 * key is optional, driver_id and the coordinates included. A driver without a position therefore
 * keeps whatever coordinates DriverData starts with. No message is read.
 */
package com.evmevik.main.parser;

import com.evmevik.main.data.BaseData;
import com.evmevik.main.data.DriverData;
import com.evmevik.main.data.DriverList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DriverMatchParser implements ResponseParser {

	@Override
	public String getPath() {
		return "/driver/match";
	}

	@Override
	public BaseData parse(String response) throws JSONException {
		DriverList list = new DriverList();
		JSONObject jsonObject = new JSONObject(response);
		if (jsonObject.has("result")) {
			list.result = jsonObject.getInt("result");
		}
		if (jsonObject.has("content")) {
			JSONArray driverList = jsonObject.getJSONArray("content");
			for (int i = 0; i < driverList.length(); i++) {
				// Each element must be a JSON object, or the cast throws ClassCastException.
				JSONObject data = (JSONObject) driverList.get(i);
				DriverData driverData = new DriverData();
				if (data.has("driver_id")) {
					driverData.driverID = data.getInt("driver_id");
				}
				if (data.has("driver_no")) {
					driverData.driverNo = data.getString("driver_no");
				}
				if (data.has("driver_name")) {
					driverData.driverName = data.getString("driver_name");
				}
				if (data.has("level")) {
					driverData.driverLevel = data.getInt("level");
				}
				if (data.has("good_rate")) {
					driverData.goodRate = data.getString("good_rate");
				}
				if (data.has("hometown")) {
					driverData.hometown = data.getString("hometown");
				}
				if (data.has("license_age")) {
					driverData.drivingYears = data.getInt("license_age");
				}
				if (data.has("driving_times")) {
					driverData.drivingTimes = data.getInt("driving_times");
				}
				// has is true even when the value is JSON null, and getDouble then throws
				// JSONException, so a null coordinate aborts the whole parse here.
				if (data.has("longitude")) {
					driverData.longitude = data.getDouble("longitude");
				}
				if (data.has("latitude")) {
					driverData.latitude = data.getDouble("latitude");
				}
				if (data.has("driver_state")) {
					driverData.driverState = data.getInt("driver_state");
				}
				if (data.has("driving_type")) {
					driverData.driverLicense = data.getString("driving_type");
				}
				if (data.has("signature")) {
					driverData.signature = data.getString("signature");
				}
				if (data.has("live_area")) {
					// live_area fills livearea and live_town fills street; of the parsers shown,
					// only this one reads these two keys.
					driverData.livearea = data.getString("live_area");
				}
				if (data.has("live_town")) {
					driverData.street = data.getString("live_town");
				}
				if (data.has("license_no")) {
					driverData.licenseNo = data.getString("license_no");
				}
				if (data.has("idcard_no")) {
					driverData.idcardNo = data.getString("idcard_no");
				}
				if (data.has("tag")) {
					// The comma-separated tag string becomes one list entry per piece, so "a,b"
					// gives two tags.
					String[] tags = data.getString("tag").split(",");
					for (String tag : tags) {
						driverData.tags.add(tag);
					}
				}
				list.driverList.add(driverData);
			}
		}
		return list;
	}

}
