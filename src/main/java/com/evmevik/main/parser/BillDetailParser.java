/*
 * Parses the "/order/bill" reply into a BillDetailDataResult whose BillDetailData content breaks
 * the bill into separate charges, each with its own reason text, and then the payment totals.
 * Every key is optional and read under a has check, so a partial bill only leaves some fields at
 * their defaults. Nothing is added up or checked here: each total is copied as sent, and callers
 * must not assume the charges sum to amount.
 */
package com.evmevik.main.parser;

import com.evmevik.main.data.BaseData;
import com.evmevik.main.data.BillDetailData;
import com.evmevik.main.data.BillDetailDataResult;

import org.json.JSONException;
import org.json.JSONObject;

public class BillDetailParser implements ResponseParser{

    @Override
    public String getPath() {
        return "/order/bill";
    }

    @Override
    public BaseData parse(String json) throws JSONException {
        BillDetailDataResult billDetailDataResult = new BillDetailDataResult();
        JSONObject object = new JSONObject(json);
        if(object.has("result")){
            billDetailDataResult.result = object.getInt("result");
        }
        if(object.has("message")){
            billDetailDataResult.message = object.getString("message");
        }
        if(object.has("content")){
            // content is assigned only in this branch, so a reply without "content" leaves the
            // field as BillDetailDataResult initialises it.
            billDetailDataResult.content = new BillDetailData();
            JSONObject jsonObject = object.getJSONObject("content");
            if(jsonObject.has("order_id")){
                billDetailDataResult.content.orderId = jsonObject.getInt("order_id");
            }
            // Charges and totals are read with getInt, which keeps only the integer part of a
            // fractional number; for example 12.5 would be stored as 12.
            if(jsonObject.has("base_fee")){
                billDetailDataResult.content.baseFee = jsonObject.getInt("base_fee");
            }
            if(jsonObject.has("base_reason")){
                billDetailDataResult.content.baseReason = jsonObject.getString("base_reason");
            }
            if(jsonObject.has("dist_fee")){
                billDetailDataResult.content.distFee = jsonObject.getInt("dist_fee");
            }
            // Key lookup is exact, so the distance reason is taken only from the key spelled
            // "dist_reson"; a reply using any other spelling leaves distReason at its default.
            if(jsonObject.has("dist_reson")){
                billDetailDataResult.content.distReason = jsonObject.getString("dist_reson");
            }
            if(jsonObject.has("time_fee")){
                billDetailDataResult.content.timeFee = jsonObject.getInt("time_fee");
            }
            if(jsonObject.has("time_reason")){
                billDetailDataResult.content.timeReason = jsonObject.getString("time_reason");
            }
            // The hotel and return charges follow the same fee and reason pattern as base,
            // distance and time, and each half is optional on its own, so a fee can arrive without
            // its reason.
            if(jsonObject.has("hotel_fee")){
                billDetailDataResult.content.hotelFee = jsonObject.getInt("hotel_fee");
            }
            if(jsonObject.has("hotel_reason")){
                billDetailDataResult.content.hotelReason = jsonObject.getString("hotel_reason");
            }
            if(jsonObject.has("return_fee")){
                billDetailDataResult.content.returnFee= jsonObject.getInt("return_fee");
            }
            if(jsonObject.has("return_reason")){
                billDetailDataResult.content.returnReason = jsonObject.getString("return_reason");
            }
            // The night charge is the last fee and reason pair; the keys after it are the payment
            // totals, not charges.
            if(jsonObject.has("night_fee")){
                billDetailDataResult.content.nightFee = jsonObject.getInt("night_fee");
            }
            if(jsonObject.has("night_reason")){
                billDetailDataResult.content.nightReason = jsonObject.getString("night_reason");
            }
            // The totals amount, amount_coupon, amount_cash, amount_balance and amount_receivable
            // are stored one by one, with no check that coupon, cash and balance add up to amount.
            if(jsonObject.has("amount")){
                billDetailDataResult.content.amount = jsonObject.getInt("amount");
            }
            if(jsonObject.has("amount_coupon")){
                billDetailDataResult.content.amountCoupon = jsonObject.getInt("amount_coupon");
            }
            if(jsonObject.has("amount_cash")){
                billDetailDataResult.content.amountCash = jsonObject.getInt("amount_cash");
            }
            if(jsonObject.has("amount_balance")){
                billDetailDataResult.content.amountBalance = jsonObject.getInt("amount_balance");
            }
            if(jsonObject.has("amount_receivable")){
                billDetailDataResult.content.amountReceivable = jsonObject.getInt("amount_receivable");
            }
        }
        return billDetailDataResult;
    }

}
