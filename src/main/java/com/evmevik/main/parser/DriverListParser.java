/*
 * Parses the "/driver/all" reply, whose top level is a JSON array rather than an object, into a
 * DriverList. It keeps only the drivers that have a position, so the list can be shorter than the
 * array. It carries no result or message, because the array holds nothing but driver records.
 */
package com.evmevik.main.parser;

import com.evmevik.main.data.BaseData;
import com.evmevik.main.data.DriverData;
import com.evmevik.main.data.DriverList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DriverListParser implements ResponseParser {

    @Override
    public String getPath() {
        return "/driver/all";
    }

    @Override
    public BaseData parse(String json) throws JSONException {
        DriverList driverList = new DriverList();
        // Building a JSONArray from a reply whose top level is an object throws JSONException.
        JSONArray jsonArray = new JSONArray(json);
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = (JSONObject) jsonArray.get(i);
            // skip drivers without a known position
            if (!jsonObject.isNull("longitude") && !jsonObject.isNull("latitude")) {
                DriverData driverData = new DriverData();
                // driver_id, driver_name and distance are read without has checks, so a positioned
                // driver that lacks any of them makes the whole parse throw.
                driverData.driverID = jsonObject.getInt("driver_id");
                driverData.driverName = jsonObject.getString("driver_name");
                if (jsonObject.has("longitude"))
                    driverData.longitude = (float) jsonObject.getDouble("longitude");
                if (jsonObject.has("latitude"))
                    driverData.latitude = (float) jsonObject.getDouble("latitude");
                if (jsonObject.has("driver_state"))
                    driverData.driverState = jsonObject.getInt("driver_state");
                // distance is stored as a long, so any fractional part is dropped.
                driverData.distance = jsonObject.getLong("distance");
                driverList.driverList.add(driverData);
            }
        }
        return driverList;
    }

}
