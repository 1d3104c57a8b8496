/*
 * Parses the server data reply into a ServerDataResult whose ServerData content holds display
 * texts, image and page URLs, invoice settings, a list of served cities and a list of recharge
 * options. The parse method walks the top level, then the content object, then each array. Every
 * field is copied only when its key is present, so absent keys keep the data classes' defaults.
 * Recharge entries go through the static parseRechargeConfigs helper, which other code can also
 * call with its own list. A malformed structure, such as a non-object array element or a content
 * value that is not an object, ends the parse with an exception.
 */
package com.evmevik.main.parser;

import com.evmevik.main.data.BaseData;
import com.evmevik.main.data.CityData;
import com.evmevik.main.data.RechargeConfig;
import com.evmevik.main.data.ServerData;
import com.evmevik.main.data.ServerDataResult;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServerDataApi implements ResponseParser{

	
	@Override
	public String getPath() {
	
		return "/server/data";
		
	}

	
	/**
	 * Returns a ServerDataResult even when content is missing; then only result and message may be
	 * set, and content is left as ServerDataResult sets it.
	 */
	@Override
	public BaseData parse(String response) throws JSONException {
	    ServerDataResult result = new ServerDataResult();
		
		JSONObject jsonObject = new JSONObject(response);
		if(jsonObject.has("result"))
			result.result = jsonObject.getInt("result");
		
		if(jsonObject.has("message"))
			result.message = jsonObject.getString("message");
		
		if(jsonObject.has("content"))
		{						
			// The ServerData is created before any field is read so the assignments below have an
			// object to fill; it is created even if content turns out to be an empty object.
			result.content = new ServerData();
			JSONObject contentJson = jsonObject.getJSONObject("content");

			if(contentJson.has("img_url"))
			{
				// img_url is stored under the field name staticUrl, not a name derived from the
				// key.
				result.content.staticUrl = contentJson.getString("img_url");
			}
			
			if(contentJson.has("wash_comment"))
			{
				result.content.washComment = contentJson.getString("wash_comment");
			}
			
			if(contentJson.has("share_comment"))
			{
				result.content.shareComment = contentJson.getString("share_comment");
			}
			
			if(contentJson.has("invoice_post_fee"))
			{
				// invoice_post_fee is the only number among the scalar content fields; the rest
				// are read as strings.
				result.content.invoicePostFee = contentJson.getInt("invoice_post_fee");
			}
			
			if(contentJson.has("invoice_title1"))
			{
				result.content.invoiceTitle1 = contentJson.getString("invoice_title1");
			}

			if(contentJson.has("invoice_title2"))
			{
				result.content.invoiceTitle2 = contentJson.getString("invoice_title2");
			}
			
			if(contentJson.has("paint_url"))
			{
				result.content.paintUrl = contentJson.getString("paint_url");
			}
			
			if(contentJson.has("carcare_url"))
			{
				result.content.carcareUrl = contentJson.getString("carcare_url");
			}
			
			if(contentJson.has("examine_img"))
			{
				result.content.examineImg = contentJson.getString("examine_img");
			}
			
			if(contentJson.has("rent_img"))
			{
				result.content.rentImg = contentJson.getString("rent_img");
			}
			
			if(contentJson.has("examine_url"))
			{
				result.content.examineUrl = contentJson.getString("examine_url");
			}
			
			if(contentJson.has("rent_url"))
			{
				result.content.rentUrl = contentJson.getString("rent_url");
			}
			if(contentJson.has("meibo_img"))
			{
				result.content.meiboImg = contentJson.getString("meibo_img");
			}
			if(contentJson.has("meibo_url"))
			{
				result.content.meiboUrl = contentJson.getString("meibo_url");
			}
			
			if(contentJson.has("service_cities"))
			{
				JSONArray cityJson = contentJson.getJSONArray("service_cities");
				// A fresh list replaces whatever cities held, so cities reflects only this reply;
				// when the key is absent the list is not touched.
				result.content.cities = new ArrayList<CityData>();
						
				for(int i=0;i<cityJson.length();i++)
				{
					// The cast requires each city entry to be a JSON object; anything else throws
					// ClassCastException.
					JSONObject json = (JSONObject) cityJson.get(i);
					CityData data = new CityData();
					if(json.has("city_id"))
						data.cityID = json.getInt("city_id");
					if(json.has("name"))
						data.cityName = json.getString("name");
					if(json.has("first_word"))
						data.firstName = json.getString("first_word");
					// Prices are read with getInt, so a fractional value is truncated and a
					// non-numeric one throws JSONException.
					if(json.has("maintain_price"))
						data.maintainPrice = json.getInt("maintain_price");
					if(json.has("repair_price"))
						data.repairPrice = json.getInt("repair_price");
					if(json.has("halfrepair_price"))
						data.halfrepairPrice = json.getInt("halfrepair_price");
					if(json.has("examine_price"))
						data.examinePrice = json.getInt("examine_price");
					if(json.has("rent_price"))
						data.rentPrice = json.getInt("rent_price");
					if(json.has("halfrent_price"))
						data.halfRentPrice = json.getInt("halfrent_price");
					if(json.has("plane_price"))
						data.planePrice = json.getInt("plane_price");
					// The *_open keys are kept as plain ints; the code only copies them and gives
					// no meaning to particular values.
					if(json.has("maintain_open"))
						data.maintainOpen = json.getInt("maintain_open");
					if(json.has("carmaintain_open"))
						data.carmaintainOpen = json.getInt("carmaintain_open");
					if(json.has("repair_open"))
						data.repairOpen = json.getInt("repair_open");
					if(json.has("examine_open"))
						data.examineOpen = json.getInt("examine_open");
					if(json.has("rent_open"))
						data.rentOpen = json.getInt("rent_open");
					if(json.has("halfrent_open"))
						data.halfrentOpen = json.getInt("halfrent_open");
					if(json.has("plane_open"))
						data.planeOpen = json.getInt("plane_open");
					if(json.has("family_open"))
						data.familyOpen = json.getInt("family_open");
					if(json.has("wash_open"))
						data.washOpen = json.getInt("wash_open");
					if(json.has("paint_open"))
						data.paintOpen = json.getInt("paint_open");
					if(json.has("carcare_open"))
						data.carcareOpen = json.getInt("carcare_open");
					
					if(json.has("wash_price"))
						data.washPrice = json.getInt("wash_price");
					
					if(json.has("wax_price"))
						data.waxPrice = json.getInt("wax_price");
					
					if(json.has("deepclean_price"))
						data.deepCleanPrice = json.getInt("deepclean_price");
					// Unlike the neighbouring price fields, wash_area and wash_range are read as
					// strings.
					if(json.has("wash_area"))
						data.washArea = json.getString("wash_area");
					if(json.has("wash_range"))
						data.washRange = json.getString("wash_range");
					
					if(json.has("return_price"))
						data.returnPrice = json.getInt("return_price");
					
					if(json.has("hotel_price"))
						data.hotelPrice = json.getInt("hotel_price");
					
					if(json.has("cityrent_price"))
						data.cityRentPrice = json.getInt("cityrent_price");
					
					if(json.has("road_open"))
						data.roadOpen = json.getInt("road_open");
					
					if(json.has("electric_price"))
						data.electricPrice = json.getInt("electric_price");
					
					if(json.has("tire_price"))
						data.tirePrice = json.getInt("tire_price");
					
					// Each service has an int *_update value here and a matching *_update_content
					// string below; the two groups are read separately but cover the same twelve
					// services in the same order.
					if(json.has("driving_update"))
						data.drivingUpdate = json.getInt("driving_update");
					if(json.has("maintain_update"))
						data.maintainUpdate = json.getInt("maintain_update");
					if(json.has("repair_update"))
						data.repairUpdate = json.getInt("repair_update");
					if(json.has("examine_update"))
						data.examineUpdate = json.getInt("examine_update");
					if(json.has("rent_update"))
						data.rentUpdate = json.getInt("rent_update");
					if(json.has("halfrent_update"))
						data.halfrentUpdate = json.getInt("halfrent_update");
					if(json.has("plane_update"))
						data.planeUpdate = json.getInt("plane_update");
					if(json.has("wash_update"))
						data.washUpdate = json.getInt("wash_update");
					
					if(json.has("road_update"))
						data.roadUpdate = json.getInt("road_update");					
					if(json.has("other_update"))
						data.otherUpdate = json.getInt("other_update");
					if(json.has("paint_update"))
						data.paintUpdate = json.getInt("paint_update");
					if(json.has("carcare_update"))
						data.carcareUpdate = json.getInt("carcare_update");
					
					
					if(json.has("driving_update_content"))
						data.drivingUpdateContent = json.getString("driving_update_content");
					if(json.has("maintain_update_content"))
						data.maintainUpdateContent = json.getString("maintain_update_content");
					if(json.has("repair_update_content"))
						data.repairUpdateContent = json.getString("repair_update_content");
					if(json.has("examine_update_content"))
						data.examineUpdateContent = json.getString("examine_update_content");
					if(json.has("rent_update_content"))
						data.rentUpdateContent = json.getString("rent_update_content");
					if(json.has("halfrent_update_content"))
						data.halfrentUpdateContent = json.getString("halfrent_update_content");
					if(json.has("plane_update_content"))
						data.planeUpdateContent = json.getString("plane_update_content");
					if(json.has("wash_update_content"))
						data.washUpdateContent = json.getString("wash_update_content");
					
					if(json.has("road_update_content"))
						data.roadUpdateContent = json.getString("road_update_content");					
					if(json.has("other_update_content"))
						data.otherUpdateContent = json.getString("other_update_content");
					if(json.has("paint_update_content"))
						data.paintUpdateContent = json.getString("paint_update_content");
					if(json.has("carcare_update_content"))
						data.carcareUpdateContent = json.getString("carcare_update_content");
					
					
					// The newrent keys form their own group of four prices plus an open flag, an
					// update value and an update text, following the pattern of the other
					// services.
					if(json.has("newrent_incityprice"))
						data.newrentInCityPrice = json.getInt("newrent_incityprice");
					if(json.has("newrent_halfincityprice"))
						data.newrentInCityHalfPrice = json.getInt("newrent_halfincityprice");
					if(json.has("newrent_outcityprice"))
						data.newrentOutCityPrice = json.getInt("newrent_outcityprice");
					if(json.has("newrent_halfoutcityprice"))
						data.newrentOutCityHalfPrice = json.getInt("newrent_halfoutcityprice");
					if(json.has("newrent_open"))
						data.newrentOpen = json.getInt("newrent_open");
					if(json.has("newrent_update"))
						data.newrentUpdate = json.getInt("newrent_update");					
					if(json.has("newrent_update_content"))
						data.newrentUpdateContent = json.getString("newrent_update_content");
				
					
					// newexamine has no price keys here, only its open flag, update value and
					// update text.
					if(json.has("newexamine_open"))
						data.newexamineOpen = json.getInt("newexamine_open");
					if(json.has("newexamine_update"))
						data.newexamineUpdate = json.getInt("newexamine_update");					
					if(json.has("newexamine_update_content"))
						data.newexamineUpdateContent = json.getString("newexamine_update_content");
					
					// Each city is appended after all its keys are read, so list order follows the
					// service_cities array.
					result.content.cities.add(data);
				}
			}			
			
			if(contentJson.has("recharge_config"))
			{
				JSONArray reJsonArray = contentJson.getJSONArray("recharge_config");
				// As with cities, a new list is made only when recharge_config is present, and the
				// helper then fills it in place.
				result.content.reConfig = new ArrayList<RechargeConfig>();
				parseRechargeConfigs(result.content.reConfig,reJsonArray);
			}
		}
		
		return result;
	}

	
	
	/**
	 * Appends one RechargeConfig per element of array to list and returns that same list, not a
	 * copy, so callers may ignore the return value. The raw ArrayList type accepts any list, but
	 * the added elements are always RechargeConfig objects. An empty array leaves list unchanged,
	 * and a null list with a non-empty array throws NullPointerException on the first add.
	 */
	public static ArrayList parseRechargeConfigs(ArrayList list,JSONArray array) throws JSONException
	{
		ArrayList allConfigs = list;
		for(int i=0;i<array.length();i++)
		{
			JSONObject json = (JSONObject) array.get(i);
			RechargeConfig config = new RechargeConfig();
			
			// amount and payback are ints read with getInt, while comment is text; a missing key
			// leaves the RechargeConfig default for that field.
			if(json.has("amount"))
				config.amount = json.getInt("amount");
			
			if(json.has("payback"))
				config.payback = json.getInt("payback");
			
			if(json.has("comment"))
				config.comment = json.getString("comment");
			
			allConfigs.add(config);
		}
		return allConfigs;
	}
}
