/*
 * Parses the "/tenpay/tradequery" reply into a WechatPayData. Nothing is read unless "status" is
 * present. When it is, message is always read, and order_id, pay_state and pay_time are read only
 * when status is not zero, so a zero status leaves the order fields at their defaults.
 */
package com.evmevik.main.parser;

import com.evmevik.main.data.BaseData;
import com.evmevik.main.data.WechatPayData;

import org.json.JSONException;
import org.json.JSONObject;

public class TradeQueryParser implements ResponseParser {
    @Override
    public String getPath() {
        return "/tenpay/tradequery";
    }

    @Override
    public BaseData parse(String json) throws JSONException {
        WechatPayData wechatPayData = new WechatPayData();
        JSONObject jsonObject = new JSONObject(json);
        if (jsonObject.has("status")) {
            wechatPayData.status = jsonObject.getInt("status");
            // message has no has check of its own, so a reply with "status" but no "message"
            // throws JSONException.
            wechatPayData.message = jsonObject.getString("message");
            // For example, a status of 1 reads all three order keys, which then must all be
            // present, while a status of 0 reads none of them.
            if(0!=wechatPayData.status){
                wechatPayData.orderID = jsonObject.getString("order_id");
                wechatPayData.payState = jsonObject.getString("pay_state");
                wechatPayData.payTime = jsonObject.getString("pay_time");
            }
        }
        return wechatPayData;
    }

}
