/*
 * Turns the reply to the "/alipay/verify" request into an AccountVerifyData that carries only the
 * integer "result".
 */
package com.evmevik.main.parser;

import com.evmevik.main.data.AccountVerifyData;
import com.evmevik.main.data.BaseData;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountVerifyParser implements ResponseParser{

    @Override
    public String getPath() {
        return "/alipay/verify";
    }

    @Override
    public BaseData parse(String json) throws JSONException {
        AccountVerifyData data = new AccountVerifyData();
        JSONObject jsonObject = new JSONObject(json);
        // Unlike most parsers here, the key is read without a has check, so a reply without
        // "result" makes parse throw JSONException.
        data.result = jsonObject.getInt("result");
        return data;
    }

}
