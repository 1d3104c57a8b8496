/*
 * Parses the reply to an order submission into an AddOrderResult. It fills result, message and an
 * AddOrderData content only for keys the reply carries, so absent keys keep their defaults instead
 * of throwing. The order_id string inside content is routed either to the single orderId or to the
 * ordersId list, so callers need to look at both fields to find the orders that were created.
 */
package com.evmevik.main.parser;

import com.evmevik.main.data.AddOrderData;
import com.evmevik.main.data.AddOrderResult;
import com.evmevik.main.data.BaseData;
import com.evmevik.main.util.TextUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class AddOrderParser implements ResponseParser{

    @Override
    public String getPath() {
        return "/order/add";
    }

    @Override
    public BaseData parse(String json) throws JSONException {
        // Writes the raw reply to standard output before it is parsed, so every order submission
        // reply shows up in the process output.
        System.out.println(json);
        AddOrderResult addOrderResult = new AddOrderResult();
        JSONObject resultObject = new JSONObject(json);
        if(resultObject.has("result"))
            addOrderResult.result = resultObject.getInt("result");
        if(resultObject.has("message"))
            addOrderResult.message = resultObject.getString("message");
        if(resultObject.has("content")){
            // A new AddOrderData is created only when "content" is present, so when it is absent,
            // content keeps whatever AddOrderResult gives it.
            addOrderResult.content = new AddOrderData();
            JSONObject content = resultObject.getJSONObject("content");
            if(content.has("order_id")) {
                String orderIdStr = content.getString("order_id");
                // An empty order_id string leaves both orderId and ordersId untouched.
                if(!TextUtil.isEmpty(orderIdStr)){
                    // A comma or an opening bracket marks a list. For example, "[12,34]" becomes "12,34" and then the
                    // ids "12" and "34" in ordersId. A lone id goes to orderId instead.
                    if(orderIdStr.contains(",") || orderIdStr.startsWith("[")){
                        // strip the enclosing brackets of the id list
                        orderIdStr = orderIdStr.substring(1,orderIdStr.length()-1);
                        String[] orderIds = orderIdStr.split(",");
                        for (int i = 0; i < orderIds.length; i++) {
                            // Ids are inserted at positions 0, 1, 2 and so on, in the order they
                            // appear in the reply string, and each keeps any spaces that followed
                            // its comma.
                            addOrderResult.content.ordersId.add(i,orderIds[i]);
                        }
                    } else {
                        addOrderResult.content.orderId = orderIdStr;
                    }
                }
            }
            // These three content fields are read with getInt, each only when its key is present,
            // and no value is checked here.
            if(content.has("service_type"))
                addOrderResult.content.serviceType = content.getInt("service_type");
            if(content.has("amount_cash"))
                addOrderResult.content.amountCash = content.getInt("amount_cash");
            if(content.has("order_state"))
                addOrderResult.content.orderState = content.getInt("order_state");
        }
        return addOrderResult;
    }

}
