/*
 * Reads an order-price response into an OrderPriceResult: result and message are copied when
 * present, a content object, if any, supplies a price string, and getPath reports "/order/price".
 */
package com.evmevik.main.parser;

import com.evmevik.main.data.BaseData;
import com.evmevik.main.data.OrderPriceData;
import com.evmevik.main.data.OrderPriceResult;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderPriceParser
        implements ResponseParser {

    @Override
    public String getPath() {
        return "/order/price";
    }

    @Override
    public BaseData parse(String result) throws JSONException {
        OrderPriceResult baseData = new OrderPriceResult();
        JSONObject jsonObject = new JSONObject(result);
        if (jsonObject.has("result"))
            baseData.result = jsonObject.getInt("result");

        if (jsonObject.has("message"))
            baseData.message = jsonObject.getString("message");

        if (jsonObject.has("content")) {
            baseData.content = new OrderPriceData();
            JSONObject contentObject = jsonObject.getJSONObject("content");
            // Unlike the other keys, price is read without a has() check, so a content object
            // lacking price makes getString throw JSONException.
            baseData.content.price = contentObject.getString("price");
        }

        return baseData;
    }
}
