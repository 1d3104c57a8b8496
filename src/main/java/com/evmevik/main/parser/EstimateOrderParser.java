/*
 * Parses the "/order/estimate" reply into a CheckAreaData. Its EstimateTimeData content holds two
 * estimate time strings and a washer_list built from the reply's "washer_list" array, one
 * DriverData per element, kept in array order. Every key at every level is optional and read under
 * a has check, so a partial reply only leaves fields at their defaults. Washer entries reuse
 * DriverData, and some of its fields, such as coordinates and state, are not set by this parser.
 */
package com.evmevik.main.parser;

import com.evmevik.main.data.BaseData;
import com.evmevik.main.data.CheckAreaData;
import com.evmevik.main.data.DriverData;
import com.evmevik.main.data.EstimateTimeData;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EstimateOrderParser implements ResponseParser{

    @Override
    public String getPath() {
        return "/order/estimate";
    }

    @Override
    public BaseData parse(String json) throws JSONException {
        CheckAreaData checkAreaData = new CheckAreaData();
        JSONObject jsonObject = new JSONObject(json);
        if(jsonObject.has("result")){
            checkAreaData.result = jsonObject.getInt("result");
        }
        if(jsonObject.has("message")){
            checkAreaData.message = jsonObject.getString("message");
        }
        if(jsonObject.has("content")){
            JSONObject object = jsonObject.getJSONObject("content");
            // content is assigned only when the reply has "content", so without it the field keeps
            // whatever CheckAreaData initialises it to.
            checkAreaData.content = new EstimateTimeData();
            if(object.has("estimate_time")){
                // estimate_time and estimate_time2 are both kept as strings, exactly as sent.
                checkAreaData.content.estimate_time = object.getString("estimate_time");
            }
            if(object.has("estimate_time2")){
                checkAreaData.content.estimate_time2 = object.getString("estimate_time2");
            }
            // Without "washer_list", content keeps an unchanged washer_list, which this parser
            // never creates or clears.
            if(object.has("washer_list")){
                JSONArray washerList = object.getJSONArray("washer_list");
                for (int i = 0; i < washerList.length(); i++) {
                    // getJSONObject throws JSONException if a washer element is not an object.
                    JSONObject jsonObject1 = washerList.getJSONObject(i);
                    DriverData driverData = new DriverData();
                    if(jsonObject1.has("driver_id")){
                    	// driver_id is read as an integer, and driver_no separately as a string,
                    	// so the two identifiers are kept in different fields.
                    	driverData.driverID = jsonObject1.getInt("driver_id");
                    }
                    if(jsonObject1.has("driver_no")){
                    	driverData.driverNo = jsonObject1.getString("driver_no");
                    }
                    if(jsonObject1.has("driver_name")){
                    	driverData.driverName = jsonObject1.getString("driver_name");
                    }
                    if(jsonObject1.has("distance")){
                    	// distance is read as a long, so a fractional distance such as 120.7 is
                    	// stored as 120.
                    	driverData.distance = jsonObject1.getLong("distance");
                    }
                    if(jsonObject1.has("washing_times")){
                    	// washing_times and level are integers and go to washingTimes and
                    	// driverLevel.
                    	driverData.washingTimes = jsonObject1.getInt("washing_times");
                    }
                    if(jsonObject1.has("level")){
                    	driverData.driverLevel = jsonObject1.getInt("level");
                    }
                    if(jsonObject1.has("hometown")){
                    	driverData.hometown = jsonObject1.getString("hometown");
                    }
                    if(jsonObject1.has("good_rate")){
                    	// good_rate is kept as a string, so a rate such as "98%" is stored
                    	// unchanged rather than converted to a number.
                    	driverData.goodRate = jsonObject1.getString("good_rate");
                    }
                    if(jsonObject1.has("service_time")){
                    	// service_time and service_time2 are copied into serviceTime and
                    	// serviceTime2 as strings.
                    	driverData.serviceTime = jsonObject1.getString("service_time");
                    }
                    if(jsonObject1.has("service_time2")){
                    	driverData.serviceTime2 = jsonObject1.getString("service_time2");
                    }
                    // Each washer is appended even if it had none of the keys above, so the list
                    // has one entry per array element.
                    checkAreaData.content.washer_list.add(driverData);
                }
            }
        }
        return checkAreaData;
    }

}
