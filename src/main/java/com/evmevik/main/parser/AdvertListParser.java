/*
 * Parses the advert index reply into an AdvertList with result, message and one AdvertData per
 * element of the "content" array, kept in array order. Result and message are optional, but each
 * advert entry must carry all three of its keys.
 */
package com.evmevik.main.parser;

import com.evmevik.main.data.AdvertData;
import com.evmevik.main.data.AdvertList;
import com.evmevik.main.data.BaseData;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdvertListParser implements ResponseParser{

    @Override
    public String getPath() {
        return "/advert/index";
    }

    @Override
    public BaseData parse(String json) throws JSONException {
        AdvertList advertList = new AdvertList();
        JSONObject jsonObject = new JSONObject(json);
        if(jsonObject.has("result")){
        	advertList.result = jsonObject.getInt("result");
        }
        if(jsonObject.has("message")){
        	advertList.message = jsonObject.getString("message");
        }
        if(jsonObject.has("content")){
            JSONArray content = jsonObject.getJSONArray("content");
            for (int i = 0; i < content.length(); i++) {
                // The cast throws ClassCastException if an array element is not a JSON object.
                JSONObject object = (JSONObject) content.get(i);
                AdvertData advertData=new AdvertData();
                // advert_id, title and url are read without has checks, so one advert that lacks
                // any of them makes the whole parse throw JSONException and no list is returned.
                advertData.advertID = object.getInt("advert_id");
                advertData.advertTitle = object.getString("title");
                advertData.advertUrl = object.getString("url");
                advertList.advertList.add(advertData);
            }
        }
        return advertList;
    }

}
