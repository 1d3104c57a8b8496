/*
 * Parses the reply to a user's order cancellation into a UserCancleMyOrderData holding only the
 * optional result and message. Any other key in the reply is ignored, and a reply with neither key
 * returns an object with default values.
 */
package com.evmevik.main.parser;

import com.evmevik.main.data.BaseData;
import com.evmevik.main.data.UserCancleMyOrderData;

import org.json.JSONException;
import org.json.JSONObject;

public class CancelMyOrderParser implements ResponseParser{

    @Override
    public String getPath() {
        return "/order/cancel";
    }

    @Override
    public BaseData parse(String json) throws JSONException {
        // A fresh object is built on every call, so no state carries over between parses.
        UserCancleMyOrderData userCancleMyOrderData = new UserCancleMyOrderData();
        JSONObject jsonObject = new JSONObject(json);
        if(jsonObject.has("result")){
            userCancleMyOrderData.result = jsonObject.getInt("result");
        }
        if(jsonObject.has("message")){
            userCancleMyOrderData.message = jsonObject.getString("message");
        }
        return userCancleMyOrderData;
    }

}
