/*
 * Turns the examine reply into an ExamineResult by reading each key only when present, so missing
 * keys keep their field defaults. The content object is built only when "content" exists; its fee
 * fields are read, then the two arrays are walked in order, each element becoming one ExamineData
 * or ProxyData. has only checks presence, so a present key of the wrong type makes getInt or
 * getString throw JSONException, and the whole parse fails.
 */
package com.evmevik.main.parser;

import com.evmevik.main.data.BaseData;
import com.evmevik.main.data.CarExamineData;
import com.evmevik.main.data.ExamineData;
import com.evmevik.main.data.ExamineResult;
import com.evmevik.main.data.ProxyData;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses the examine fees for a city and car age: the fee fields, and the examine and proxy item
 * lists kept in server order. Every key is optional, and content stays null when absent.
 */
public class ExamineDataParser implements ResponseParser {

	@Override
	public String getPath() {
		return "/examine/data";
	}

	@Override
	public BaseData parse(String response) throws JSONException {
		ExamineResult result = new ExamineResult();
		JSONObject jsonObject = new JSONObject(response);
		if(jsonObject.has("result"))
			result.result = jsonObject.getInt("result");
		if(jsonObject.has("message"))
			result.message = jsonObject.getString("message");
		if(jsonObject.has("content"))
		{
			// Created only here, so a reply without content leaves result.content null and callers
			// must check it.
			result.content = new CarExamineData();
			JSONObject content = jsonObject.getJSONObject("content");
			if(content.has("driver_fee"))
				result.content.driverFee = content.getInt("driver_fee");
			if(content.has("examine_fee"))
				result.content.examineFee = content.getInt("examine_fee");
			if(content.has("driver_fee2"))
				result.content.driverFee2 = content.getInt("driver_fee2");
			if(content.has("proxy_fee"))
				result.content.proxyFee = content.getInt("proxy_fee");
			if(content.has("proxy_day"))
				result.content.proxyDay = content.getString("proxy_day");
			if(content.has("car_belong"))
				result.content.carBelong = content.getString("car_belong");
			if(content.has("examine_list"))
			{
				JSONArray examineArray = content.getJSONArray("examine_list");
				// Each element must be a JSON object; any other entry makes getJSONObject throw.
				for(int i=0;i<examineArray.length();i++)
				{
					JSONObject object = examineArray.getJSONObject(i);
					ExamineData data = new ExamineData();
					if(object.has("data_name"))
						data.dataName = object.getString("data_name");
					if(object.has("data_notice"))
						data.dataNotice = object.getString("data_notice");
					result.content.examineList.add(data);
				}
			}
			// Read independently of examine_list, so either list can be absent.
			if(content.has("proxy_list"))
			{
				JSONArray proxyArray = content.getJSONArray("proxy_list");
				for(int i=0;i<proxyArray.length();i++)
				{
					JSONObject object = proxyArray.getJSONObject(i);
					ProxyData data = new ProxyData();
					if(object.has("proxy_name"))
						data.proxyName = object.getString("proxy_name");
					if(object.has("proxy_notice"))
						data.proxyNotice = object.getString("proxy_notice");
					result.content.proxyList.add(data);
				}
			}
		}
		return result;
	}

}
