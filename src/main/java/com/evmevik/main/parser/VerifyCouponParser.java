/*
 * Parses the "/coupon/verify" reply into a VerifyCouponData holding the optional integer result
 * and the message text. The message is stored in the field named msg, not message, and any other
 * key is ignored.
 */
package com.evmevik.main.parser;

import com.evmevik.main.data.BaseData;
import com.evmevik.main.data.VerifyCouponData;

import org.json.JSONException;
import org.json.JSONObject;

public class VerifyCouponParser implements ResponseParser {
    @Override
    public String getPath() {
        return "/coupon/verify";
    }

    @Override
    public BaseData parse(String json) throws JSONException{
        VerifyCouponData verifyCouponData = new VerifyCouponData();
        JSONObject jsonObject = new JSONObject(json);
        if(jsonObject.has("result")){
            verifyCouponData.result = jsonObject.getInt("result");
        }
        if(jsonObject.has("message")){
            // The reply's "message" key is copied into msg; when it is absent, msg keeps its
            // default.
            verifyCouponData.msg = jsonObject.getString("message");
        }
        return verifyCouponData;
    }

}
