/*
 * Lets the user pick an address from a map keyword search, from history saved in prefs, or from
 * the current location, and then hands the pick back to the caller or moves it on. The extras
 * address_type and startOrFinish set the mode: loadHistory uses them to choose the history key and
 * title, initResultList uses them to choose the list adapter, and onAddressSelected and
 * useCurrentLocation use them to decide where a pick goes. A pick is returned at once through
 * setResult, or it opens AddressDetailActivity with request code 11, and onActivityResult forwards
 * that screen's address. In mode 2 the detail screen opens only after the server's area check
 * (request 47) passes in onResponse. selectedAddress carries the pick across that request.
 */
package com.evmevik.main.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.evmevik.main.R;
import com.evmevik.main.adapter.AddressAdapter;
import com.evmevik.main.db.CityDbHelper;
import com.evmevik.main.data.AddressData;
import com.evmevik.main.data.BaseData;
import com.evmevik.main.data.CarShopData;
import com.evmevik.main.data.CheckAreaData;
import com.evmevik.main.data.CityData;
import com.evmevik.main.util.DialogUtils;
import com.evmevik.main.util.RequestParams;
import com.evmevik.main.util.RequestSender;
import com.evmevik.main.util.ResponseListener;
import com.evmevik.main.util.TextUtil;
import com.evmevik.main.view.PoiSearchListener;
import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.search.MKPoiInfo;
import com.baidu.mapapi.search.MKPoiResult;
import com.baidu.mapapi.search.MKSearch;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的地址本
 */
public class UserAddressActivity extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener, View.OnTouchListener, ResponseListener {
	private EditText searchInput;
	private AddressAdapter resultAdapter;
	/**地址类型, 0正常签到的地址本1：维修服务的地址本，2：代驾服务时地址本，3：保养时地址本*/
	int addressType = 0;
	
	Button searchButton;
	Button backButton;
	/**
	 * Holds lists of CityData, kept index-aligned with groupNames so that group i is named by
	 * groupNames.get(i). It is built only when startOrFinish is 1, and after loadUserInfo its
	 * entry 0 is the current-city group.
	 */
	List groupedCities;
	/**
	 * Holds the city group names in list order. After loadUserInfo, entry 0 is "当前城市", which the
	 * index bar shows as "#".
	 */
	List groupNames = new ArrayList();
	private ListView resultListView;
	private Button indexBar;
	private ExpandableListView cityExpandableList;
	private ProgressDialog loadingDialog;
	private Button nextButton;
	
	/**
	 * Set by onAddressSelected in mode 2 or by useCurrentLocation, and read by openAddressDetail
	 * after the area check. It is reset to null when the server refuses the area.
	 */
	private AddressData selectedAddress;
	String cityName;
	int cityId;
	
	/**0:签到,1:下单,2:新版本的老的下单地址本，3:下保养订单下单地址本*/
	int startOrFinish = 0;
	private TextView clearHintText;
	private TextView titleText;
	private TextView shopHintText;
	private TextView currentAddressText;
	
	View emptyView, resultContainer;
	private ListView historyListView;
	AddressListAdapter addressAdapter;
	private List cities;
	/**
	 * Records the last group the index bar moved forward to. onTouch advances it by at most one
	 * per event, and it starts at 1.
	 */
	private int selectedGroupIndex = 1;
	ListView cityListView;
	/**展示城市列表*/
	LinearLayout cityContainer;
	/**
	 * Filled by showPoiResults, which clears and reuses it on every search.
	 */
	List searchResults;
	
