/*
 * Parses the "/advert/recharge" reply into a UserBalanceRechargeInfoList. Each element of the
 * "content" array becomes a UserBalanceRechargeInfoData, and these are appended to availableList
 * in array order. Result and message are optional, while every entry needs img, advert_id, title
 * and comment.
 */
package com.evmevik.main.parser;

import com.evmevik.main.data.BaseData;
import com.evmevik.main.data.UserBalanceRechargeInfoData;
import com.evmevik.main.data.UserBalanceRechargeInfoList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdvertRechargeParser implements ResponseParser {
    @Override
    public String getPath() {
        return "/advert/recharge";
    }

    @Override
    public BaseData parse(String json) throws JSONException {
        UserBalanceRechargeInfoList userBalanceRechargeInfoList = new UserBalanceRechargeInfoList();
        JSONObject jsonObject = new JSONObject(json);
        if (jsonObject.has("result")) {
            userBalanceRechargeInfoList.result = jsonObject.getInt("result");
        }
        if (jsonObject.has("message")) {
            userBalanceRechargeInfoList.message = jsonObject.getString("message");
        }
        if (jsonObject.has("content")) {
            JSONArray content = jsonObject.getJSONArray("content");
            for (int i = 0; i < content.length(); i++) {
                UserBalanceRechargeInfoData data = new UserBalanceRechargeInfoData();
                // getJSONObject throws JSONException, not ClassCastException, when an element is
                // not an object.
                JSONObject object = content.getJSONObject(i);
                // img is read as an integer, so the reply must hold a number here; a textual image
                // reference fails getInt.
                data.img = object.getInt("img");
                data.advertId = object.getInt("advert_id");
                data.title = object.getString("title");
                data.comment = object.getString("comment");
                userBalanceRechargeInfoList.availableList.add(data);
            }
        }
        return userBalanceRechargeInfoList;
    }

}
