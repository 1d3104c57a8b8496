/*
 * Parses the "/car/brand" reply into a CarBrandList, with one CarBrandData per element of the
 * "content" array, kept in array order. Result and message are optional, but each brand must carry
 * brand_id, brand_first and brand_name, or the whole parse throws JSONException.
 */
package com.evmevik.main.parser;

import com.evmevik.main.data.BaseData;
import com.evmevik.main.data.CarBrandData;
import com.evmevik.main.data.CarBrandList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CarBrandParser2 implements  ResponseParser{

    @Override
    public String getPath() {
        return "/car/brand";
    }

    @Override
    public BaseData parse(String json) throws JSONException {
        CarBrandList carBrandList = new CarBrandList();
        JSONObject jsonObject = new JSONObject(json);
        if (jsonObject.has("result")) {
            carBrandList.result = jsonObject.getInt("result");
        }
        if (jsonObject.has("message")) {
            carBrandList.message = jsonObject.getString("message");
        }
        if (jsonObject.has("content")) {
            JSONArray content = jsonObject.getJSONArray("content");
            for (int i = 0; i < content.length(); i++) {
                JSONObject object = (JSONObject) content.get(i);
                CarBrandData carBrandData = new CarBrandData();
                // The three brand keys have no has checks, so one incomplete brand entry stops the
                // whole list from being returned.
                carBrandData.brandID = object.getInt("brand_id");
                // The value under "brand_first" is stored in brandChar as a string.
                carBrandData.brandChar = object.getString("brand_first");
                carBrandData.brandName = object.getString("brand_name");
                carBrandList.brandList.add(carBrandData);
            }
        }
        return carBrandList;
    }

}
