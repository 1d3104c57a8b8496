/*
 * Asks the server for the transport list of one city with request 41 as soon as the screen is
 * created, then shows the result in outListView. The city is fixed to 上海 (id 321) when the
 * out_drive_service pref is set; otherwise it comes from app.cityInfo. On a reply, transportItems
 * is replaced and a new TransportListAdapter built on this activity is bound. A null reply hides
 * the list.
 */
package com.evmevik.main.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.evmevik.main.R;
import com.evmevik.main.data.BaseData;
import com.evmevik.main.data.TransportList;
import com.evmevik.main.util.RequestParams;
import com.evmevik.main.util.RequestSender;
import com.evmevik.main.util.ResponseListener;
import com.evmevik.main.util.TextUtil;

import java.util.ArrayList;
import java.util.List;

public class TransportActivity extends BaseActivity implements
        ResponseListener {
	private EditText searchInput;
	private ListView transportListView;
	private ListView inListView;
	private ListView outListView;
	private View emptyView;
	private View outEmptyView;
	//transports shown in the list
	List transportItems;
	private List allTransports;
	//the choose city 
	private Button cityButton;
	//city id city name 
	private int cityId;
	private String cityName;
	private boolean outDriveService;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_transport);
		loadUserInfo();
	}

	private void loadUserInfo() {
		allTransports = new ArrayList();
        transportItems = new ArrayList(); 
		searchInput = ((EditText) findViewById(R.id.searchTransportInput));
		cityButton = (Button) findViewById(R.id.cityButtonTransport);
		outListView = (ListView) findViewById(R.id.outListView);
		outEmptyView = findViewById(R.id.outEmptyView);
		emptyView = findViewById(R.id.emptyView);
		transportListView = ((ListView) findViewById(R.id.transportListView));
		inListView = (ListView) findViewById(R.id.inListView);
		outDriveService = prefs.getBoolean("out_drive_service");

		// With the out-drive service, the city is fixed no matter where the user is.
		if (outDriveService) {
			cityName = "上海";
			cityId = 321;
		} else {
			// The cut point is the position of "市" in the stored city name. Without "市" the
			// whole name is used.
			cityName = TextUtil.cityPrefix(app.cityInfo.cityName);
			cityId = app.cityInfo.cityID;
		}
        
		// The request goes out before the button label is set; the reply comes later through
		// onResponse.
		loadTransportList();
		cityButton.setText(cityName);
	}
    
	private void bindAdapter(ListView list) {
		// A new adapter is created on each bind and given this activity.
		list.setAdapter(new TransportListAdapter(this));
	}

	private void loadTransportList() {
		RequestParams params = new RequestParams();
		params.put("city_id", cityId);
		RequestSender.send(41, params, this);
	}

	@Override
	public void onResponse(int requestId, BaseData data) {
		// A null reply means the request failed, so the list is hidden.
		if (data == null) {
			outListView.setVisibility(View.GONE);
		} else if (requestId == 41) {
			outListView.setVisibility(View.VISIBLE);
			transportItems = ((TransportList) data).transportList;
			this.bindAdapter(outListView);
		}
	}
}
