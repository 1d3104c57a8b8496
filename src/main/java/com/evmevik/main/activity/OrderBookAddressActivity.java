/*
 * Searches points of interest in the user's city with the Baidu map SDK, to pick a departure
 * address. onCreate creates and initialises the map manager, sets up the search with a
 * PoiSearchListener, and starts the manager. Results reach showPoiResults, which posts them to a
 * handler for the main thread. When started with a non-blank "address_key", the screen fills in
 * the keyword, shows a progress dialog and schedules a SearchTimeoutTask after 2000 ms. onDestroy
 * destroys and clears the manager; onResume restarts it while it exists.
 */
package com.evmevik.main.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.evmevik.main.R;
import com.evmevik.main.adapter.AddressAdapter;
import com.evmevik.main.util.DialogUtils;
import com.evmevik.main.view.PoiSearchListener;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.search.MKPoiResult;
import com.baidu.mapapi.search.MKSearch;

import java.util.ArrayList;
import java.util.Timer;

public class OrderBookAddressActivity extends BaseActivity implements
		View.OnClickListener {
	private EditText keywordEdit;
	private Button searchButton;
	private ListView resultList;
	private BMapManager mapManager;
	private MKSearch poiSearch;
	ProgressDialog progressDialog;
	AddressAdapter resultAdapter;
	ArrayList results = new ArrayList();
	Handler handler = new AddressSearchHandler(this);

	public void searchPoi(boolean start){
		// Adding a space and then trimming removes surrounding whitespace, so blank input ends in
		// the toast instead of a search.
		String keyword = keywordEdit.getText() + " ";
		keyword = keyword.trim();
		if (keyword.length() > 0) {
			// Only start == true opens a progress dialog; false runs the search without one.
			if (start) {
				progressDialog = DialogUtils.showProgressDialog(this,
						getString(R.string.prompt_loading), null);
			}
			// search in the user's city, its last character cut off
			poiSearch.poiSearchInCity(app.city.substring(0, app.city.length() - 1), keyword);
		} else {
			Toast.makeText(this, R.string.alert_address_empty, Toast.LENGTH_SHORT)
					.show();
		}
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Releasing the back key cancels and forgets any progress dialog. The event is still
		// passed on, so back keeps its normal effect.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_UP) {
			if (progressDialog != null) {
				progressDialog.cancel();
				progressDialog = null;
			}
		}

		return super.dispatchKeyEvent(event);
	}
	
	/** Search results, or null when nothing was found; shown on the main thread. */
	public void showPoiResults(MKPoiResult result) {
		// The result, which may be null, travels as the message object under the RESULTS code.
		handler.obtainMessage(AddressSearchHandler.RESULTS, result).sendToTarget();
	}

	public void onBack(View view) {
		finish();
	}


	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.button_address) {
			searchPoi(true);
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The manager must be created and initialised before poiSearch.init, which takes it below.
		mapManager = new BMapManager(getApplication());
		mapManager.init("YOUR_BAIDU_MAP_KEY", null);
		setContentView(R.layout.activity_booka);
		Intent intent = getIntent();
		String addressKey = intent.getStringExtra("address_key");

		poiSearch = new MKSearch();
		keywordEdit = (EditText) this.findViewById(R.id.edit_address);
		searchButton = (Button) this.findViewById(R.id.button_address);
		searchButton.setOnClickListener(this);
		resultList = (ListView) this.findViewById(R.id.text_list);
		resultAdapter = new AddressAdapter(this);
		resultList.setAdapter(resultAdapter);
		resultList.setOnItemClickListener(new BookAddressItemClickListener(this));
		// The page size of 50 is set before the search is initialised.
		MKSearch.setPoiPageCapacity(50);
		poiSearch.init(mapManager, new PoiSearchListener(this));
		mapManager.start();

		if (addressKey != null && !addressKey.trim().equals("")) {
			keywordEdit.setText(addressKey);
			progressDialog = DialogUtils.showProgressDialog(this,
					getString(R.string.prompt_loading), null);
			new Timer().schedule(new SearchTimeoutTask(this), 2000);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// The null check covers a resume after onDestroy has cleared the manager.
		if (mapManager != null) {
			mapManager.start();
		}
	}

	@Override
	public void onDestroy() {
		if (mapManager != null) {
			mapManager.destroy();
			mapManager = null;
		}
		super.onDestroy();
	}

}
