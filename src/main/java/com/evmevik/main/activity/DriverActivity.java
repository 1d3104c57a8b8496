/*
 * Shows a map centred on the user's location with markers for nearby drivers, a list of the same
 * drivers and a tip giving the nearest driver's distance and time. The Baidu location client
 * delivers fixes to onReceiveLocation, which stores them on app and prefs; a move of more than 100
 * reported by DistanceUtils re-centres the map through refreshMapCenter and asks for a reverse
 * geocode whose reply fills the address text. refreshMapCenter calls requestDrivers, and
 * onResponse for task 3 draws the markers, the tip and the list. Selected drivers are kept in
 * order, capped at five, and passed to ShakeOrderActivity.
 */
package com.evmevik.main.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.geocoder.RegeocodeRoad;
import com.amap.api.services.geocoder.StreetNumber;
import com.evmevik.main.R;
import com.evmevik.main.adapter.DriverListAdapter2;
import com.evmevik.main.data.BaseData;
import com.evmevik.main.data.DriverData;
import com.evmevik.main.data.DriverList;
import com.evmevik.main.util.CityLoader;
import com.evmevik.main.util.ClickThrottle;
import com.evmevik.main.util.DialogUtils;
import com.evmevik.main.util.DistanceUtils;
import com.evmevik.main.util.RequestParams;
import com.evmevik.main.util.RequestSender;
import com.evmevik.main.util.ResponseListener;
import com.evmevik.main.util.TextUtil;
import com.evmevik.main.view.MyLinearLayout;
import com.evmevik.main.view.OnFinishedListener;
import com.evmevik.main.view.OnSlideListener;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.map.LocationData;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationOverlay;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.mapapi.utils.CoordinateConvert;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class DriverActivity extends BaseActivity implements View.OnClickListener,
		GeocodeSearch.OnGeocodeSearchListener, ResponseListener, OnFinishedListener,
		BDLocationListener {

	MapView mapView;
	private MapController mapController;
	private LocationClient locationClient;
	DriverOverlay driverOverlay;
	private MyLocationOverlay locationOverlay;
	private GeocodeSearch geocodeSearch;

	private ProgressDialog progressDialog;

	/**
	 * Nearest driver distance from the last driver list, in the unit of DriverData.distance;
	 * values above 1000 are shown as kilometres.
	 */
	private long nearestDistance;// 最近司机的距离

	private String cityName;

	private TextView tipView, addressView, cityView;

	/**
	 * Read once in onCreate; while true, clicks are refused and no drivers are requested.
	 */
	private boolean outDriveService;

	LinearLayout tipLayout;

	private ProgressBar loadingBar = null;

	private MyLinearLayout chooseLayout;

	ImageView refreshButton;

	private ImageButton actionButton;

	ListView driverListView;
	DriverListAdapter2 adapter;

	/**
	 * Replaced by showDriverMarkers with the list from the server, so after a response it holds
	 * that list and not the one created in onCreate.
	 */
	public List drivers;
	/**
	 * Whole minutes, from remainingTime of the nearest driver divided by 60 with integer division,
	 * so 330 becomes 5.
	 */
	private int remainingMinutes = 5;// 最近司机的剩余时间，默认5

	private boolean pending = false;

	/**
	 * Selected drivers in selection order, oldest first; selectDriver keeps at most five.
	 */
	ArrayList selectedDrivers = new ArrayList();
	OnSlideListener chooseListener;

	/**
	 * Keyed by driverID and shared with the adapter, which receives this same map in onCreate.
	 */
	HashMap selectionStates = new HashMap();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.driver_list_map);

		drivers = new ArrayList();

		// Views must be looked up before initMap, because initMap may write the saved address into
		// addressView.
		initViews();

		driverListView = (ListView) findViewById(R.id.driver_list_id);
		adapter = new DriverListAdapter2(this, driverListView,
				prefs.getString("static_url"), selectionStates);
		driverListView.setAdapter(adapter);

		initMap();

		// When either coordinate is zero, both are restored from prefs, where onReceiveLocation
		// stores every accepted fix as text; an empty saved value leaves that coordinate
		// unchanged.
		if (app.longitude == 0 || app.latitude == 0) {
			String longitude = prefs.getString("longitude");
			String latitude = prefs.getString("latitude");
			if (!TextUtil.isEmpty(longitude)) {
				app.longitude = Double.parseDouble(longitude);
			}
			if (!TextUtil.isEmpty(latitude)) {
				app.latitude = Double.parseDouble(latitude);
			}
		}

		outDriveService = prefs.getBoolean("out_drive_service");
	}

	private void initMap() {
		if (app.mapManager == null) {
			app.mapManager = new BMapManager(getApplication());
			app.mapManager.init(null);
		}

		mapView = (MapView) findViewById(R.id.map);
		mapView.setBuiltInZoomControls(false);
		mapController = mapView.getController();
		// Starts at zoom 12; refreshMapCenter zooms to 15 once a location is known.
		mapController.setZoom(12);
		mapController.scrollBy(0, 0);

		// The user's overlay is added before the driver overlay, so driver markers come later in
		// the overlay list.
		locationOverlay = new MyLocationOverlay(mapView);

		locationOverlay.setMarker(getResources().getDrawable(
				R.drawable.ic_location));

		mapView.getOverlays().add(locationOverlay);

		Drawable marker = getResources().getDrawable(
				R.drawable.ic_location_human);
		driverOverlay = new DriverOverlay(this, marker, mapView);
		mapView.getOverlays().add(driverOverlay);

		if (!TextUtil.isEmpty(app.city)) {
			// cityName ends with a comma so it can be prefixed directly to the address, giving
			// "city,address".
			cityName = TextUtil.cityPrefix(app.city) + ",";
		}
		if (!TextUtil.isEmpty(app.address)) {
			addressView.setText(cityName + app.address);
		}

		locationClient = new LocationClient(getApplicationContext());
		locationClient.setAK("YOUR_BAIDU_LOCATION_AK");
		locationClient.registerLocationListener(this);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setPriority(1);

		// bd09ll asks for Baidu coordinates; setScanSpan asks for a new fix every 30000 ms, and
		// each one arrives in onReceiveLocation.
		option.setCoorType("bd09ll");
		option.setScanSpan(30000);
		option.setServiceName("com.baidu.location.service_v2.9");
		option.setAddrType("all");
		option.disableCache(true);

		locationClient.setLocOption(option);
		locationClient.start();
		// Asks for one fix right away instead of waiting for the first scan interval.
		locationClient.requestLocation();

		geocodeSearch = new GeocodeSearch(this);
		geocodeSearch.setOnGeocodeSearchListener(this);
	}

	private void initViews() {
		refreshButton = (ImageView) findViewById(R.id.refresh_button);
		refreshButton.setOnClickListener(this);
		loadingBar = (ProgressBar) findViewById(R.id.loading_bar);

		actionButton = (ImageButton) findViewById(R.id.action_button);
		actionButton.setOnClickListener(this);

		tipView = (TextView) findViewById(R.id.tip_text);
		addressView = (TextView) findViewById(R.id.address_text);
		cityView = (TextView) findViewById(R.id.city_text);

		LinearLayout shakeLayout = (LinearLayout) findViewById(R.id.shake_layout);
		shakeLayout.setOnClickListener(this);

		tipLayout = (LinearLayout) findViewById(R.id.tip_layout);
		chooseLayout = (MyLinearLayout) findViewById(R.id.choose_layout);
		chooseListener = new DriverListCallback(this);
		chooseLayout.setChooseEventListener(chooseListener);
	}

	@Override
	protected void onDestroy() {
		// Tears down in order: the dialog, pending requests, the map, then location updates.
		if (progressDialog != null) {
			progressDialog.cancel();
			progressDialog = null;
		}
		RequestSender.cancelAll();
		mapView.destroy();
		locationClient.stop();
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
		// Each resume re-centres the map and, with a known location, requests drivers again.
		refreshMapCenter();
	}

	@Override
	public void onClick(View v) {
		// These two checks run before the view id is looked at, so they block every registered
		// button, including the action button.
		if (!app.networkAvailable) {
			Toast.makeText(app, "网络设备关闭，请打开网络设备", Toast.LENGTH_SHORT).show();
			return;
		}
		if (outDriveService) {
			Toast.makeText(app, R.string.tip_message_out_of_drive_service_area,
					Toast.LENGTH_SHORT).show();
			return;
		}
		int viewId = v.getId();
		if (viewId == R.id.shakeLeftLayout) {
			Toast.makeText(this, "您的录音时间过短，请按住按钮开始录音", Toast.LENGTH_SHORT)
					.show();
		} else if (viewId == R.id.refresh_button) {
			// 防止频繁点击
			if (ClickThrottle.isRapidClick())
				return;

			// The spinner replaces the refresh button until onResponse, or the no-location branch
			// of refreshMapCenter, restores it.
			loadingBar.setVisibility(View.VISIBLE);
			refreshButton.setVisibility(View.GONE);
			refreshMapCenter();
		} else if (viewId == R.id.shake_layout) {
			openShakeOrder();
		}
	}

	private void openShakeOrder() {
		// Concatenating with an empty string turns the CharSequence into a String; if the view
		// still shows the default text, the stored app.address is sent instead.
		String address = "" + addressView.getText();
		if (address.equals(getString(R.string.default_address_text))) {
			address = app.address;
		}
		Intent intent = new Intent(this, ShakeOrderActivity.class);

		intent.putExtra("address", address);
		// Passes the selected drivers, up to five, to the next screen.
		intent.putExtra("drivers", selectedDrivers);
		intent.putExtra("voice", 0);

		startActivity(intent);
	}

	private void refreshMapCenter() {
		double longitude = app.longitude;
		double latitude = app.latitude;
		if (longitude != 0 && latitude != 0) {
			// GeoPoint takes micro-degrees, so latitude 39.9 becomes 39900000; the cast drops
			// anything beyond six decimal places.
			GeoPoint center = new GeoPoint((int) (latitude * 1e6),
					(int) (longitude * 1e6));
			mapController.animateTo(center);
			mapController.setCenter(center);
			mapController.setOverlooking(0);
			mapController.setRotation(0);
			mapController.setZoom(15);

			LocationData data = new LocationData();
			data.latitude = latitude;
			data.longitude = longitude;
			locationOverlay.setData(data);

			// Old markers are cleared before the request, so the map shows no drivers until the
			// new list arrives.
			driverOverlay.removeAll();

			mapView.refresh();

			if (!TextUtil.isEmpty(app.city)) {
				cityName = TextUtil.cityPrefix(app.city) + ",";
			}
			if (!TextUtil.isEmpty(app.address)) {
				addressView.setText(cityName + app.address);
			}

			if (outDriveService) {
				tipView.setText(R.string.tip_message_out_of_drive_service_area);
			} else {
				// Disabled here and re-enabled in onResponse on both success and failure, so only
				// one refresh runs at a time.
				refreshButton.setEnabled(false);
				requestDrivers(true);
			}
		} else {
			// 隐藏进度条
			loadingBar.setVisibility(View.GONE);
			refreshButton.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 显示最近司机的时间和距离
	 */
	private void showEtaText(String message) {
		// An empty server message is treated as success and builds the distance text; any
		// non-empty message shows the invalid-location tip instead of that message.
		if (TextUtil.isEmpty(message)) {
			String nearestDriverText = getString(R.string.nearest_driver_is_now);
			// Above 1000 the distance is shown in kilometres with one decimal, so 2345 becomes
			// "2.3"; 1000 or less is shown as a whole number of metres, so 1000 stays "1000".
			String distance = (nearestDistance > 1000) ? String.format(
					Locale.CHINA, "%.1f", nearestDistance / 1000.0) : String
					.format(Locale.CHINA, "%d", nearestDistance);
			String metre = (nearestDistance > 1000) ? getString(R.string.kilometer)
					: getString(R.string.metre);
			String distanceAway = getString(R.string.distance_away);
			String etaText = getString(R.string.etaTime);

			message = nearestDriverText + distance + metre + distanceAway
					+ remainingMinutes + etaText;
		} else {
			message = getString(R.string.tip_message_invalid_location);
		}
		showTip(message);
	}

	private void showTip(String message) {
		tipView.setText(message);
		Animation slideAnim = AnimationUtils.loadAnimation(this,
				R.anim.top_slide_out);
		tipLayout.setAnimation(slideAnim);
		tipLayout.setVisibility(View.VISIBLE);
		Handler handler = new Handler();
		// Every call posts a new DriverHideRunnable, so quick repeated tips each schedule their
		// own delayed run 3000 ms later.
		handler.postDelayed(new DriverHideRunnable(this), 3000);
	}

	private void requestDrivers(boolean showProgressDialog) {
		// Cancels any earlier request first, so only the latest request can reply.
		RequestSender.cancelAll();

		int cityId = prefs.getInt("cur_city_id");

		RequestParams params = new RequestParams();
		params.put("user_id", app.userId);
		params.put("user_token", app.userToken);
		params.put("longitude", app.longitude);
		params.put("latitude", app.latitude);
		params.put("city_id", cityId);

		// Task id 3 is the one handled in onResponse. The dialog is shown only when sending
		// succeeded.
		if (RequestSender.send(3, params, this)) {
			if (showProgressDialog) {
				if (progressDialog != null) {
					progressDialog.cancel();
				}
				progressDialog = DialogUtils.showProgressDialog(this,
						getString(R.string.loading_data),
						null);
			}
		}
	}

	@Override
	public void onResponse(int taskId, BaseData data) {
		if (data == null) {
			// A null result is the failure path: the dialog closes, the button comes back and the
			// driver list is emptied.
			if (!isFinishing() && this != null && progressDialog != null) {
				progressDialog.cancel();
				progressDialog = null;
			}

			switch (taskId) {
			case 3:
				refreshButton.setEnabled(true);
				refreshButton.setVisibility(View.VISIBLE);
				loadingBar.setVisibility(View.GONE);
				try {
					driverOverlay.removeAll();
					mapView.refresh();
				} catch (Exception e) {
				}
				drivers.clear();
				adapter.setDrivers(drivers);
				adapter.notifyDataSetChanged();
				break;

			default:
				break;
			}
		} else {
			switch (taskId) {
			case 3:
				DriverList dl = (DriverList) data;
				// result 0 draws markers and the tip; result 1 shows the invalid-location tip and
				// empties the list; any other result only restores the controls.
				if (dl.result == 0) {
					try {
						showDriverMarkers(dl.driverList);
					} catch (Exception e) {
					}
					showEtaText(dl.message);
					// showDriverMarkers has already replaced drivers with the server list, so the
					// adapter gets that list.
					adapter.setDrivers(drivers);
					adapter.notifyDataSetChanged();
				} else if (dl.result == 1) {
					showTip(getString(R.string.tip_message_invalid_location));
					drivers.clear();
					adapter.setDrivers(drivers);
					adapter.notifyDataSetChanged();
				}

				refreshButton.setEnabled(true);
				refreshButton.setVisibility(View.VISIBLE);
				loadingBar.setVisibility(View.GONE);

				if (!isFinishing() && this != null && progressDialog != null) {
					progressDialog.cancel();
					progressDialog = null;
				}
				break;

			default:
				break;
			}
		}
	}

	private void showDriverMarkers(List list) {
		drivers = list;
		// Starts at 100000, so if every driver is farther, the distance and remainingMinutes from
		// the previous list stay.
		nearestDistance = 100000L;
		int length = list.size();

		double latspan = 0, lonspan = 0;
		double latcur = 0, loncur = 0;
		// Walks from the last driver to the first, so on equal distances the earliest driver in
		// the list decides remainingMinutes.
		for (int i = length - 1; i >= 0; i--) {
			DriverData driver = (DriverData) list.get(i);
			latcur = driver.latitude;
			loncur = driver.longitude;
			double lonDiffer = Math.abs(app.longitude - loncur);
			double latDiffer = Math.abs(app.latitude - latcur);
			// Only the first six drivers, indexes 0 to 5, widen the zoom span; every driver still
			// gets a marker and counts for the nearest distance.
			if (i < 6) {
				if (lonspan < lonDiffer) {
					lonspan = lonDiffer;
				}
				if (latspan < latDiffer) {
					latspan = latDiffer;
				}
			}
			long distance = driver.distance;
			if (nearestDistance > distance) {
				nearestDistance = distance;
				remainingMinutes = driver.remainingTime / 60;
			}

			try {
				addDriverMarker(driver);
			} catch (Exception e) {
			}
		}
		// The span is twice the largest offset from the user because the user is the centre; with
		// offsets of 0.01 and 0.02 degrees this asks for 20000 by 40000 micro-degrees. An empty
		// list gives a span of zero.
		mapController.zoomToSpan((int) (latspan * 2 * 1e6),
				(int) (lonspan * 2 * 1e6));
		mapView.refresh();

	}

	private void addDriverMarker(DriverData driver) {
		View view = LayoutInflater.from(this).inflate(
				R.layout.driver_icon_layout, null);
		ImageView driverIcon = (ImageView) view.findViewById(R.id.driver_icon);
		LinearLayout statusIcon = (LinearLayout) view
				.findViewById(R.id.status_icon);
		TextView nameText = (TextView) view.findViewById(R.id.name_text);
		TextView statusText = (TextView) view.findViewById(R.id.status_text);
		TextView driverNo = (TextView) view.findViewById(R.id.driver_no_text);
		ImageView driverLevel = (ImageView) view.findViewById(R.id.level_icon);

		// The thumbnail URL is built from the static_url pref and the driver id.
		String iconUrl = TextUtil.getDriverThumbUrl(
				prefs.getString("static_url"), driver.driverID);
		nameText.setText(driver.driverName);
		// driverState 0 means idle (green); any other value is shown as busy (red).
		if (driver.driverState == 0) {
			statusIcon.setBackgroundResource(R.drawable.bg_idle);
			statusText.setText(R.string.is_idle);
			statusText.setTextColor(getResources().getColor(
					R.color.text_color_green));
		} else {
			statusIcon.setBackgroundResource(R.drawable.bg_busy);
			statusText.setText(R.string.is_busy);
			statusText.setTextColor(Color.RED);
		}
		driverNo.setText(driver.driverNo);
		// Only levels 3, 4 and 5 set a badge image; other levels keep the image set in the layout.
		switch (driver.driverLevel) {
		case 3:
			driverLevel.setImageResource(R.drawable.icon_level_yellow);
			break;
		case 4:
			driverLevel.setImageResource(R.drawable.icon_level_orange);
			break;
		case 5:
			driverLevel.setImageResource(R.drawable.icon_level_red);
			break;
		default:
			break;
		}

		GeoPoint position = new GeoPoint((int) (driver.latitude * 1e6),
				(int) (driver.longitude * 1e6));
		// The marker item's title is the driver id as text.
		OverlayItem item = new OverlayItem(position, driver.driverID + "",
				driver.driverName);

		// The item is not added to the overlay here; the view and item are given to
		// DriverMarkerLoadListener along with the image load.
		ImageLoader.getInstance().displayImage(iconUrl, driverIcon,
				new DriverMarkerLoadListener(this, driverIcon, view, item));

	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		if (location != null) {
			double longitude = location.getLongitude();
			double latitude = location.getLatitude();

			// Skips the fix when both coordinates are at most 1, keeping the previous location.
			if (longitude <= 1 && latitude <= 1) {
				return;
			}

			String city = location.getCity();
			if (city != null && app.city.compareTo(city) != 0) {
				app.city = city;
				prefs.putString("user_city", city);
				// A new city name is saved to prefs and passed to CityLoader with prefs and app.
				CityLoader.resolveServiceCity(app.city, prefs, app);
			}

			double oldLongitude = app.longitude;
			double oldLatitude = app.latitude;
			app.longitude = longitude;
			app.latitude = latitude;

			prefs.putString("longitude", longitude + "");
			prefs.putString("latitude", latitude + "");

			// Distance between the previous stored point and the new fix; only a change of more
			// than 100 re-centres the map and reloads drivers.
			long distance = DistanceUtils.calculateDistance(oldLongitude,
					oldLatitude, longitude, latitude);// 距离大于100时刷新地图和司机
			if (distance > 100) {
				refreshMapCenter();
			}
			// The address is looked up again when none is known yet or after a move of more than
			// 100.
			if (TextUtil.isEmpty(app.address) || distance > 100) {
				GeoPoint mappoint = new GeoPoint((int) (latitude * 1E6),
						(int) (longitude * 1E6));
				mappoint = CoordinateConvert.fromWgs84ToBaidu(mappoint);
				// Subtracts from the fix the shift that fromWgs84ToBaidu adds: each coordinate
				// becomes twice the original minus the converted value.
				LatLonPoint latlonPoint = new LatLonPoint(latitude * 2
						- (double) mappoint.getLatitudeE6() / 1E6, longitude
						* 2 - (double) mappoint.getLongitudeE6() / 1E6);
				// The reply arrives in onRegeocodeSearched; 200 is the search radius passed with
				// the query.
				geocodeSearch.getFromLocationAsyn(new RegeocodeQuery(latlonPoint, 200.0F,
						GeocodeSearch.GPS));// 逆编码，从经纬地址到中文地址
			}
		}
	}

	@Override
	public void onReceivePoi(BDLocation location) {
	}

	@Override
	public void loadUserInfo() {
	}

	@Override
	public void onGeocodeSearched(GeocodeResult geocodeResult,
			int rCode) {
	}

	@Override
	public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
		// Prefers getBuilding(), then getNeighborhood(), each prefixed with
		// getStreetNumber().getStreet() when getStreetNumber() is present. Failing both, it builds text
		// from getStreetNumber(), adding 号 unless getNumber() contains 弄.
		if (rCode == 0) {
			if (result != null && result.getRegeocodeAddress() != null
					&& result.getRegeocodeAddress().getFormatAddress() != null) {
				RegeocodeAddress address = result.getRegeocodeAddress();
				String addressName = address.getFormatAddress();
				if (!TextUtil.isEmpty(address.getBuilding())) {
					addressName = (address.getStreetNumber() != null ? address.getStreetNumber().getStreet() + ", " : "") + address.getBuilding();
				} else if (!TextUtil.isEmpty(address.getNeighborhood())) {
					addressName = (address.getStreetNumber() != null ? address.getStreetNumber().getStreet() + ", " : "") + address.getNeighborhood();
				} else if (address.getStreetNumber() != null) {
					StreetNumber street = address.getStreetNumber();
					// For street "X路" and number "12" this gives "X路12号附近"; for number "3弄" it
					// gives "X路3弄附近".
					addressName = street.getStreet()
							+ street.getNumber()
							+ (street.getNumber().indexOf("弄") >= 0 ? "" : "号") + "附近";
				}
				List<RegeocodeRoad> roads = address.getRoads();
				// Only the first road whose getName() differs from getStreetNumber().getStreet() is
				// appended, then the loop stops.
				for (RegeocodeRoad tmp : roads) {
					if (address.getStreetNumber() == null || !tmp.getName().equals(address.getStreetNumber().getStreet())) {
						// Adds the road name, its direction and 面, each road after a comma.
						addressName += "," + tmp.getName() + tmp.getDirection() + "面";
						break;
					}
				}
				if (addressName != null) {
					app.address = addressName;
					// The adcode is stored along with the address.
					app.adcode = address.getAdCode();
					String city = "";
					// Uses the current city, else the city saved in prefs; with neither, the
					// address is shown without a city.
					if (!TextUtil.isEmpty(app.city)) {
						city = TextUtil.cityPrefix(app.city) + ",";
					} else if (!TextUtil.isEmpty(prefs
							.getString("user_city"))) {
						city = TextUtil.cityPrefix(prefs.getString("user_city")) + ",";
					}
					addressView.setText(city + addressName);
				}
			}
		}
	}

	public void selectDriver(DriverData driver) {
		// A duplicate is ignored; a sixth driver pushes out the oldest, whose entry in
		// selectionStates is set to false.
		if (!selectedDrivers.contains(driver)) {
			selectedDrivers.add(driver);
			if (selectedDrivers.size() > 5) {
				DriverData first = (DriverData) selectedDrivers.get(0);
				setDriverSelected(first, false);
				selectedDrivers.remove(0);
			}
		}
	}

	public void unselectDriver(DriverData driver) {
		if (selectedDrivers.contains(driver)) {
			setDriverSelected(driver, false);
			selectedDrivers.remove(driver);
		}
	}

	private void setDriverSelected(DriverData driver, boolean checked) {
		// Writes the state the adapter reads from the shared map; selectDriver itself never writes
		// true, that happens in onWindowFocusChanged.
		selectionStates.put(driver.driverID, Boolean.valueOf(checked));
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus) {
			// Goes backwards because unselectDriver removes entries from selectedDrivers, which
			// keeps the remaining indexes valid.
			for (int i = selectedDrivers.size() - 1; i >= 0; i--) {
				DriverData driver = (DriverData) selectedDrivers.get(i);
				// A selected driver still in the current list is marked true; one no longer listed
				// is marked false and removed from the selection.
				if (drivers.contains(driver)) {
					setDriverSelected(driver, true);
					adapter.notifyDataSetChanged();
				} else {
					unselectDriver(driver);
					adapter.notifyDataSetChanged();
				}
			}
		}
	}
}
