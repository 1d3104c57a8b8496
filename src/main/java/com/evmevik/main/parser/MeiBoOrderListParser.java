/*
 * Parses an order-list response into a MeiBoOrderListResult. It uses the same types as
 * MeiBoOrderInfoParser, but reads the array under Data.OrderList and a shorter field set. It logs
 * the raw text, reads the four optional status keys, and then appends one MeiBoOrderData per array
 * element in order. Every order field is a string read behind a has check.
 */
package com.evmevik.main.parser;

import android.util.Log;

import com.evmevik.main.data.BaseData;
import com.evmevik.main.data.MeiBoOrderData;
import com.evmevik.main.data.MeiBoOrderList;
import com.evmevik.main.data.MeiBoOrderListResult;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MeiBoOrderListParser implements ResponseParser {

	@Override
	public String getPath() {
		return "/api/v2/partner/obtain/order/list";
	}

	@Override
	public BaseData parse(String responseText) throws JSONException {
		// Logging happens before parsing, so malformed text is still written. The tag is shared
		// with MeiBoOrderInfoParser.
		Log.i("meibodata:", responseText);
		MeiBoOrderListResult result = new MeiBoOrderListResult();
		JSONObject jsonObject = new JSONObject(responseText);
		
		if (jsonObject.has("ResultCode")) {
			result.ResultCode = jsonObject.getInt("ResultCode");
		}
		if (jsonObject.has("ResultFlag")) {
			result.ResultFlag = jsonObject.getInt("ResultFlag");
		}
		
		if (jsonObject.has("FuncInfo")) {
			result.FuncInfo = jsonObject.getString("FuncInfo");
		}
		
		if (jsonObject.has("ResultMessage")) {
			result.ResultMessage = jsonObject.getString("ResultMessage");
		}
		
		if (jsonObject.has("Data")) {
			JSONObject jsonContent = jsonObject.getJSONObject("Data");
			// Data is created whenever the key exists, even if OrderList is absent, which gives an
			// empty holder.
			result.Data = new MeiBoOrderList();
			if (jsonContent.has("OrderList")) {
				JSONArray JSONArray_OrderList = jsonContent.getJSONArray("OrderList");
				MeiBoOrderData meiBoOrderData;
				
				for (int i = 0; i < JSONArray_OrderList.length(); i++) {
					meiBoOrderData = new MeiBoOrderData();
					// A non-object element throws ClassCastException, and no partial result is
					// returned.
					JSONObject jsonBranchListObject  = (JSONObject) JSONArray_OrderList.get(i);
					// A missing key leaves that field at the data class's default.
					if (jsonBranchListObject.has("CtmName")) {
						meiBoOrderData.CtmName = jsonBranchListObject.getString("CtmName");
					}
					
					if (jsonBranchListObject.has("CName")) {
						meiBoOrderData.CName = jsonBranchListObject.getString("CName");
					}
					
					if (jsonBranchListObject.has("OrderNo")) {
						meiBoOrderData.OrderNo = jsonBranchListObject.getString("OrderNo");
					}
					
					if (jsonBranchListObject.has("Branch")) {
						meiBoOrderData.Branch = jsonBranchListObject.getString("Branch");
					}
					
					if (jsonBranchListObject.has("ParkTime")) {
						meiBoOrderData.ParkTime = jsonBranchListObject.getString("ParkTime");
					}
					
					if (jsonBranchListObject.has("ParkAirPort")) {
						meiBoOrderData.ParkAirPort = jsonBranchListObject.getString("ParkAirPort");
					}

					if (jsonBranchListObject.has("ParkTerminal")) {
						meiBoOrderData.ParkTerminal = jsonBranchListObject.getString("ParkTerminal");
					}
					
					
					if (jsonBranchListObject.has("PortNo")) {
						meiBoOrderData.PortNo = jsonBranchListObject.getString("PortNo");
					}
					
					if (jsonBranchListObject.has("PortDate")) {
						meiBoOrderData.PortDate = jsonBranchListObject.getString("PortDate");
					}
					
					if (jsonBranchListObject.has("PickAirport")) {
						meiBoOrderData.PickAirport = jsonBranchListObject.getString("PickAirport");
					}
					
					if (jsonBranchListObject.has("PickTerminal")) {
						meiBoOrderData.PickTerminal = jsonBranchListObject.getString("PickTerminal");
					}
					
	
					if (jsonBranchListObject.has("CarNo")) {
						meiBoOrderData.CarNo = jsonBranchListObject.getString("CarNo");
					}
					
	
					if (jsonBranchListObject.has("CarBrand")) {
						meiBoOrderData.CarBrand = jsonBranchListObject.getString("CarBrand");
					}
					
					if (jsonBranchListObject.has("CarColor")) {
						meiBoOrderData.CarColor = jsonBranchListObject.getString("CarColor");
					}
					
		
					if (jsonBranchListObject.has("OrderStatus")) {
						meiBoOrderData.OrderStatus = jsonBranchListObject.getString("OrderStatus");
					}
					
		
					if (jsonBranchListObject.has("InTime")) {
						meiBoOrderData.InTime = jsonBranchListObject.getString("InTime");
					}
					
					
					if (jsonBranchListObject.has("OutTime")) {
						meiBoOrderData.OutTime = jsonBranchListObject.getString("OutTime");
					}
					
					
					// Both fee fields are kept as strings; callers must parse them before doing
					// arithmetic.
					if (jsonBranchListObject.has("TotalFee")) {
						meiBoOrderData.TotalFee = jsonBranchListObject.getString("TotalFee");
					}
					
					if (jsonBranchListObject.has("RealFee")) {
						meiBoOrderData.RealFee = jsonBranchListObject.getString("RealFee");
					}
					
					// Orders built here leave the extra fields that MeiBoOrderInfoParser fills,
					// such as Imgpath1 and the telephone fields, at their defaults.
					result.Data.OrderList.add(meiBoOrderData);
				}
			}
		}
		
		return result;
	}
}
