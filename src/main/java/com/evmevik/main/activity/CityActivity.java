/*
 * Lists the cities for the province in the "provinceId" extra, which is 0 when the extra is
 * absent. loadUserInfo sends request type 68 with the user id and token from prefs and the app's
 * longitude and latitude. onResponse closes the waiting dialog and, when the result is 0, shows
 * the returned cities through a new CityListAdapter.
 */
package com.evmevik.main.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.widget.ListView;

import com.evmevik.main.R;
import com.evmevik.main.data.BaseData;
import com.evmevik.main.data.ExamineCityResult;
import com.evmevik.main.util.DialogUtils;
import com.evmevik.main.util.RequestParams;
import com.evmevik.main.util.RequestSender;
import com.evmevik.main.util.ResponseListener;

import java.util.List;

public class CityActivity extends BaseActivity implements ResponseListener {

	private ListView cityListView;
	private ProgressDialog progressDialog;
	private int provinceId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_city);

		provinceId = getIntent().getIntExtra("provinceId", 0);

		cityListView = (ListView) findViewById(R.id.city_listview);

		loadUserInfo();

	}

	private void loadUserInfo() {
			RequestParams params = new RequestParams();
			params.put("user_id", prefs.getInt("user_id"));
			params.put("user_token", prefs.getString("user_token"));
			params.put("province_id", provinceId);
			params.put("longitude", app.longitude);
			params.put("latitude", app.latitude);
			boolean success = RequestSender.send(68, params, this);

			// The dialog opens only when the request went out, so onResponse is there to close it.
			if (success) {
				progressDialog = DialogUtils.showProgressDialog(this, "加载中...",
						null);
			}
		

	}

	@Override
	public void onResponse(int resultCode, BaseData data) {
		if (progressDialog != null) {
			progressDialog.cancel();
			progressDialog = null;
		}
		if (data == null)
			return;

		// The parameter named resultCode carries the request type here.
		if (resultCode == 68) {
			ExamineCityResult cityData = (ExamineCityResult) data;

			// On a nonzero result the list stays empty and no message is shown.
			if (cityData.result == 0) {
				
				List cities = cityData.content;

				cityListView.setAdapter(new CityListAdapter(this, cities));
			}

		}
	}
}
