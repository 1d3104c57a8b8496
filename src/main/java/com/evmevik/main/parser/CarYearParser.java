/*
 * Parses the "/maintain/caryear" reply into a CarYearList. Each element of the "content" array
 * becomes a CarYearListData that pairs a series_id with a year, and these are appended to
 * carYearListDatas in array order. Both per-entry keys are optional, as are result and message.
 */
package com.evmevik.main.parser;

import com.evmevik.main.data.BaseData;
import com.evmevik.main.data.CarYearList;
import com.evmevik.main.data.CarYearListData;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CarYearParser implements  ResponseParser{

    @Override
    public String getPath() {
        return "/maintain/caryear";
    }

    @Override
    public BaseData parse(String json) throws JSONException {
        CarYearList carYearList = new CarYearList();
        JSONObject jsonObject = new JSONObject(json);
        if (jsonObject.has("result")) {
            carYearList.result = jsonObject.getInt("result");
        }
        if (jsonObject.has("message")) {
            carYearList.message = jsonObject.getString("message");
        }
        if (jsonObject.has("content")) {
            JSONArray content = jsonObject.getJSONArray("content");
            for (int i = 0; i < content.length(); i++) {
                // The cast throws ClassCastException if an element of "content" is not an object.
                JSONObject object = (JSONObject) content.get(i);
                CarYearListData carYearListData = new CarYearListData();
                if(object.has("series_id")){
                    // series_id and year are both read as integers; a missing key leaves that
                    // field at its default, but the entry is still added.
                    carYearListData.seriesId = object.getInt("series_id");
                }
                if(object.has("year")){
                    carYearListData.year = object.getInt("year");
                }
                carYearList.carYearListDatas.add(carYearListData);
            }
        }
        return carYearList;
    }

}
