/*
 * Parses a JSON response into a DriverList of drivers that have a position. Each element of the
 * content array is checked for both coordinates first; entries lacking either are dropped, and the
 * rest become DriverData objects appended in array order. driver_id and driver_name are required
 * for every kept entry. The remaining keys are copied only when present, several of them into
 * fields with different names.
 */
package com.evmevik.main.parser;

import com.evmevik.main.data.BaseData;
import com.evmevik.main.data.DriverData;
import com.evmevik.main.data.DriverList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DriverIndexParser implements ResponseParser {

	@Override
	public String getPath() {
		return("/driver/index");
	}

	@Override
	public BaseData parse(String response) throws JSONException {
		DriverList result = new DriverList();
		JSONObject jsonObject = new JSONObject(response);
		if(jsonObject.has("result"))
			result.result = jsonObject.getInt("result");
		if(jsonObject.has("message"))
			result.message = jsonObject.getString("message");
		if(jsonObject.has("content"))
		{
			JSONArray contentData = jsonObject.getJSONArray("content");
			for(int i=0;i<contentData.length();i++)
			{
				JSONObject driver = (JSONObject)contentData.get(i);
				// drivers without a known position are skipped
				if(driver.isNull("longitude"))
					continue;
				// isNull is true for an absent key as well as for JSON null, so either case drops
				// the entry before the required getters below can throw.
				if(driver.isNull("latitude"))
					continue;
				DriverData driverData = new DriverData();
				// Required keys: a kept driver without driver_id or driver_name throws
				// JSONException, and the whole list is discarded.
				driverData.driverID = driver.getInt("driver_id");
				driverData.driverName = driver.getString("driver_name");
				if(driver.has("longitude"))
					driverData.longitude = driver.getDouble("longitude");
				if(driver.has("latitude"))
					driverData.latitude = driver.getDouble("latitude");
				if(driver.has("driver_state"))
					driverData.driverState = driver.getInt("driver_state");
				if(driver.has("level"))
					driverData.driverLevel = driver.getInt("level");
				if(driver.has("driving_times"))
					driverData.drivingTimes = driver.getInt("driving_times");
				if(driver.has("license_age"))
					driverData.drivingYears = driver.getInt("license_age");
				if(driver.has("hometown"))
					driverData.hometown = driver.getString("hometown");
				if(driver.has("good_rate"))
					driverData.goodRate = driver.getString("good_rate");
				if(driver.has("driver_no"))
					driverData.driverNo = driver.getString("driver_no");
				if(driver.has("signature"))
					driverData.signature = driver.getString("signature");
				if(driver.has("driving_type"))
					driverData.driverLicense = driver.getString("driving_type");
				if(driver.has("license_no"))
					driverData.licenseNo = driver.getString("license_no");
				if(driver.has("idcard_no"))
					driverData.idcardNo = driver.getString("idcard_no");
				if(driver.has("distance"))
					driverData.distance = driver.getLong("distance");
				if(driver.has("expect_time"))
					driverData.remainingTime = driver.getInt("expect_time");
				if(driver.has("fake"))
					driverData.fake = driver.getInt("fake");
				if (driver.has("tag")) 
				{
					// The tag string is split on commas with String.split, so "vip,fast" yields
					// two tags. Trailing empty pieces are dropped, so "vip,fast," also yields two,
					// and spaces around commas are kept.
					String[] tags = driver.getString("tag").split(",");
					for (String tag : tags) 
					{
						driverData.tags.add(tag);
					}
				}
				result.driverList.add(driverData);
			}
		}
		return result;
	}

}
