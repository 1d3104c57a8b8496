/*
 * Parses the "/maintain/carengines" reply into a CarEnginesList. Each element of the "content"
 * array becomes a CarEnginesListData, and these are appended to carEnginesListDatas in array
 * order. All seven per-entry keys are optional, so an entry with only some of them is still added,
 * with defaults in the other fields, and a reply without "content" leaves the list as
 * CarEnginesList creates it.
 */
package com.evmevik.main.parser;

import com.evmevik.main.data.BaseData;
import com.evmevik.main.data.CarEnginesList;
import com.evmevik.main.data.CarEnginesListData;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CarEnginesParser implements  ResponseParser{

    @Override
    public String getPath() {
        return "/maintain/carengines";
    }

    @Override
    public BaseData parse(String json) throws JSONException {
        CarEnginesList carEnginesList = new CarEnginesList();
        JSONObject jsonObject = new JSONObject(json);
        if (jsonObject.has("result")) {
            carEnginesList.result = jsonObject.getInt("result");
        }
        if (jsonObject.has("message")) {
            carEnginesList.message = jsonObject.getString("message");
        }
        if (jsonObject.has("content")) {
            JSONArray content = jsonObject.getJSONArray("content");
            for (int i = 0; i < content.length(); i++) {
                // A non-object element in the content array throws ClassCastException at this
                // cast.
                JSONObject object = (JSONObject) content.get(i);
                CarEnginesListData carEnginesListData = new CarEnginesListData();
                if(object.has("engines")){
                    // engines is read as a string, so whatever text the reply holds here is kept
                    // as sent.
                    carEnginesListData.engines = object.getString("engines");
                }
                if(object.has("year")){
                    // year is read as an integer, so a year sent as a numeric string such as
                    // "2015" is converted, while non-numeric text throws JSONException.
                    carEnginesListData.year = object.getInt("year");
                }
                if(object.has("series_name")){
                    carEnginesListData.seriesName = object.getString("series_name");
                }
                if(object.has("series_id")){
                    // The ids series_id, brand_id and spec_id are each stored as integers in their
                    // own field, and no check here ties them to one another.
                    carEnginesListData.seriesId = object.getInt("series_id");
                }
                if(object.has("brand_id")){
                    carEnginesListData.brandId = object.getInt("brand_id");
                }
                if(object.has("spec_id")){
                    carEnginesListData.specId = object.getInt("spec_id");
                }
                if(object.has("brand_name")){
                    carEnginesListData.brandName = object.getString("brand_name");
                }
                // The entry is appended whatever fields it received, so the output keeps one entry
                // per array element.
                carEnginesList.carEnginesListDatas.add(carEnginesListData);
            }
        }
        return carEnginesList;
    }

}