	List historyList;
	/**
	 * Used only when addressType is 1. Every other mode reads history into historyList instead.
	 */
	List shopHistoryList;
	/**
	 * Its callbacks go to a PoiSearchListener built with this activity.
	 */
	MKSearch poiSearch;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_useraddress);
		if(getIntent().hasExtra("address_type")){
			addressType = getIntent().getIntExtra("address_type", 0);
		}
		if(getIntent().hasExtra("startOrFinish")){
			startOrFinish = getIntent().getIntExtra("startOrFinish", 0);
		}
		
		// The map manager is shared through app. It is created and initialised only once,
		// and on later visits it is restarted.
		if (app.mapManager == null) {
			app.mapManager = new BMapManager(getApplicationContext());
			app.mapManager.init(null);
			app.mapManager.start();
		} else {
			app.mapManager.stop();
			app.mapManager.start();
		}
		
		// Initialised with app.mapManager, so it has to follow the manager setup above.
		poiSearch = new MKSearch();
		poiSearch.init(app.mapManager, new PoiSearchListener(this));
		
		resultContainer = findViewById(R.id.result_container);
		historyListView = (ListView) findViewById(R.id.history_list_view);
		emptyView = findViewById(R.id.empty_view);
		resultListView = (ListView) findViewById(R.id.address_result_list);
		backButton = (Button) findViewById(R.id.button_back);
		backButton.setOnClickListener(this);
		cityListView = (ListView) findViewById(R.id.address_city_list);
		cityContainer = (LinearLayout) findViewById(R.id.address_city_container);
		cityExpandableList = (ExpandableListView) findViewById(R.id.address_city_expandablelist);
		indexBar = (Button) findViewById(R.id.index_bar);
		clearHintText = (TextView) findViewById(R.id.clear_hint_text);
		titleText = (TextView) findViewById(R.id.title_text);
		shopHintText = (TextView) findViewById(R.id.shop_hint_text);
		currentAddressText = (TextView) findViewById(R.id.current_address_text);
		currentAddressText.setOnClickListener(this);
		nextButton = (Button) findViewById(R.id.button_next);
		nextButton.setOnClickListener(this);
		// The current city from app.cityInfo. It labels the back button, heads the mode 1 city
		// list, and is stamped onto returned addresses.
		cityName = app.cityInfo.cityName;
		cityId = app.cityInfo.cityID;
		
		backButton.setText(cityName);
		searchResults = new ArrayList();
		addressAdapter = new AddressListAdapter(this, this);
		historyListView.setAdapter(addressAdapter);
		// Order matters: loadHistory fills historyList before initResultList hands it to
		// resultAdapter in modes 2 and 3. loadHistory also needs the title and hint views found
		// above.
		loadUserInfo();
		loadHistory();
		initResultList();
		
		searchButton = (Button) findViewById(R.id.button_search);
		searchButton.setOnClickListener(this);
		
		searchInput = (EditText) findViewById(R.id.search_input);
		searchInput.setOnFocusChangeListener(this);
		searchInput.addTextChangedListener(new UserAddressTextWatcher(this));
		// A tap on a result row goes through UserAddressItemClickListener, which holds this
		// activity.
		resultListView.setOnItemClickListener(new UserAddressItemClickListener(this));
		
	}
	
	private void loadUserInfo(){
		// The city picker is built only for mode 1. In the other modes groupedCities stays null
		// and the index bar gets no touch listener.
		if(startOrFinish == 1){
			cities = CityDbHelper.getInstance(this).getCities();
			groupedCities = new ArrayList();
			List group = new ArrayList();
			for(int i = 0; i < cities.size(); i++){
				CityData cityData = (CityData) cities.get(i);
				// Grouping relies on the cities arriving sorted by firstName: a name already seen
				// is added to whichever group is open. For example, A1, A2, B1 gives names [A, B]
				// and groups [[A1, A2], [B1]].
				if(Collections.frequency(groupNames, cityData.firstName) > 0){
					group.add(cityData);
				}else{
					// The first group is pushed only once a second name starts, so the empty
					// starting group is never added.
					if(groupNames.size() > 0){
						groupedCities.add(group);
					}
					groupNames.add(cityData.firstName);
					group = new ArrayList();
					group.add(cityData);
				}
			}
			// Pushes the group that was still open when the loop ended.
			groupedCities.add(group);
			
			// 当前城市
			List recommendedGroup = new ArrayList();
			CityData recommended = new CityData();
			recommended.cityID = cityId;
			recommended.cityName = cityName;
			// 将当前城市显示在城市列表首位置
			groupNames.add(0, "当前城市");
			recommendedGroup.add(recommended);
			groupedCities.add(0, recommendedGroup);

			initCityListView();
			
			indexBar.setOnTouchListener(this);
		}
	}
	
	private void initCityListView(){
		cityExpandableList.setAdapter(new UserAddressCityAdapter(this));
		cityExpandableList.setCacheColorHint(0);
		
		setupIndexBar();
	}

	/**显示搜索结果*/
	public void showPoiResults(MKPoiResult results) {
		// Cleared on every call, so only the latest search is kept.
		searchResults.clear();
		// A null result empties the shown list and shows a "no result" toast. A non-null result
		// with no usable POI leaves the views as they were.
		if (results == null) {
			addressAdapter.setAddresses(searchResults);
			addressAdapter.notifyDataSetChanged();
			Toast.makeText(this, "抱歉，未找到结果!", Toast.LENGTH_SHORT).show();
			return;
		}
		if (results.getCurrentNumPois() > 0) {
			ArrayList poiList = results.getAllPoi();
			for (Iterator iterator = poiList.iterator(); iterator.hasNext(); ) {
				MKPoiInfo poi = (MKPoiInfo) iterator.next();
				// POIs with no coordinates are skipped, because the longitude and latitude below
				// are read from pt.
				if (poi != null && poi.pt != null) {
					AddressData address = new AddressData();
					address.name = poi.name;
					address.address = poi.address;
					address.phoneNum = poi.phoneNum;
					address.city = poi.city;
					// The SDK gives coordinates as integer degrees times one million. For example,
					// 116404000 / 1E06 gives 116.404.
					address.longitude = poi.pt.getLongitudeE6() / 1E06;
					address.latitude = poi.pt.getLatitudeE6() / 1E06;
					searchResults.add(address);
				}
			}

		}
		if (searchResults.size() > 0) {
			emptyView.setVisibility(View.GONE);
			resultContainer.setVisibility(View.VISIBLE);
			// Results are shown through addressAdapter, the adapter of historyListView.
			addressAdapter.setAddresses(searchResults);
			addressAdapter.notifyDataSetChanged();
		}
	}
	
	void onAddressSelected(AddressData address){
		// Mode 2 keeps the pick in selectedAddress and waits for the area check. onResponse
		// then opens the detail screen or drops the pick.
		if(startOrFinish == 2){//新版本代驾地址本
			this.selectedAddress = address;
			checkServiceArea(selectedAddress);
		}else if(startOrFinish == 3){//保养
			address.cityId = cityId;
	        Intent intent = new Intent(this, AddressDetailActivity.class);
	        intent.putExtra("address", address);
	        startActivityForResult(intent, 11);
		}else{//签到以及下单
			Intent intent = new Intent();
			// For the repair mode the pick is wrapped as CarShopData under "shop_data". Fields not
			// copied here, such as shopID and brandID, keep their defaults.
			if(addressType == 1){//维修服务调用的地址本
		        CarShopData shopData = new CarShopData();
		        shopData.shopName = address.name;
		        shopData.cityId = cityId;
		        shopData.shopAddress = address.address;
		        shopData.longitude = address.longitude;
		        shopData.latitude = address.latitude;
		        intent.putExtra("shop_data", shopData);
			}else{
		        // This mutates the address object it was given, setting its city id before
		        // returning it.
		        address.cityId = cityId;
		        intent.putExtra("address", address);
			}
			
			setResult(Activity.RESULT_OK, intent);
			finish();
		}
	}
	private void loadHistory(){
		// Shows the last known location text. Tapping it runs useCurrentLocation.
		currentAddressText.setText(app.address);
		String key = "";
		if(addressType == 1){//维修
			// Most history keys end with the city id, so each city keeps its own list. Mode 2
			// takes its id from currentCity, not cityInfo.
			key = "history_shop_address" + app.cityInfo.cityID;
			titleText.setText(R.string.choose_shop);
			shopHintText.setVisibility(View.GONE);
			currentAddressText.setVisibility(View.GONE);
			shopHistoryList = new ArrayList();
		}else if(addressType == 2){//代驾老版本下单
			key = "driving_history_address" + app.currentCity.cityID;
			titleText.setText(R.string.start_address);
			historyList = new ArrayList();
		}else if(addressType == 3){//保养
			key = "";
			titleText.setVisibility(View.GONE);
			historyList = new ArrayList();
		}else{//签到以及新版本代驾
			if(startOrFinish == 0){//签到
				key = "history_address" + app.cityInfo.cityID;
				titleText.setText(R.string.start_address);
				
			}else if(startOrFinish == 1){//代驾，新版本目的地
				// Unlike the other keys, destination history carries no city id, so a single list
				// serves all cities.
				key = "history_finish_address" ;
				titleText.setText(R.string.finish_address);
			}else if(startOrFinish == 2){//新版代驾地址本
				key = "clean_history_address" + app.cityInfo.cityID;
				clearHintText.setText(R.string.clear_history_hint);
				titleText.setText(R.string.driving_address);
			}else if(startOrFinish == 3){//保养，以前的代驾地址本
				key = "maintain_history_address" + app.cityInfo.cityID;
				titleText.setText(R.string.start_address);
			}
			historyList = new ArrayList();
		}
		// The stored value is a JSON array of objects: shop fields when addressType is 1, address
		// fields otherwise. editDetail is read only in modes 2 and 3.
		String historyString = prefs.getString(key);
		if (!TextUtil.isEmpty(historyString)) {
			// A JSONException, such as a missing key or a wrong type, stops the read. Entries
			// parsed before it stay in the list.
			try {
				JSONArray historyArr = new JSONArray(historyString);
				for(int i = 0 ; i < historyArr.length() ; i++){
           		 JSONObject obj = (JSONObject)historyArr.get(i);
           		 if(addressType == 1){
           			 CarShopData shopData = new CarShopData();
           			 shopData.brandID = obj.getInt("brandID");
           			 shopData.shopAddress = obj.getString("shopAddress");
           			 shopData.distance = obj.getInt("distance");
           			 shopData.longitude = obj.getDouble("longitude");
           			 shopData.latitude = obj.getDouble("latitude");
           			 shopData.shopID = obj.getInt("shopID");
           			 shopData.shopName = obj.getString("shopName");
                     shopHistoryList.add(shopData);
           		 }else{
	           		AddressData addressData = new AddressData();
	           		addressData.address = obj.getString("address");
	           		addressData.city = obj.getString("city");
	           		addressData.cityId = obj.getInt("cityId");
	           		addressData.name = obj.getString("name");
	           		addressData.longitude = obj.getDouble("longitude");
	           		addressData.latitude = obj.getDouble("latitude");
	           		addressData.phoneNum = obj.getString("phoneNum");
	           		if(startOrFinish == 2 || startOrFinish == 3){
		           		addressData.editDetail = obj.getString("editDetail");
	           		}
	           		historyList.add(addressData);
           		 }
                }
			} catch (JSONException e) {
			}
			
		}
	}
	
	private void initResultList() {
		// The screen starts with the empty view showing and the results hidden, until a search or
		// the city picker changes that.
		resultContainer.setVisibility(View.GONE);
		emptyView.setVisibility(View.VISIBLE);
     	// Modes 2 and 3 show the saved history in an AddressAdapter straight away. The other modes
     	// use UserAddressListAdapter.
     	if(startOrFinish != 2 && startOrFinish != 3){
     		resultListView.setAdapter(new UserAddressListAdapter(this));
     	}else{//新版代驾地址本以及保养起始地址本
     		resultAdapter = new AddressAdapter(this);
     		resultListView.setAdapter(resultAdapter);
     		resultAdapter.setAddresses(this.historyList);
     		resultAdapter.notifyDataSetChanged();
     	}
	}

	@Override
	public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.button_back) {
        	// The back button toggles the city picker only in mode 1. Opening the picker hides
        	// both the empty and result views, and closing it returns to the empty view.
        	if(startOrFinish == 1){
	            if (cityContainer.getVisibility() == View.GONE) {
	            	cityContainer.setVisibility(View.VISIBLE);
	            	emptyView.setVisibility(View.GONE);
	            	resultContainer.setVisibility(View.GONE);
	            } else {
	            	cityContainer.setVisibility(View.GONE);
	            	resultContainer.setVisibility(View.GONE);
	            	emptyView.setVisibility(View.VISIBLE);
	            }
        	}
        } else if (id == R.id.current_address_text) {
        	useCurrentLocation();
        } 
    }
	
	/**
	 * Builds an address from the app's last location. The name and phone are empty, and the city
	 * is cityName with "市" appended, so "成都" becomes "成都市". It then follows the same three-way
	 * routing as onAddressSelected.
	 */
	private void useCurrentLocation(){
		selectedAddress = new AddressData();
		selectedAddress.name = "";
		selectedAddress.address = app.address;
		selectedAddress.phoneNum = "";
		selectedAddress.city = cityName + "市";
		selectedAddress.longitude = app.longitude;
		selectedAddress.latitude = app.latitude;
		// Set here for every mode, so the mode 3 branch below needs no extra stamping.
		selectedAddress.cityId = cityId;
		if(startOrFinish == 2){//新版代驾地址本
			checkServiceArea(selectedAddress);
		}else if(startOrFinish == 3){//保养
	        Intent intent = new Intent(this, AddressDetailActivity.class);
	        intent.putExtra("address", selectedAddress);
	        startActivityForResult(intent, 11);
		}else{//签到以及下单
			Intent intent = new Intent();
			intent.putExtra("address", selectedAddress);
			setResult(Activity.RESULT_OK,intent);
			finish();
		}
	}
	
	private void checkServiceArea(AddressData address){
		RequestParams params = new RequestParams();
		// The request carries the stored user id and token plus the pick's coordinates. The reply
		// arrives in onResponse.
		params.put("user_id", prefs.getInt("user_id"));
		params.put("user_token", prefs.getString("user_token"));
		params.put("longitude", address.longitude);
		params.put("latitude", address.latitude);
		// 47: 检查区域是否开通服务
		if (RequestSender.send(47, params, this)) {
			// The dialog is shown only when the request was actually sent. onResponse closes it.
			loadingDialog = DialogUtils.showProgressDialog(this, "正在检查区域是否开通服务，请稍等...", null);
		}
	}
	
	/**
	 * Reached only from onResponse after a passing area check, so selectedAddress has already been
	 * set by the pick that started the check.
	 */
	private void openAddressDetail(){
        Intent intent = new Intent(this, AddressDetailActivity.class);
        intent.putExtra("address", selectedAddress);
        startActivityForResult(intent, 11);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only an OK result for request code 11 that carries data is forwarded. A cancelled detail
		// screen leaves this screen open so the user can pick again.
		if (data != null && requestCode == 11 && resultCode == Activity.RESULT_OK) {
			AddressData address = (AddressData) data.getSerializableExtra("address");
			Intent intent = new Intent();
			intent.putExtra("address", address);
			setResult(Activity.RESULT_OK,intent);
			finish();
		}
	}

	/**
	 * 初始化侧面字母表
	 */
	private void setupIndexBar(){
		// No group is expanded yet, so the flat row count equals the group count and this loop
		// expands each group once.
		int groupCount = cityExpandableList.getCount();
		for(int i = 0; i < groupCount; i++){
			cityExpandableList.expandGroup(i);
		}
		cityExpandableList.setOnGroupClickListener(new UserAddressGroupClickListener(this));
		String index = "";
		// Builds one line per group, with "#" standing for the current-city group. For example,
		// names [当前城市, A, B] give "#\nA\nB\n".
		for(int i = 0; i < groupNames.size(); i++){
			if(i == 0)
				index = index + "#" + "\n";
			else
				index = index + (String) groupNames.get(i) + "\n";
		}
		indexBar.setText(index);
	}
	
	
	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		// Gaining focus relabels the search button as cancel. Losing focus does not restore the
		// label.
		if (view.getId() == R.id.search_input && hasFocus) {
			searchButton.setText(R.string.cancel);
		}
	}
	

	/**
	 * 触屏监听
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Maps the touch height onto a group over size + 1 slots. With 5 names and a 600 px bar, y
		// = 300 gives 300 / 600 * 6 = 3, so group 3; y = 590 gives 5, which is clamped to 4.
		float y = event.getY();
		float itemHeight = indexBar.getHeight();
		float itemNum = groupNames.size() + 1;
		int index = (int) (y / itemHeight * itemNum);
		int scrollToSection = -1;
		int max = groupNames.size() - 1;
		if (index < 0) {
			scrollToSection = 0;
		} else if (index >= groupNames.size()) {
			scrollToSection = max;
		} else {
			scrollToSection = index;
		}

		// Moves backward or to the same group jump directly and leave selectedGroupIndex
		// unchanged. Forward moves go one step at a time: with selectedGroupIndex 1 and a target
		// of 4, the list moves to 2 and records 2.
		if (scrollToSection <= selectedGroupIndex) {
			cityExpandableList.setSelectedGroup(scrollToSection);
		} else {
			// 每次最多向后移动一组
			int next = selectedGroupIndex + 1;
			// Once at the last group, next exceeds max, so the list stays on the last group.
			if (next <= max) {
				max = next;
			}
			selectedGroupIndex = max;
			cityExpandableList.setSelectedGroup(max);
		}

		// Returning true consumes the event, so the bar receives the whole drag gesture.
		return true;
	}

	@Override
	public void onResponse(int taskType, BaseData data) {
		// The dialog is closed for any reply, including a failed or null one.
		if (loadingDialog != null) {
			loadingDialog.cancel();
			loadingDialog = null;
		}
		if (data != null && taskType == 47) {
			CheckAreaData areaData = (CheckAreaData) data;
			// A result of 0 means the area is served, so the pick moves on to the detail screen.
			// Any other result drops the pick and shows the server's message.
			if(areaData.result == 0){
				openAddressDetail();
			}else{
				selectedAddress = null;
				Toast.makeText(this, areaData.message, Toast.LENGTH_SHORT).show();
			}
		}
	}

}
