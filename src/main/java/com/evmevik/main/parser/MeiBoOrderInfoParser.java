/*
 * Parses a single-order response into a MeiBoOrderListResult. It reuses the result, list and item
 * types that MeiBoOrderListParser fills, but reads the array under Data.OrderInfo and copies a
 * wider set of fields. The raw text is logged first. Then the four status keys are read, and each
 * order object is copied field by field into a MeiBoOrderData appended to Data.OrderList. Every
 * value is read as a string behind a has check.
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

public class MeiBoOrderInfoParser implements ResponseParser {

	@Override
	public String getPath() {
		return "/api/v2/partner/obtain/order";
	}

	@Override
	public BaseData parse(String responseText) throws JSONException {
		// The raw text is logged before any parsing, so it appears even when parsing then throws.
		// The tag matches MeiBoOrderListParser, so the tag alone does not tell the two apart.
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
			// As in the other parsers, Data exists only when the key is present, and it is created
			// before OrderInfo is checked.
			result.Data = new MeiBoOrderList();
			if (jsonContent.has("OrderInfo")) {
				// The array is read from OrderInfo but stored in OrderList, so callers read both
				// order responses from the same field.
				JSONArray JSONArray_OrderList = jsonContent.getJSONArray("OrderInfo");
				MeiBoOrderData meiBoOrderData;
				
				for (int i = 0; i < JSONArray_OrderList.length(); i++) {
					meiBoOrderData = new MeiBoOrderData();
					// A non-object element fails this cast with ClassCastException, aborting the
					// parse.
					JSONObject jsonBranchListObject  = (JSONObject) JSONArray_OrderList.get(i);
					// A missing key leaves the field at its default, so partially filled orders
					// are still appended.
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
					
					
					// TotalFee and RealFee stay strings, so any arithmetic on them needs a parse
					// step by the caller.
					if (jsonBranchListObject.has("TotalFee")) {
						meiBoOrderData.TotalFee = jsonBranchListObject.getString("TotalFee");
					}
					
					if (jsonBranchListObject.has("RealFee")) {
						meiBoOrderData.RealFee = jsonBranchListObject.getString("RealFee");
					}
					
					// Fields from Imgpath1 onward are filled only by this parser; orders from
					// MeiBoOrderListParser leave them at defaults.
					if (jsonBranchListObject.has("Imgpath1")) {
						meiBoOrderData.Imgpath1 = jsonBranchListObject.getString("Imgpath1");
					}
					
					if (jsonBranchListObject.has("PickTelephone")) {
						meiBoOrderData.PickTelephone = jsonBranchListObject.getString("PickTelephone");
					}
					
					if (jsonBranchListObject.has("InterestingValue")) {
						meiBoOrderData.InterestingValue = jsonBranchListObject.getString("InterestingValue");
					}
					
					if (jsonBranchListObject.has("GpsPhoto")) {
						meiBoOrderData.GpsPhoto = jsonBranchListObject.getString("GpsPhoto");
					}
					
					if (jsonBranchListObject.has("PickMeetLocation")) {
						meiBoOrderData.PickMeetLocation = jsonBranchListObject.getString("PickMeetLocation");
					}
					
					if (jsonBranchListObject.has("ParkMeetLocation")) {
						meiBoOrderData.ParkMeetLocation = jsonBranchListObject.getString("ParkMeetLocation");
					}
					
					if (jsonBranchListObject.has("ParkTelephone")) {
						meiBoOrderData.ParkTelephone = jsonBranchListObject.getString("ParkTelephone");
					}
					
					// Orders keep their array order in OrderList.
					result.Data.OrderList.add(meiBoOrderData);
				}
			}
		}
		
		return result;
	}
}
