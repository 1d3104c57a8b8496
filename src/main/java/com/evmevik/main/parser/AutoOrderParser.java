/*
 * Reads the "/order/auto" reply through optional keys only. A reply without "content" gives an
 * empty driverList, and one with content but no order_id still gives one DriverData whose orderID
 * keeps its default.
 */
package com.evmevik.main.parser;

import com.evmevik.main.data.BaseData;
import com.evmevik.main.data.DriverData;
import com.evmevik.main.data.DriverList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses the automatic order reply into a DriverList: "result", and the order's id as the one
 * entry of driverList.
 */
public class AutoOrderParser implements ResponseParser {

    @Override
    public String getPath() {
        return "/order/auto";
    }

    @Override
    public BaseData parse(String json) throws JSONException {
        DriverList driverList = new DriverList();
        JSONObject jsonObject = new JSONObject(json);
        if (jsonObject.has("result")) {
            driverList.result = jsonObject.getInt("result");
        }
        if (jsonObject.has("content")) {
            JSONObject object = jsonObject.getJSONObject("content");
            DriverData driverData = new DriverData();
            if (object.has("order_id")) {
                driverData.orderID = object.getInt("order_id");
            }
            // The entry is added whenever "content" exists, even if order_id was absent, so list
            // size alone does not prove that an order id was returned.
            driverList.driverList.add(driverData);
        }
        return driverList;
    }

}
