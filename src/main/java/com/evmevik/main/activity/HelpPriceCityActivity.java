/*
 * Lists the cities the user can pick for prices. They are parsed from the JSON array stored under
 * "on_service_citys", made into CityData from cityID and cityName, and the 全国 entry is left out.
 * The cities list is filled in onCreate before HelpPriceCityAdapter is created, inside a blurred,
 * title-less window.
 */
package com.evmevik.main.activity;

import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;

import com.evmevik.main.R;
import com.evmevik.main.data.CityData;
import com.evmevik.main.util.TextUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HelpPriceCityActivity extends BaseActivity{

	List cities;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND,
				WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
		setContentView(R.layout.acitivity_city_list);
		
		// cities must be filled before bindAdapter creates the adapter.
		cities = new ArrayList();
	    loadUserInfo();
	    
		cityListView = (ListView) findViewById(R.id.cities);
		this.bindAdapter(cityListView);
		

		
	}

	private void loadUserInfo() {

		String cityIds = prefs.getString("on_service_citys");
		// A missing or empty preference leaves the list empty. A JSON error stops the loop but
		// keeps the cities already added.
		if (!TextUtil.isEmpty(cityIds)) {
			try {
				JSONArray array = new JSONArray(cityIds);

				for (int i = 0; i < array.length(); i++) {

					JSONObject jsonObject = (JSONObject) array.get(i);
					CityData city = new CityData();
					city.cityID = jsonObject.getInt("cityID");
					city.cityName = jsonObject.getString("cityName");
					// the nationwide entry is not a selectable city
					if (!city.cityName.equals("全国")) {
						cities.add(city);
					}
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	private ListView cityListView;

	private void bindAdapter(ListView cityListView) {

			cityListView.setAdapter(new HelpPriceCityAdapter(this));
		
	}

}
