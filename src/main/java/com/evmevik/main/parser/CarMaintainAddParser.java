/*
 * Parses a "/car/addcar" reply into a CarMaintainAdd. Each element of the "content" array becomes
 * a CarMaintainAddData, and these are appended to addlList in array order. Every key is optional.
 * Compared with CarAddParser, this parser reads purchase year, mileage, engine and series details
 * instead of model name and colour, so which parser is used decides which fields a car record
 * gets.
 */
package com.evmevik.main.parser;

import com.evmevik.main.data.BaseData;
import com.evmevik.main.data.CarMaintainAdd;
import com.evmevik.main.data.CarMaintainAddData;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CarMaintainAddParser implements  ResponseParser{

    @Override
    public String getPath() {
        return "/car/addcar";
    }

    @Override
    public BaseData parse(String json) throws JSONException {
        CarMaintainAdd carMaintainAdd = new CarMaintainAdd();
        JSONObject jsonObject = new JSONObject(json);
        if (jsonObject.has("result")) {
            carMaintainAdd.result = jsonObject.getInt("result");
        }
        if (jsonObject.has("message")) {
            carMaintainAdd.message = jsonObject.getString("message");
        }
        if (jsonObject.has("content")) {
            JSONArray content = jsonObject.getJSONArray("content");
            for (int i = 0; i < content.length(); i++) {
                // A content element that is not a JSON object throws ClassCastException here.
                JSONObject object = (JSONObject) content.get(i);
                CarMaintainAddData carMaintainAddData = new CarMaintainAddData();
                // car_id and brand_id are read as integers, and car_number and brand_name as
                // strings.
                if(object.has("car_id"))
                    carMaintainAddData.carId = object.getInt("car_id");
                if(object.has("car_number"))
                    carMaintainAddData.carNumber = object.getString("car_number");
                if(object.has("brand_name"))
                    carMaintainAddData.brandName = object.getString("brand_name");
                if(object.has("brand_id"))
                    carMaintainAddData.brandId = object.getInt("brand_id");
                // buy_year and driver_distance are kept as strings, unlike year, which a few lines
                // below is read as an integer, so the two year fields cannot be compared without
                // converting one of them.
                if(object.has("buy_year"))
                    carMaintainAddData.buyYear = object.getString("buy_year");
                if(object.has("driver_distance"))
                    carMaintainAddData.driverDistance = object.getString("driver_distance");
                // engines, year and series_name carry the engine description, the model year and
                // the series name of the car.
                if(object.has("engines"))
                    carMaintainAddData.engines = object.getString("engines");
                if(object.has("year"))
                    carMaintainAddData.year = object.getInt("year");
                if(object.has("series_name"))
                    carMaintainAddData.seriesName = object.getString("series_name");
                // The value under the key "model_id" is stored in the seriesId field; no
                // "series_id" key is read by this parser.
                if(object.has("model_id"))
                    carMaintainAddData.seriesId = object.getInt("model_id");
                // Entries are added whether or not any key matched, so addlList keeps one entry
                // for each element of the array.
                carMaintainAdd.addlList.add(carMaintainAddData);
            }
        }
        return carMaintainAdd;
    }

}
