/*
 * Runs the home screen. onCreate wires every tappable view to onClick, builds the slide menu and
 * the service list, starts the location client and sends the first server, advert and near-driver
 * requests. Every reply comes back to onResponse, keyed by the request code it was sent with:
 * server data goes into prefs and picks the service city, adverts become banner pages, and account
 * data fills prefs and the menu header. Each location fix updates the app's position and asks
 * again for nearby drivers. onDestroy cancels both timers, interrupts the banner thread and stops
 * the location client.
 */
package com.evmevik.main.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.evmevik.main.R;
import com.evmevik.main.adapter.BannerPagerAdapter;
import com.evmevik.main.adapter.MenuAdapter;
import com.evmevik.main.adapter.MenuAdapter2;
import com.evmevik.main.data.AddOrderResult;
import com.evmevik.main.data.AdvertData;
import com.evmevik.main.data.AdvertList;
import com.evmevik.main.data.BaseData;
import com.evmevik.main.data.CityData;
import com.evmevik.main.data.MenuData;
import com.evmevik.main.data.ServerData;
import com.evmevik.main.data.ServerDataResult;
import com.evmevik.main.data.ServerNoticeResult;
import com.evmevik.main.data.UserAccountResult;
import com.evmevik.main.util.DialogUtils;
import com.evmevik.main.util.RequestParams;
import com.evmevik.main.util.RequestSender;
import com.evmevik.main.util.ResponseListener;
import com.evmevik.main.util.TextUtil;
import com.evmevik.main.view.FolderPopup;
import com.evmevik.main.view.SlideMenu;
import com.evmevik.main.view.UserInfoHeader;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.evmevik.main.util.CityLoader;
import com.umeng.update.UmengUpdateAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

/**
 * The home screen: banners, the drivers near by, the service entries, the user's open orders, and
 * the slide menu with the user's account.
 */
