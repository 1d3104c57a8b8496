/*
 * Parses the "/car/addcar" reply into a CarAddList. Each element of the "content" array becomes a
 * CarAddData, and these are appended to addlList in array order. Result, message and every per-car
 * key are optional, so an incomplete car record still gets added with default values in its
 * missing fields.
 */
package com.evmevik.main.parser;

import com.evmevik.main.data.BaseData;
import com.evmevik.main.data.CarAddData;
import com.evmevik.main.data.CarAddList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CarAddParser implements  ResponseParser{

    @Override
    public String getPath() {
        return "/car/addcar";
    }

    @Override
    public BaseData parse(String json) throws JSONException {
        CarAddList carAddList = new CarAddList();
        JSONObject jsonObject = new JSONObject(json);
        if (jsonObject.has("result")) {
            carAddList.result = jsonObject.getInt("result");
        }
        if (jsonObject.has("message")) {
            carAddList.message = jsonObject.getString("message");
        }
        if (jsonObject.has("content")) {
            JSONArray content = jsonObject.getJSONArray("content");
            for (int i = 0; i < content.length(); i++) {
                // Each element must be a JSON object; anything else in the array throws
                // ClassCastException at this cast.
                JSONObject object = (JSONObject) content.get(i);
                CarAddData carAddData = new CarAddData();
                // car_id and brand_id are read as integers, while car_number, brand_name,
                // model_name and color are read as strings.
                if(object.has("car_id"))
                    carAddData.carId = object.getInt("car_id");
                if(object.has("car_number"))
                    carAddData.carNumber = object.getString("car_number");
                if(object.has("brand_name"))
                    carAddData.brandName = object.getString("brand_name");
                if(object.has("model_name"))
                    carAddData.modelName = object.getString("model_name");
                if(object.has("color"))
                    carAddData.color = object.getString("color");
                if(object.has("brand_id"))
                    carAddData.brandId = object.getInt("brand_id");
                // The entry is appended even if none of its keys were present, so the list length
                // always matches the length of the "content" array.
                carAddList.addlList.add(carAddData);
            }
        }
        return carAddList;
    }

}