public class MainActivity extends BaseSlideMenuActivity implements View.OnClickListener, ResponseListener,
		BDLocationListener {
	/**
	 * Codes passed to RequestSender.send and switched on in onResponse, so each needs its own
	 * value; REQ_CHOOSE_CITY is an activity request code and is matched only in onActivityResult.
	 */
	static final int REQ_ACCOUNT = 9;
	static final int REQ_ORDER = 7;
	static final int REQ_SERVER_DATA = 24;
	static final int REQ_ADVERT = 33;
	static final int REQ_NOTICE = 36;
	static final int REQ_CHOOSE_CITY = 1;

	/** The home's service entries and the screens they open. */
	static final java.util.Map<Integer, Class<?>> SERVICES = new java.util.HashMap<Integer, Class<?>>();

	static {
		// onClick opens the class mapped to any id found here; ll_pump and ll_pit are handled
		// earlier in onClick and are not in this map.
		SERVICES.put(R.id.ll_driver, DriverActivity.class);
		SERVICES.put(R.id.ll_park, ParkActivity.class);
		SERVICES.put(R.id.ll_rent, RentActivity.class);
		SERVICES.put(R.id.ll_maintain, CarMaintainActivity.class);
		SERVICES.put(R.id.ll_examine, CarExamineActivity.class);
		SERVICES.put(R.id.ll_repair, RepairMaintainActivity.class);
		SERVICES.put(R.id.ll_car_care, CarCareActivity.class);
		SERVICES.put(R.id.ll_carinsurance, CarInsuranceActivity.class);
	}

	/**
	 * rootView and scrollView hold the same scrollView_main view; rootView is the anchor the order
	 * popup is shown against.
	 */
	View rootView;
	ScrollView scrollView;
	LinearLayout pumpPitLayout;
	ViewPager bannerPager;
	/**
	 * Both are reset by showBanners each time an advert list arrives.
	 */
	int currentPage;
	int bannerCount;
	final Handler serviceHandler = new MainTabHandler(this);
	/**
	 * uiHandler receives message 99 on every resume, is handed to FolderPopup, and posts the
	 * delayed dismiss of the order-placed dialog.
	 */
	final Handler uiHandler = new MainMessageHandler(this);

	/** The order popup counts down from 3 before the order is placed. */
	int countdown;
	TextView countdownText;
	/**
	 * payPopup, countdownText and popupTimer are made by showOrderPopup; popupTimer is cancelled
	 * and set to null when the popup is cancelled and in onDestroy.
	 */
	PopupWindow payPopup;
	Timer popupTimer;

	FolderPopup popupAnchor;
	View popupView;
	/**
	 * Points to the same view as pumpPitLayout.
	 */
	View fuelPopupView;

	private UserInfoHeader userInfoHeader;
	private MenuAdapter2 menuAdapter;
	private LinearLayout advertPoints;
	private TextView unreadView;
	private TextView orderCountView;
	private TextView nearDriverView;
	private TextView locationView;
	private Thread bannerThread;
	private Timer checkTimer;
	private String unfinishOrderId;
	private LocationClient locationClient;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inflateContent(R.layout.activity_main);
		rootView = findViewById(R.id.scrollView_main);
		scrollView = (ScrollView) findViewById(R.id.scrollView_main);
		pumpPitLayout = (LinearLayout) findViewById(R.id.ll_pump_pit);
		advertPoints = (LinearLayout) findViewById(R.id.advert_points);
		unreadView = (TextView) findViewById(R.id.unread_num);
		orderCountView = (TextView) findViewById(R.id.order_count);
		nearDriverView = (TextView) findViewById(R.id.tv_near_driver);
		locationView = (TextView) findViewById(R.id.tv_main_location);
		popupView = findViewById(R.id.ll_pit_care);
		fuelPopupView = pumpPitLayout;

		// The pager is built in code and inserted at index 0, ahead of the wrapper's other
		// children, filling the wrapper.
		bannerPager = new ViewPager(this);
		((ViewGroup) findViewById(R.id.advert_wrapper)).addView(bannerPager, 0,
				new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		// Each of these ids must exist in activity_main: if one is missing, findViewById returns
		// null and the setOnClickListener call throws.
		int[] clickable = {R.id.main_menu_btn_left, R.id.main_menu_btn_left_inner, R.id.main_menu_btn_right,
				R.id.main_menu_btn_right_inner, R.id.order_detail, R.id.tv_near_driver, R.id.tv_message_notice,
				R.id.ll_main_address, R.id.ll_chooseCity, R.id.btn_chooseCity, R.id.main_refresh, R.id.ll_driver,
				R.id.ll_park, R.id.ll_rent, R.id.ll_maintain, R.id.ll_examine, R.id.ll_repair, R.id.ll_car_care,
				R.id.ll_pit_care, R.id.ll_pump, R.id.ll_pit, R.id.ll_carinsurance, R.id.ll_empty};
		for (int id : clickable) {
			findViewById(id).setOnClickListener(this);
		}

		initSlideMenu();
		initMoreServices();
		popupAnchor = FolderPopup.getInstance(this, uiHandler);

		// The update check runs only on Wi-Fi, and the update dialog's buttons go to
		// UpdateDialogButtonListener.
		UmengUpdateAgent.setUpdateOnlyWifi(true);
		UmengUpdateAgent.setDialogListener(new UpdateDialogButtonListener(this));
		UmengUpdateAgent.update(this);

		// The device's fixes fill the app's location, as on the driver map.
		locationClient = new LocationClient(getApplicationContext());
		locationClient.registerLocationListener(this);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setCoorType("bd09ll");
		// A fix comes about every 30000 ms, and each one reaches onReceiveLocation and sends
		// another near-driver request; address type "all" makes fixes carry the street address
		// that becomes app.address.
		option.setScanSpan(30000);
		option.setAddrType("all");
		locationClient.setLocOption(option);
		locationClient.start();
		// Asks for a fix now rather than waiting for the first scan interval.
		locationClient.requestLocation();

		// Runs before any fix has arrived, so the first near-driver request carries whatever
		// coordinates app already holds.
		requestServerData();
		openNotified(getIntent());
		checkTimer = new Timer();
		// The first check runs after 60 s and then every 60 s on the Timer's own thread, not the
		// main thread; the timer is cancelled in onDestroy.
		checkTimer.schedule(new PeriodicCheckTask(this), 60000L, 60000L);
	}

	/** The left menu: the user's header above a grid of the menu entries. */
	private void initSlideMenu() {
		userInfoHeader = new UserInfoHeader(this);
		menuAdapter = new MenuAdapter2(this);
		ArrayList<MenuData> menus = new ArrayList<MenuData>();
		// The order of these adds is the order of the entries in the menu grid.
		menus.add(new MenuData(R.drawable.ic_order_history, getString(R.string.menu_history_order), "", UserOrderActivity.class, 0, 0));
		menus.add(new MenuData(R.drawable.ic_purse, getString(R.string.menu_wallet), "", UserWalletActivity.class, 0, 0));
		menus.add(new MenuData(R.drawable.ic_purse, getString(R.string.menu_coupon), "", UserCouponActivity.class, 0, 0));
		menus.add(new MenuData(R.drawable.ic_order_history, getString(R.string.menu_score), "", UserScoreActivity.class, 0, 0));
		menus.add(new MenuData(R.drawable.ic_about, getString(R.string.menu_share), "", UserShareMenuActivity.class, 0, 0));
		menus.add(new MenuData(R.drawable.ic_help, getString(R.string.menu_invoice), "", InvoiceActivity.class, 0, 0));
		menus.add(new MenuData(R.drawable.ic_help, getString(R.string.price_pricing), "", HelpPriceActivity.class, 0, 0));
		menus.add(new MenuData(R.drawable.ic_help, getString(R.string.menu_help), "", HelpMenuActivity.class, 0, 0));
		menus.add(new MenuData(R.drawable.ic_about, getString(R.string.page_about), "", MoreActivity.class, 0, 0));
		menuAdapter.setMenus(menus);
		userInfoHeader.getGridView().setAdapter(menuAdapter);
		getSlideMenu().addView(userInfoHeader.getView(), userInfoHeader.createLayoutParams(app, 1));
	}

	/** The services below the entries, each opening its booking screen. */
	private void initMoreServices() {
		ArrayList<MenuData> services = new ArrayList<MenuData>();
		services.add(new MenuData(R.drawable.ic_order_history, getString(R.string.main_service_wash), "", CarWashActivity.class, 0, 0));
		services.add(new MenuData(R.drawable.ic_order_history, getString(R.string.main_service_paint), "", PaintIntroActivity.class, 0, 0));
		services.add(new MenuData(R.drawable.ic_order_history, getString(R.string.main_service_halfrent), "", HalfRentActivity.class, 0, 0));
		services.add(new MenuData(R.drawable.ic_order_history, getString(R.string.main_service_pick_plane), "", PickPlaneActivity.class, 0, 0));
		services.add(new MenuData(R.drawable.ic_order_history, getString(R.string.main_service_send_plane), "", SendPlaneActivity.class, 0, 0));
		services.add(new MenuData(R.drawable.ic_order_history, getString(R.string.main_service_family), "", FamilyActivity.class, 0, 0));
		MenuAdapter adapter = new MenuAdapter(this);
		adapter.setMenus(services);
		((ListView) findViewById(R.id.lv_area)).setAdapter(adapter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The location text prefers the street address and falls back to the service city's name;
		// the account is refreshed on every resume, so balance and order count follow changes made
		// on other screens.
		uiHandler.sendEmptyMessage(99);
		if (!TextUtil.isEmpty(app.address)) {
			locationView.setText(app.address);
		} else if (app.cityInfo != null && !TextUtil.isEmpty(app.cityInfo.cityName)) {
			locationView.setText(app.cityInfo.cityName);
		}
		showUnread();
		requestUserAccount();
	}

	private void showUnread() {
		// hint_num is written from the account's adv_num in onResponse, which calls this again; a
		// count of zero or less hides the badge.
		int unread = prefs.getInt("hint_num");
		unreadView.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
		unreadView.setText(String.valueOf(unread));
	}

	/** A notification tapped while the app was closed opens its screen, as the push receivers do while it runs. */
	private void openNotified(Intent intent) {
		// At most one screen opens, tested in this order: message notice, then order, then
		// promotion; the promotion's share flag defaults to 0.
		if (intent.getBooleanExtra("to_message", false)) {
			startActivity(new Intent(this, MessageNoticeActivity.class));
		} else if (intent.hasExtra("order_id")) {
			startActivity(new Intent(this, UserOrderActivity.class).putExtra("order_id", intent.getStringExtra("order_id")));
		} else if (intent.hasExtra("pop_url")) {
			startActivity(new Intent(this, PromotionDialogActivity.class).putExtra("pop_url", intent.getStringExtra("pop_url"))
					.putExtra("close_url", intent.getStringExtra("close_url")).putExtra("share", intent.getIntExtra("share", 0)));
		}
	}

	/** A fix: the app's location and city as the driver map keeps them, then the drivers near it. */
	@Override
	public void onReceiveLocation(BDLocation location) {
		// As on the driver map, a (0,0)-style empty fix is skipped.
		if (location == null || location.getLongitude() <= 1 && location.getLatitude() <= 1) {
			return;
		}
		String city = location.getCity();
		// app.city starts empty, so the first fix that names a city always counts as a change; the
		// same city arriving again skips the store and the lookup.
		if (city != null && app.city.compareTo(city) != 0) {
			app.city = city;
			prefs.putString("user_city", city);
			CityLoader.resolveServiceCity(app.city, prefs, app);
		}
		app.longitude = location.getLongitude();
		app.latitude = location.getLatitude();
		// Stored as strings by concatenation, such as "116.404".
		prefs.putString("longitude", app.longitude + "");
		prefs.putString("latitude", app.latitude + "");
		if (!TextUtil.isEmpty(location.getAddrStr())) {
			app.address = location.getAddrStr();
			locationView.setText(app.address);
		}
		requestNearDrivers();
	}

	@Override
	public void onReceivePoi(BDLocation location) {
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (checkTimer != null) {
			checkTimer.cancel();
		}
		if (popupTimer != null) {
			popupTimer.cancel();
			popupTimer = null;
		}
		if (bannerThread != null) {
			bannerThread.interrupt();
		}
		// Called without a null check; locationClient is always set in onCreate.
		locationClient.stop();
	}

	private void requestServerData() {
		RequestParams params = new RequestParams();
		params.put("user_id", app.userId);
		params.put("user_token", app.userToken);
		// The advert request reuses the same user parameters as the server-data request.
		RequestSender.send(REQ_SERVER_DATA, params, this);
		RequestSender.send(REQ_ADVERT, params, this);
		requestNearDrivers();
	}

	private void requestNearDrivers() {
		// Before any fix, these are the coordinates app already held.
		RequestParams notice = new RequestParams();
		notice.put("longitude", app.longitude);
		notice.put("latitude", app.latitude);
		RequestSender.send(REQ_NOTICE, notice, this);
	}

	/** Refreshes the signed-in user's account; does nothing before sign-in. */
	final void requestUserAccount() {
		// A userId of zero or less means nobody is signed in, so no request is sent.
		if (app.userId <= 0) {
			return;
		}
		RequestParams params = new RequestParams();
		params.put("user_id", app.userId);
		params.put("user_token", app.userToken);
		RequestSender.send(REQ_ACCOUNT, params, this);
	}

	/** Places a driver order at the user's location once the popup's countdown has run out. */
	final void requestOrder() {
		// Without a signed-in user, the registration screen opens instead and no order is sent.
		if (app.userId <= 0) {
			startActivity(new Intent(this, UserRegisterActivity.class));
			return;
		}
		RequestParams params = new RequestParams();
		params.put("user_id", app.userId);
		params.put("user_token", app.userToken);
		// A null address is sent as an empty departure; the order always asks for one driver and
		// uses the pay type from the last account reply.
		params.put("departure", app.address == null ? "" : app.address);
		params.put("depart_longitude", app.longitude);
		params.put("depart_latitude", app.latitude);
		params.put("driver_num", 1);
		params.put("pay_type", app.userInfo.payType);
		RequestSender.send(REQ_ORDER, params, this);
	}

	private void showOrderPopup() {
		View view = LayoutInflater.from(this).inflate(R.layout.popup_order_countdown, null);
		countdownText = (TextView) view.findViewById(R.id.countdown_text);
		view.findViewById(R.id.countdown_cancel).setOnClickListener(this);
		// The popup is focusable and sits at the bottom of rootView; the countdown starts at 3 and
		// the task's first run is immediate, then once a second.
		payPopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		payPopup.showAtLocation(rootView, android.view.Gravity.BOTTOM, 0, 0);
		countdown = 3;
		popupTimer = new Timer();
		popupTimer.schedule(new CountdownTask(this), 0L, 1000L);
	}

	@Override
	public void onClick(View v) {
		// The branches are tested in order, so pump and pit are settled before the SERVICES
		// lookup; ll_repair is in the map and only adds its service type.
		int id = v.getId();
		if (id == R.id.main_menu_btn_left || id == R.id.main_menu_btn_left_inner) {
			SlideMenu menu = getSlideMenu();
			if (menu.isOpen()) {
				menu.close(true);
			} else {
				menu.open(false, true);
			}
		} else if (id == R.id.main_menu_btn_right || id == R.id.main_menu_btn_right_inner) {
			startActivity(new Intent(this, MenuActivity.class));
		} else if (id == R.id.ll_empty) {
			DialogUtils.showConfirmDialog(this, getString(R.string.confirm_hotline), new HotlineCallListener(this));
		} else if (id == R.id.ll_pump || id == R.id.ll_pit) {
			startActivity(new Intent(this, PumpPitActivity.class).putExtra("type", id == R.id.ll_pump ? 0 : 1));
		} else if (SERVICES.containsKey(id)) {
			Intent open = new Intent(this, SERVICES.get(id));
			if (id == R.id.ll_repair) {
				// Priced and couponed as repair, not as maintenance (type 1).
				open.putExtra("service_type", 2);
			}
			startActivity(open);
		} else if (id == R.id.tv_near_driver) {
			showOrderPopup();
		} else if (id == R.id.countdown_cancel) {
			// Cancelling the timer stops any further countdown ticks, and clearing it keeps
			// onDestroy from cancelling it a second time.
			payPopup.dismiss();
			if (popupTimer != null) {
				popupTimer.cancel();
				popupTimer = null;
			}
		} else if (id == R.id.order_detail) {
			startActivity(new Intent(this, UserOrderActivity.class));
		} else if (id == R.id.tv_message_notice) {
			startActivity(new Intent(this, MessageNoticeActivity.class));
		} else if (id == R.id.ll_chooseCity || id == R.id.btn_chooseCity) {
			// The result comes back to onActivityResult under REQ_CHOOSE_CITY.
			startActivityForResult(new Intent(this, ChooseCityActivity.class), REQ_CHOOSE_CITY);
		} else if (id == R.id.main_refresh) {
			// Sends the server-data, advert and near-driver requests again, then the account
			// request.
			requestServerData();
			requestUserAccount();
		} else if (id == R.id.ll_pit_care) {
			if (pumpPitLayout.getVisibility() == View.VISIBLE) {
				pumpPitLayout.setVisibility(View.GONE);
			} else {
				pumpPitLayout.setVisibility(View.VISIBLE);
				// Posted instead of run at once, so it runs after this click returns, once the
				// newly shown section can be laid out.
				new Handler().post(new ScrollToBottomRunnable(this));
			}
		}
	}

	@Override
	public void onBackPressed() {
		// Back first closes an open slide menu; only with the menu closed does it ask whether to
		// exit.
		if (getSlideMenu().isOpen()) {
			getSlideMenu().close(true);
			return;
		}
		DialogUtils.showConfirmDialog(this, getString(R.string.confirm_exit), new MainConfirmListener(this));
	}

	@Override
	public void onResponse(int code, BaseData data) {
		// A null reply is shown as a network error for every request code, before the switch.
		if (data == null) {
			Toast.makeText(this, R.string.network_error, Toast.LENGTH_SHORT).show();
			return;
		}
		// Each case uses its reply only when result is 0.
		switch (code) {
		case REQ_SERVER_DATA:
			ServerDataResult serverResult = (ServerDataResult) data;
			if (serverResult.result == 0 && serverResult.content != null) {
				saveServerData(serverResult.content);
			}
			break;
		case REQ_ADVERT:
			AdvertList adverts = (AdvertList) data;
			if (adverts.result == 0) {
				showBanners(adverts.advertList);
			}
			break;
		case REQ_NOTICE:
			ServerNoticeResult notice = (ServerNoticeResult) data;
			if (notice.result == 0 && notice.content != null) {
				// The text is filled in with the near-driver count and the expected time from the
				// reply.
				nearDriverView.setText(getString(R.string.main_near_driver, notice.content.driver_number,
						notice.content.expect_time));
			}
			break;
		case REQ_ACCOUNT:
			UserAccountResult account = (UserAccountResult) data;
			if (account.result == 0 && account.content != null) {
				// The whole stored account is replaced, and the user name shown is the phone
				// number.
				app.userInfo = account.content;
				app.userName = account.content.phone_number;
				prefs.putString("balance", account.content.balance);
				prefs.putInt("score", account.content.score);
				prefs.putInt("level", account.content.level);
				prefs.putInt("transactionTimes", account.content.transaction_times);
				prefs.putInt("needTransactionTimes", account.content.need_transaction_times);
				prefs.putString("nextMemberLevel", account.content.next_member_level);
				// As the account screen stores them: the booking screens read the pay way here.
				prefs.putInt("payType", account.content.payType);
				prefs.putString("payString", account.content.payString);
				prefs.putInt("hint_num", account.content.adv_num);
				showUnread();
				userInfoHeader.bindData(account.content);
				unfinishOrderId = account.content.unfinishOrderid;
				// The open-order count on the home screen comes from the same reply.
				orderCountView.setText(String.valueOf(account.content.unfinishOrders));
			}
			break;
		case REQ_ORDER:
			AddOrderResult order = (AddOrderResult) data;
			if (order.result == 0) {
				Dialog done = DialogUtils.showMessageDialog(this, getString(R.string.main_order_placed), null);
				// Success shows a dialog that uiHandler dismisses 3000 ms later; on failure the
				// server's message is shown with an offer to call the hotline.
				uiHandler.postDelayed(new DismissDialogRunnable(this, done), 3000);
			} else {
				DialogUtils.showConfirmDialog(this, order.message, getString(R.string.main_order_failed_call),
						new HotlineCallListener2(this));
			}
			// The account is refreshed after every order reply, so the open-order count follows.
			requestUserAccount();
			break;
		default:
			break;
		}
	}

	/** Keeps the server's links, prices and service cities where the service screens read them. */
	private void saveServerData(ServerData content) {
		prefs.putString("static_url", content.staticUrl);
		prefs.putString("wash_comment", content.washComment);
		prefs.putString("share_comment", content.shareComment);
		prefs.putInt("invoice_post_fee", content.invoicePostFee);
		prefs.putString("invoice_title1", content.invoiceTitle1);
		prefs.putString("invoice_title2", content.invoiceTitle2);
		prefs.putString("paint_url", content.paintUrl);
		prefs.putString("carcare_url", content.carcareUrl);
		prefs.putString("examine_img", content.examineImg);
		prefs.putString("examine_url", content.examineUrl);
		prefs.putString("rent_img", content.rentImg);
		prefs.putString("rent_url", content.rentUrl);
		prefs.putString("meibo_img", content.meiboImg);
		prefs.putString("meibo_url", content.meiboUrl);
		if (content.cities != null) {
			// The city list is stored before the match below, since that lookup is handed prefs.
			prefs.putObject("on_service_citys", content.cities);
			// A fix that came before the city list is matched now.
			if (app.currentCity == null && !TextUtil.isEmpty(app.city)) {
				CityLoader.resolveServiceCity(app.city, prefs, app);
			}
			// Runs whenever the reply carries a city list, even one with no entries; the empty
			// case is handled in useServiceCity.
			useServiceCity(content.cities);
		}
		if (content.reConfig != null) {
			prefs.putObject("recharge_config", content.reConfig);
		}
	}

	/**
	 * The service city in use: the one chosen before, else the one matched to the location, else the
	 * first the server serves.
	 */
	private void useServiceCity(List cities) {
		// An empty list leaves the previous cityInfo in place.
		if (cities.isEmpty()) {
			return;
		}
		CityData use = (CityData) cities.get(0);
		int chosen = prefs.getInt("cur_city_id");
		for (Object item : cities) {
			CityData city = (CityData) item;
			// The loop never breaks, so the last match wins; a stored id of 0 counts as no choice.
			// With ids [1, 5, 9]: a stored 5 gives 5, a stored 0 with the located city 9 gives 9,
			// and a stored 7 matches nothing and keeps the first, 1.
			if (city.cityID == chosen || (chosen == 0 && app.currentCity != null && city.cityID == app.currentCity.cityID)) {
				use = city;
			}
		}
		app.cityInfo = use;
		// The city name replaces the location text only while there is no street address.
		if (TextUtil.isEmpty(app.address)) {
			locationView.setText(use.cityName);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only an OK result carrying data is used; the chosen id is stored and the server data is
		// asked for again, so useServiceCity picks that city from the fresh list.
		if (requestCode == REQ_CHOOSE_CITY && resultCode == RESULT_OK && data != null) {
			CityData city = (CityData) data.getSerializableExtra("choose_city");
			prefs.putInt("cur_city_id", city.cityID);
			requestServerData();
		}
	}

	/**
	 * Makes one text page and one dot per advert; every dot uses the same drawable, and tapping a
	 * page opens its link in BrowserActivity.
	 */
	private void showBanners(List adverts) {
		List<View> pages = new ArrayList<View>();
		advertPoints.removeAllViews();
		for (Object item : adverts) {
			final AdvertData advert = (AdvertData) item;
			TextView page = new TextView(this);
			page.setText(advert.advertTitle);
			page.setGravity(android.view.Gravity.CENTER);
			page.setBackgroundResource(R.drawable.banner_default);
			page.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(MainActivity.this, BrowserActivity.class);
					intent.putExtra("title", advert.advertTitle);
					intent.putExtra("url", advert.advertUrl);
					startActivity(intent);
				}
			});
			pages.add(page);
			ImageView point = new ImageView(this);
			point.setImageResource(R.drawable.icon_dot_high);
			advertPoints.addView(point);
		}
		bannerCount = pages.size();
		currentPage = 0;
		bannerPager.setAdapter(new BannerPagerAdapter(pages));
		// The auto-scroll thread is started at most once per activity, and only when there are at
		// least two pages; later lists keep the same thread. As a daemon it does not keep the
		// process alive, and onDestroy interrupts it.
		if (bannerThread == null && bannerCount > 1) {
			bannerThread = new Thread(new BannerAutoScrollRunnable(this));
			bannerThread.setDaemon(true);
			bannerThread.start();
		}
	}
}
