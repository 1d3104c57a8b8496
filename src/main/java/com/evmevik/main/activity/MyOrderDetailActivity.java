/*
 * Shows the live progress of one order: a map with the user's position and either the driver's
 * marker or the route travelled, the driver's profile, and a timeline of order states listed
 * newest first. onCreate takes the order, or only its id, from the intent. It then either hands
 * off at once to the comment or wait-for-pay screen, or builds the layout. From then on, onResume
 * starts a Timer that runs OrderPollTask at once and every 30 seconds, and server replies come
 * back through onResponse. Each order reply goes to refreshOrder, which picks a hand-off, a
 * cancelled dialog, the status-text view for states 0 and 1, or a full redraw of map, driver panel
 * and timeline. The timer is cancelled in onPause, exitPage and onDestroy, and the broadcast
 * receiver is unregistered in exitPage or onDestroy behind a flag, so it is released once.
 */
package com.evmevik.main.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evmevik.main.R;
import com.evmevik.main.adapter.OrderStateAdapter;
import com.evmevik.main.data.BaseData;
import com.evmevik.main.data.MyOrderData;
import com.evmevik.main.data.MyOrderDataResult;
import com.evmevik.main.data.OrderStateData;
import com.evmevik.main.data.UserCancleMyOrderData;
import com.evmevik.main.data.UserIgnoreOrderData;
import com.evmevik.main.data.UserSubmitSuggestionData;
import com.evmevik.main.util.BitmapUtil;
import com.evmevik.main.util.DialogUtils;
import com.evmevik.main.util.RequestParams;
import com.evmevik.main.util.RequestSender;
import com.evmevik.main.util.ResponseListener;
import com.evmevik.main.util.TextUtil;
import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.LocationData;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationOverlay;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.mapapi.map.RouteOverlay;
import com.baidu.mapapi.search.MKRoute;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;

/**
 * The activity is its own click listener for the page's buttons and its own ResponseListener for
 * every request it sends through RequestSender, so all replies meet in onResponse.
 */
public class MyOrderDetailActivity extends BaseActivity implements
		View.OnClickListener, ResponseListener {

	/**
	 * Static, so every instance shares it. It is set true in onResume and false in onPause, so it
	 * reads true only while some instance of this page is in the foreground.
	 */
	public static boolean visible;
	String orderId;
	MyOrderData order;
	/**
	 * True until the first reply to the order request arrives, whether or not that reply reports
	 * success.
	 */
	public boolean firstLoad = true;

	/** The map. */
	private MapView mapView;
	private MapController mapController;
	private MyLocationOverlay myLocationOverlay;
	/**
	 * Holds the my-location item plus, when present, the driver and departure items.
	 * updateOverlays empties and refills it on each refresh.
	 */
	private ItemizedOverlay itemOverlay;

	private ImageView driverAvatar;
	private ImageView levelIcon;
	private ImageView callButton;
	private TextView driverNameView;
	private TextView driverNoView;
	private TextView hometownView;
	private TextView yearsView;
	private TextView drivingTimesView;
	private ListView listView;

	private RelativeLayout contentLayout;
	private View placeholderView;
	private TextView statusText;
	private Button payButton;
	ImageView zoomButton;

	/**
	 * Timeline rows handed to OrderStateAdapter. buildStateList clears and refills it on each
	 * refresh, in newest-first order.
	 */
	private List stateItems;
	private OrderStateAdapter stateAdapter;
	/**
	 * The eight row objects are created once in initAdapter and mutated on every build. A field
	 * that a branch does not set keeps its value from an earlier build.
	 */
	private OrderStateData acceptState;
	private OrderStateData departState;
	private OrderStateData arriveState;
	private OrderStateData beginState;
	private OrderStateData serviceState;
	private OrderStateData pictureState;
	private OrderStateData returnState;
	private OrderStateData finalState;

	/**
	 * The user's position as a map point in microdegrees. It is set in initMap, with a fixed
	 * fallback when the app has no positive coordinates, and updated in place by refreshMap.
	 */
	private GeoPoint myPoint = null;
	/**
	 * The driver's last known point. It comes from the driver's coordinates in addDriverMarker or
	 * from the last point of a parsed track in drawRoute and drawReturnRoute.
	 */
	private GeoPoint driverPoint = null;
	private OverlayItem myLocationItem;
	private OverlayItem driverItem;
	private OverlayItem departureItem;

	/**
	 * Position in the three-step cycle of the zoom button: 0 centres on the user next, 1 centres
	 * on the driver next, 2 fits both points next.
	 */
	private int zoomStep = 0;
	/**
	 * Longitude and latitude gaps in degrees between the user and the driver or departure point.
	 * They are doubled and converted to microdegrees whenever the map zooms to fit.
	 */
	private double lonSpan = 0.0;
	private double latSpan = 0.0;
	/**
	 * When true, the next zoom-button press fits the stored span and then clears the flag.
	 */
	boolean routeZoomed = false;
	/**
	 * Lets the automatic fit-to-span in updateOverlays and drawRoute happen only once per
	 * activity, so polling does not keep resetting a zoom the user chose.
	 */
	private boolean firstZoom = true;

	private Timer refreshTimer;
	private OrderMessageReceiver messageReceiver;
	/**
	 * Guards unregisterReceiver. Android throws if a receiver that is not registered is
	 * unregistered, and both exitPage and onDestroy try it.
	 */
	boolean receiverRegistered;

	private ProgressDialog progressDialog;
	private RatingBar ratingBar;
	private EditText adviceInput;
	ImageView dialogImage;
	private ImageView dialogCloseButton;

	/**
	 * Handler built with this activity. It lives for the activity's lifetime and is created with
	 * the instance.
	 */
	Handler handler = new OrderDetailHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The map manager is kept on the application object and created once, so later openings of
		// this page reuse it rather than initialising it again.
		if (app.mapManager == null) {
			app.mapManager = new BMapManager(getApplication());
			app.mapManager.init(null);
		}

		// A full serialized order takes precedence over a bare id. With only an id, order stays
		// null until the first poll reply fills it in.
		if (getIntent().hasExtra("order")) {
			order = (MyOrderData) getIntent().getSerializableExtra("order");
			orderId = order.order_id;
		} else if (getIntent().hasExtra("order_id")) {
			orderId = getIntent().getExtras().getString("order_id");
		} else {
			Toast.makeText(getApplicationContext(), "错误", Toast.LENGTH_SHORT)
					.show();
			this.finish();
		}

		// An order that is already paid (pay == 1) goes straight to the comment page unless its
		// type is 8, 12, 14 or 15. Type 8 in state 5 goes through openAfterService. Everything
		// else, including the id-only case, builds the detail layout. Example: type 2 with pay 1
		// opens the comment page; type 8 with pay 1 but state 3 builds the layout.
		if (order != null && order.service_type != 8 && order.service_type != 12
				&& order.service_type != 14 && order.service_type != 15 && order.pay == 1) {
			openCommentPage(order);
		} else if (order != null && order.service_type == 8 && order.order_state == 5) {
			openAfterService(order);
		} else {
			initLayout();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		visible = true;
		// The timer starts here and is cancelled in onPause, so polling runs only while the page
		// is in the foreground.
		startRefreshTimer();
		if (mapView != null) {
			mapView.onResume();
		}
	}

	private void startRefreshTimer() {
		// A cancelled java.util.Timer cannot be scheduled again. onPause therefore nulls the
		// field, and this check creates a fresh Timer on the next resume while avoiding a second
		// one if resume repeats.
		if (refreshTimer == null) {
			refreshTimer = new Timer();
			// Delay 0 runs the first poll at once, and the period of 30 * 1000 ms repeats it every
			// 30 seconds.
			refreshTimer.schedule(new OrderPollTask(this), 0, 30 * 1000);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Bundle extras = intent.getExtras();
		if (extras != null && extras.containsKey("order")) {
			order = (MyOrderData) extras.getSerializable("order");
			orderId = order.order_id;

			// Types 8, 12, 14 and 15 are excluded here, as in onCreate. An order arriving through a
			// new intent is otherwise left on screen until the next poll.
			if (order != null && order.service_type != 8 && order.service_type != 12
					&& order.service_type != 14 && order.service_type != 15 && order.pay == 1) {
				openCommentPage(order);
			}
		}
	}

	/**
	 * Loads the order detail.
	 */
	protected void loadOrder(boolean showDialog) {
		// Every order request carries the stored user id and token plus the current orderId. The
		// reply comes back to onResponse as request type 19.
		RequestParams params = new RequestParams();
		params.put("user_id", prefs.getInt("user_id"));
		params.put("user_token", prefs.getString("user_token"));
		params.put("order_id", orderId);

		boolean sent = RequestSender.send(19, params, this);
		// The progress dialog appears only when the request was actually queued and the caller
		// asked for it. onResponse or onPause cancels it. Timer polls pass false, so background
		// refreshes stay silent.
		if (sent && showDialog) {
			progressDialog = DialogUtils.showProgressDialog(this,
					getString(2131296599), null);
		}
	}

	private void initLayout() {
		// findViews must run before initAdapter, because initAdapter attaches the adapter to
		// listView, which findViews looks up.
		setContentView(2130903098);
		findViews();

		initAdapter();
		loadUserInfo();
	}

	@Override
	public void onResponse(int reqType, BaseData data) {
		// The dialog is dismissed first for every reply, including a null one, so a failed request
		// never leaves the spinner on screen.
		if (progressDialog != null) {
			progressDialog.cancel();
			progressDialog = null;
		}

		if (data != null) {
			// Replies are routed by request type: 15 comes from cancelOrder, 11 from
			// submitSuggestion, 19 from loadOrder, and 25 is handled as an ignore reply. Order
			// data is applied only when its result field is 0.
			if (reqType == 15) {
				onOrderCancelled((UserCancleMyOrderData) data);
			} else if (reqType == 25) {
				onOrderIgnored((UserIgnoreOrderData) data);
			} else if (reqType == 11) {
				onSuggestionSubmitted((UserSubmitSuggestionData) data);
			} else if (reqType == 19) {
				MyOrderDataResult result = (MyOrderDataResult) data;
				firstLoad = false;
				if (result.result == 0) {
					refreshOrder(result.content);
				}
			}
		}
	}

	/**
	 * Refresh order.
	 * 
	 * @param target
	 *            the target
	 */
	private void refreshOrder(MyOrderData target) {
		// A reply for a different order id is dropped, so a late reply cannot overwrite this page
		// with another order.
		if (orderId.equals(target.order_id)) {
			order = target;
			// The decision runs in a fixed order. A paid order of a type other than 8, 12, 14 or
			// 15 leaves for the comment page. State -1 shows the cancelled dialog. States 0 and 1
			// show the hint view. State 5 of types 8, 12, 14 or 15 hands off. Any other case
			// redraws the page. Example: type 12 in state 5 with pay 1 skips the first test and
			// reaches the comment page through the state-5 branch.
			if (target.service_type != 8 && order.service_type != 12
					&& order.service_type != 14 && order.service_type != 15 && target.pay == 1) {
				openCommentPage(target);
			} else if (target.order_state == -1) {
				// 订单被取消
				showCancelledDialog();
			} else if (target.order_state == 0 || target.order_state == 1) {
				// States 0 and 1 are the states in which onClick makes the call button offer
				// cancellation, and showHint switches that button's icon to match.
				showHint(target);
			} else {
				if (target.service_type == 8 && target.order_state == 5) {
					openAfterService(target);
				} else if (target.service_type == 12 && target.order_state == 5) {
					openCommentPage(target);
				} else if (target.service_type == 14 && target.order_state == 5) {
					openCommentPage(target);
				} else if (target.service_type == 15 && target.order_state == 5) {
					openCommentPage(target);
				} else {
					// Any exception from map drawing, such as a malformed track string, is
					// swallowed. The driver panel and timeline below still update.
					showLoading();
					try {
						refreshMap(target);
					} catch (Exception e) {
						// do nothing
					}
					loadDriverInfo(target);
					refreshStateList(target);
				}
			}
		}
	}

	private void showLoading() {
		// Switches to the full view: driver panel and timeline shown, status text hidden, and the
		// call button given its in-service icon.
		contentLayout.setVisibility(View.VISIBLE);
		statusText.setVisibility(View.GONE);
		placeholderView.setVisibility(View.VISIBLE);
		listView.setVisibility(View.VISIBLE);

		callButton.setImageResource(2130837900);
	}

	/**
	 * Show hint.
	 * 
	 * @param target
	 *            the target
	 */
	private void showHint(MyOrderData target) {
		// INVISIBLE rather than GONE keeps the space of the placeholder and list in the layout
		// while hiding their content.
		contentLayout.setVisibility(View.GONE);
		statusText.setVisibility(View.VISIBLE);
		placeholderView.setVisibility(View.INVISIBLE);
		listView.setVisibility(View.INVISIBLE);

		callButton.setImageResource(2130837896);

		// Re-running initMap removes the previous overlays, puts back a single my-location marker
		// and recentres on the user.
		initMap();
	}

	/**
	 * Open comment page.
	 * 
	 * @param target
	 *            the order
	 */
	private void openCommentPage(MyOrderData target) {
		Intent intent = new Intent(MyOrderDetailActivity.this,
				OrderCommentActivity.class);
		intent.putExtra("order", target);
		startActivity(intent);
		// The detail page closes right after the new screen starts, and its timer and receiver are
		// released in exitPage.
		exitPage();
	}

	/**
	 * Open after service.
	 * 
	 * @param target
	 *            the target
	 */
	private void openAfterService(MyOrderData target) {
		// A type-8 order that already has a positive driver score goes to the comment page. A
		// score of 0 or less goes to the wait-for-pay screen.
		if (target.driver_score > 0) {
			openCommentPage(target);
		} else {
			Intent intent = new Intent(MyOrderDetailActivity.this,
					WaitForPayActivity.class);
			intent.putExtra("order", target);
			startActivity(intent);
			exitPage();
		}
	}

	/**
	 * Fill driver info.
	 * 
	 * @param info
	 *            the info
	 * @param driverNameView
	 *            the driver_name_view
	 * @param driverNoView
	 *            the driver_no_view
	 * @param hometownView
	 *            the hometown_view
	 * @param drivingTimesView
	 *            the driving_times_view
	 * @param yearsView
	 *            the years_view
	 * @param levelIcon
	 *            the level_icon
	 */
	private void fillDriverInfo(MyOrderData info, TextView driverNameView,
			TextView driverNoView, TextView hometownView, TextView drivingTimesView,
			TextView yearsView, ImageView levelIcon) {
		driverNameView.setText(info.driver_name);

		String idLabel = "工号：";
		String countLabel = "代驾次数：";
		// Type 8 shows a good-rate label, defaulting to 80% when the field is empty, and different
		// id and count labels. Other types show driving years.
		if (info.service_type == 8) {
			String rate = !TextUtil.isEmpty(info.good_rate)?info.good_rate:"80%";
			yearsView.setText("好评：" + rate);
			countLabel = "服务次数：";
			idLabel = "师傅工号：";
		} else {
			yearsView.setText("驾龄：" + info.driving_years + getString(2131296709));
		}

		driverNoView.setText(idLabel + info.driver_no);
		hometownView.setText("籍贯：" + info.hometown);
		drivingTimesView.setText(countLabel + info.driving_times
				+ getString(2131296708));

		// Only levels 3 and 4 get their own icon. Every other level, including 0 and negative
		// values, gets the default icon.
		setLevelIcon(info.level, levelIcon);
	}

	/**
	 * On suggestion submitted.
	 * 
	 * @param result
	 *            the result
	 */
	private void onSuggestionSubmitted(UserSubmitSuggestionData result) {
		// On result 0 the page reports success, sets result code 66 with flag=true for the caller,
		// and exits. Result 1 only shows a failure toast. Any other result does nothing visible.
		if (result.result == 0) {
			Toast.makeText(getApplicationContext(), 2131296772,
					Toast.LENGTH_SHORT).show();
			Intent intent = new Intent();
			intent.putExtra("flag", true);
			setResult(66, intent);
			exitPage();
		} else if (result.result == 1) {
			Toast.makeText(getApplicationContext(), 2131296773,
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * On order ignored.
	 * 
	 * @param result
	 *            the result
	 */
	private void onOrderIgnored(UserIgnoreOrderData result) {
		// A failed ignore shows the server's message text, unlike a failed cancel, which shows a
		// fixed string.
		if (result.result == 0) {
			Toast.makeText(getApplicationContext(),
					2131296581, Toast.LENGTH_SHORT).show();
			Intent intent = new Intent();
			intent.putExtra("flag", true);
			setResult(66, intent);
			exitPage();
		} else {
			Toast.makeText(getApplicationContext(), result.message,
					Toast.LENGTH_SHORT).show();
		}
	}

	private void onOrderCancelled(UserCancleMyOrderData result) {
		// Success returns result code 66 with flag=true and closes the page, as the other
		// completion handlers do.
		if (result.result == 0) {
			Toast.makeText(getApplicationContext(),
					2131296582, Toast.LENGTH_SHORT).show();
			Intent intent = new Intent();
			intent.putExtra("flag", true);
			setResult(66, intent);
			exitPage();
		} else {
			Toast.makeText(getApplicationContext(),
					2131296549, Toast.LENGTH_SHORT).show();
		}
	}

	final void exitPage() {
		// The timer and the receiver are released before finish so no poll or broadcast reaches a
		// finishing activity. The null check and the flag make a second call harmless.
		if (refreshTimer != null) {
			refreshTimer.cancel();
			refreshTimer = null;
		}

		if (receiverRegistered) {
			unregisterReceiver(messageReceiver);
			receiverRegistered = false;
		}
		finish();
	}

	final void showCancelledDialog() {
		// The confirm listener is given this activity. The dialog is shown over the page without
		// closing it first.
		DialogUtils.showMessageDialog(this, "提示：",
				"该订单已被取消！",
				new OrderDetailConfirmListener(this), null);
	}

	/**
	 * Registers the order message receiver.
	 */
	public void loadUserInfo() {
		// Despite its name, this method only creates and registers the order message receiver for
		// a single custom action, with a high filter priority so it ranks early among receivers of
		// ordered broadcasts for that action.
		messageReceiver = new OrderMessageReceiver(this);

		IntentFilter filter = new IntentFilter();
		filter.setPriority(1000);
		filter.addAction("com.anshifu.main.MyOrderDetailActivity.ACT_MESSAGE_RECEIVED_ACTION");
		registerReceiver(messageReceiver, filter);
		receiverRegistered = true;
	}

	@Override
	protected void onPause() {
		super.onPause();

		visible = false;

		// The dialog is dropped on pause so it cannot outlive the window. The timer is stopped
		// here, but the receiver stays registered until exitPage or onDestroy.
		if (progressDialog != null) {
			progressDialog.cancel();
			progressDialog = null;
		}
		if (mapView != null) {
			mapView.onPause();
		}

		if (refreshTimer != null) {
			refreshTimer.cancel();
			refreshTimer = null;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Pending requests are cancelled first so no reply arrives at a destroyed activity. The
		// map view is destroyed last, after overlays stop changing.
		RequestSender.cancelAll();
		if (refreshTimer != null) {
			refreshTimer.cancel();
			refreshTimer = null;
		}

		// The flag keeps this from unregistering a second time when exitPage has already done it.
		if (receiverRegistered) {
			unregisterReceiver(messageReceiver);
			receiverRegistered = false;
		}
		if (mapView != null) {
			mapView.destroy();
		}
	}

	@Override
	public void onBack(View v) {
		// Back cancels all pending requests and any spinner before exitPage, so a reply that
		// arrives late cannot act on a closed page.
		RequestSender.cancelAll();
		if (progressDialog != null) {
			progressDialog.cancel();
			progressDialog = null;
		}
		exitPage();
	}

	private void findViews() {
		// Also wires the call, pay and zoom buttons to onClick. initMap runs at the end, because
		// it needs mapView from this lookup.
		mapView = (MapView) findViewById(R.id.bmapsView);

		driverAvatar = (ImageView) findViewById(R.id.driver_avatar);
		levelIcon = (ImageView) findViewById(R.id.level_icon);
		callButton = (ImageView) findViewById(R.id.call_button);
		callButton.setOnClickListener(this);

		driverNameView = (TextView) findViewById(R.id.driver_name_view);
		driverNoView = (TextView) findViewById(R.id.driver_no_view);
		hometownView = (TextView) findViewById(R.id.hometown_view);
		// These two views are looked up by numeric id rather than through R.id constants.
		drivingTimesView = (TextView) findViewById(2131100045);
		yearsView = (TextView) findViewById(2131100047);
		listView = (ListView) findViewById(R.id.list_view);

		contentLayout = (RelativeLayout) findViewById(R.id.content_layout);
		statusText = (TextView) findViewById(R.id.status_text);
		placeholderView = findViewById(R.id.placeholder_view);
		payButton = (Button) findViewById(R.id.pay_button);
		payButton.setOnClickListener(this);

		zoomButton = (ImageView) findViewById(R.id.zoom_button);
		zoomButton.setOnClickListener(this);

		initMap();
	}

	private void initMap() {
		// Zoom 16 is the default close-up used here and again by the zoom button. The built-in
		// zoom controls are turned off in favour of the page's own zoom button.
		mapView.setBuiltInZoomControls(false);
		mapController = mapView.getController();
		mapController.setZoom(16);
		mapController.scrollBy(0, 0);

		double longitude = app.longitude;
		double latitude = app.latitude;

		LocationData locData = new LocationData();
		locData.latitude = latitude;
		locData.longitude = longitude;

		// myPoint is only created when still null, so a point already refined by refreshMap
		// survives a second initMap call. Without positive coordinates a fixed fallback point is
		// used.
		if (myPoint == null) {
			if (longitude > 0 && latitude > 0) {
				// Map points take microdegrees as integers. For example, latitude 31.2304 becomes
				// 31230400.
				myPoint = new GeoPoint((int) (latitude * 1e6),
						(int) (longitude * 1e6));
			} else {
				// 天安门
				myPoint = new GeoPoint(39915000, 116404000);
			}
		}

		// 注册地图事件监听器
		if (myLocationOverlay == null) {
			// The map listener is registered only on the first call, detected by myLocationOverlay
			// being null. Later calls instead remove the old overlays so they do not stack up.
			mapView.regMapViewListener(app.mapManager, new OrderDetailMapListener(this));
		} else {
			mapView.getOverlays().remove(myLocationOverlay);
			mapView.getOverlays().remove(itemOverlay);
		}
		mapController.animateTo(myPoint);

		// A new location overlay and item overlay are made on each call, and both are added to the
		// map's overlay list.
		myLocationOverlay = new MyLocationOverlay(mapView);
		myLocationOverlay.setData(locData);
		myLocationOverlay.setMarker(getResources().getDrawable(
				2130837899));
		mapView.getOverlays().add(myLocationOverlay);

		itemOverlay = new ItemizedOverlay(getResources().getDrawable(
				2130837709), mapView);
		createMyLocationItem("我的位置", myPoint);
		itemOverlay.addItem(myLocationItem);
		mapView.getOverlays().add(itemOverlay);

		// refresh is needed for overlay changes to be drawn.
		mapView.refresh();
	}

	/**
	 * Refresh map.
	 * 
	 * @param target
	 *            the order
	 */
	private void refreshMap(MyOrderData target) {
		// Unlike initMap, this only updates myPoint when the app's coordinates are positive, so a
		// missing fix keeps the last known point instead of resetting to the fallback.
		double longitude = app.longitude;
		double latitude = app.latitude;

		LocationData locData = new LocationData();
		locData.latitude = latitude;
		locData.longitude = longitude;

		if (longitude > 0 && latitude > 0) {
			if (myPoint == null) {
				myPoint = new GeoPoint((int) (latitude * 1e6),
						(int) (longitude * 1e6));
			} else {
				myPoint.setLatitudeE6((int) (latitude * 1e6));
				myPoint.setLongitudeE6((int) (longitude * 1e6));
			}
		}

		// updateOverlays must run before drawRoute, because drawRoute clears the map's overlays
		// and re-adds only itemOverlay as filled here.
		myLocationOverlay.setData(locData);
		updateOverlays(myPoint, target);

		// Routes are drawn only for types 1, 2, 3, 12, 14, 15 and 16, and only when track_arrive
		// is non-empty.
		if (target.service_type == 2
			|| target.service_type == 1
			|| target.service_type == 12
			|| target.service_type == 3
			|| target.service_type == 14
			|| target.service_type == 15
			|| target.service_type == 16) {
			if(!TextUtil.isEmpty(target.track_arrive)) {
				drawRoute(target);
			}
		}
	}

	/**
	 * Update overlays.
	 * 
	 * @param myPoint
	 *            the my point
	 * @param target
	 *            the order
	 */
	private void updateOverlays(GeoPoint myPoint, MyOrderData target) {
		// The item overlay is rebuilt from scratch each refresh, so items from a previous poll
		// never linger.
		if (!itemOverlay.getAllItem().isEmpty()) {
			itemOverlay.removeAll();
		}

		createMyLocationItem("我的位置", myPoint);
		itemOverlay.addItem(myLocationItem);

		// The driver marker needs positive coordinates and is skipped once a track exists, because
		// drawRoute's end marker then shows the driver.
		if (target.driver_longitude > 0 && target.driver_latitude > 0) {
			if(TextUtil.isEmpty(target.track_arrive)) {
				addDriverMarker(target);
				itemOverlay.addItem(driverItem);
			}
		}

		// Type 8 adds the departure point when it has positive coordinates. The first time, the
		// map also fits the span that addDepartureMarker just computed.
		if (target.service_type == 8 && target.departure_longitude > 0
				&& target.departure_latitude > 0) {
			addDepartureMarker(target);
			itemOverlay.addItem(departureItem);

			if (firstZoom) {
				mapController.zoomToSpan((int) (latSpan * 2e6),
						(int) (lonSpan * 2e6));
				firstZoom = false;
			}
		}
		mapView.refresh();
	}

	/**
	 * Draw route.
	 * 
	 * @param target
	 *            the order
	 */
	private void drawRoute(MyOrderData target) {
		// 手动将自己的Overlay加入mapView, 并刷新
		mapView.getOverlays().clear();
		// Clearing removes the location overlay and any previous route overlays, so re-adding
		// itemOverlay alone keeps routes from piling up across polls.
		mapView.getOverlays().add(itemOverlay);
		mapView.refresh();

		// 添加路线Overlay
		RouteOverlay routeOverlay = new RouteOverlay(this, mapView);
		// The track is a list of longitude,latitude pairs, each ending in a semicolon. The last
		// character is cut before splitting. Example: "116.40,39.91;116.41,39.92;" gives two
		// points.
		String track_arrive = target.track_arrive.substring(0, target.track_arrive.length()-1);
		String [] localline = track_arrive.split(";");  //进行分割,取出每个点的经纬度
		List<GeoPoint> listpoint = new ArrayList<GeoPoint>();
		for(int i =0; i < localline.length; i++){
			String[] pointjwd = localline[i].split(",");
			// Index 1 is latitude and index 0 is longitude, the reverse of the GeoPoint argument
			// order. A pair without a comma throws, and the exception is swallowed in
			// refreshOrder.
			listpoint.add(new GeoPoint((int)(Float.valueOf(pointjwd[1]) * 1e6),(int)(Float.valueOf(pointjwd[0]) * 1e6)));
		}
		GeoPoint startPoint = listpoint.get(0);
		GeoPoint endPoint = listpoint.get(listpoint.size()-1);
		// The last point of the track is treated as the driver's current position, and the spans
		// to the user are measured from it.
		driverPoint = endPoint;
		lonSpan = Math.abs((myPoint.getLongitudeE6()/1e6) - (driverPoint.getLongitudeE6()/1e6));
        latSpan = Math.abs((myPoint.getLatitudeE6()/1e6) - (driverPoint.getLatitudeE6()/1e6));
		// Copies the parsed points into an array, because customizeRoute takes an array of points.
		GeoPoint[] jparray = new GeoPoint[listpoint.size()];
		for(int i = 0; i < listpoint.size(); i++) {
			jparray[i] = listpoint.get(i);
		}
		
		MKRoute route=new MKRoute();
	    route.customizeRoute(startPoint, endPoint, jparray);

		// The start marker is fixed. The end marker depends on type and state: types 12 and 1, or
		// type 14 in state 21 or later or state 5, get one icon; type 2 under the same state rule
		// gets another; all else gets the default driver icon.
		routeOverlay.setData(route);
		// 设置起点图标
		routeOverlay.setStMarker(getResources().getDrawable(2130838031));
		// 设置终点图标
		if(target.service_type == 12 || target.service_type == 1
				|| (target.service_type == 14 && (target.order_state >= 21 || target.order_state == 5))) {
			routeOverlay.setEnMarker(getResources().getDrawable(2130837877));
		} else if (target.service_type == 2 && (target.order_state >= 21 || target.order_state == 5)){
			routeOverlay.setEnMarker(getResources().getDrawable(2130837997));
		} else {
			routeOverlay.setEnMarker(getResources().getDrawable(2130837709));
		}

		// Zooms so both ends fit, doubling the gaps. Example: a 0.01 degree latitude gap gives a
		// span of 20000 microdegrees. This happens only on the first zoom of the page.
		if (firstZoom) {
			mapController.zoomToSpan((int) (latSpan * 2e6),
					(int) (lonSpan * 2e6));
			firstZoom = false;
		}

		mapView.getOverlays().add(routeOverlay);
		mapView.refresh();

		// 绘制返程路线
		if (!TextUtil.isEmpty(target.track_return)) {
			// The return trip is drawn as a second route overlay on top of the outbound one.
			drawReturnRoute();
		}
	}

	/**
	 * Draw return route.
	 */
	private void drawReturnRoute() {
		// Parses track_return in the same longitude,latitude;... format as drawRoute and also
		// moves driverPoint to the track's last point.
		RouteOverlay routeOverlay = new RouteOverlay(this, mapView);
		
		String track_return = order.track_return.substring(0,order.track_return.length()-1);
		String [] localline = track_return.split(";");  //进行分割,取出每个点的经纬度
		List<GeoPoint> listpoint = new ArrayList<GeoPoint>();
		for(int i =0;i<localline.length;i++){
			String[] pointjwd = localline[i].split(",");
			listpoint.add(new GeoPoint((int)(Float.valueOf(pointjwd[1]) * 1e6),(int)(Float.valueOf(pointjwd[0]) * 1e6)));
		}
		GeoPoint startPoint = listpoint.get(0);
		GeoPoint endPoint = listpoint.get(listpoint.size()-1);
		// Overwrites driverPoint, so with a return track the zoom button's driver step centres on
		// the end of the return trip.
		driverPoint = endPoint;

		GeoPoint[] jparray = new GeoPoint[listpoint.size()];
		for(int i=0;i<listpoint.size();i++)
		{
			jparray[i] = listpoint.get(i);
		}

	    MKRoute route=new MKRoute();
	    route.customizeRoute(startPoint, endPoint, jparray);
	    
		routeOverlay.setData(route);
		// State 5 gets its own end icon. Other states use the default driver icon.
		if(order.order_state==5) {
			routeOverlay.setEnMarker(getResources().getDrawable(2130837718));
		} else {
			routeOverlay.setEnMarker(getResources().getDrawable(2130837709));
		}

		mapView.getOverlays().add(routeOverlay);
		mapView.refresh();
	}

	private void addDriverMarker(MyOrderData target) {
		// The spans are measured from the user's point to the driver's raw coordinates in degrees.
		float latD = target.driver_latitude;
		float lonD = target.driver_longitude;
		lonSpan = Math.abs((myPoint.getLongitudeE6()/1e6) - lonD);
        latSpan = Math.abs((myPoint.getLatitudeE6()/1e6) - latD);
        // The existing GeoPoint is updated in place when present, so other references to
        // driverPoint see the new position.
        if(driverPoint == null)
        driverPoint = new GeoPoint((int) (latD * 1e6),
					(int) (lonD * 1e6));
        else{
        	driverPoint.setLatitudeE6((int) (latD * 1e6));
        	driverPoint.setLongitudeE6((int) (lonD * 1e6));
        }
		driverItem = new OverlayItem(driverPoint, "", "");
		driverItem.setMarker(getResources().getDrawable(2130837709));
		// Unlike the departure case, this fit runs on every refresh in which the driver marker is
		// shown, not only the first.
		mapController.zoomToSpan((int) (latSpan * 2e6),
				(int) (lonSpan * 2e6));
	}

	private void addDepartureMarker(MyOrderData target) {
		// The span is measured from the departure point to the larger of each coordinate between
		// the user and the driver when a driver point exists, otherwise to the user alone.
		float latD = target.departure_latitude;
		float lonD = target.departure_longitude;
		double lat = myPoint.getLatitudeE6()/1e6;
		double lon = myPoint.getLongitudeE6()/1e6;
		if(myPoint != null&& driverPoint != null) {
			lat = myPoint.getLatitudeE6()/1e6 > driverPoint.getLatitudeE6()/1e6?myPoint.getLatitudeE6()/1e6:driverPoint.getLatitudeE6()/1e6;
			lon = myPoint.getLongitudeE6()/1e6 > driverPoint.getLongitudeE6()/1e6?myPoint.getLongitudeE6()/1e6:driverPoint.getLongitudeE6()/1e6;
		}

		// Example: with user latitude 39.90, driver latitude 39.95 and departure latitude 39.80,
		// lat is 39.95 and latSpan is 0.15.
		lonSpan = Math.abs(lon - lonD);
		latSpan = Math.abs(lat - latD);
		GeoPoint departurePoint = new GeoPoint((int) (latD * 1e6),
				(int) (lonD * 1e6));
		departureItem = new OverlayItem(departurePoint, "", "");
		departureItem.setMarker(getResources().getDrawable(2130837606));
	}

	private void createMyLocationItem(String content, GeoPoint point) {
		// Builds the "my location" label as a white single-line TextView and uses its rendered
		// bitmap as the marker image.
		LinearLayout bgLayout = new LinearLayout(this);
		bgLayout.setBackgroundResource(2130837824);
		TextView textView = new TextView(this);
		textView.setBackgroundResource(2130837824);
		textView.setText(content);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
		textView.setTextColor(Color.WHITE);
		textView.setPadding(15, 15, 15, 25);
		textView.setSingleLine(true);

		myLocationItem = new OverlayItem(point, "", "");
		// The view is turned into a bitmap, because an overlay item takes a drawable, not a view.
		myLocationItem.setMarker(new BitmapDrawable(BitmapUtil.viewToBitmap(textView)));
	}

	private void loadDriverInfo(MyOrderData target) {
		// The avatar URL is built from the stored static_url and the numeric driver id. A
		// driver_id that does not parse as an integer throws here, outside the try around
		// refreshMap.
		ImageLoader.getInstance().displayImage(
				TextUtil.getDriverThumbUrl(prefs.getString("static_url"), Integer.parseInt(target.driver_id.trim())), driverAvatar);
		fillDriverInfo(target, driverNameView, driverNoView, hometownView,
				drivingTimesView, yearsView, levelIcon);
	}

	private void initAdapter() {
		// Creates the adapter and the eight reusable row objects once. buildStateList only changes
		// their fields afterwards.
		stateAdapter = new OrderStateAdapter(this);
		listView.setAdapter(stateAdapter);

		// The same list instance is passed to the adapter on each refresh.
		stateItems = new ArrayList();
		acceptState = new OrderStateData();
		departState = new OrderStateData();
		arriveState = new OrderStateData();
		beginState = new OrderStateData();
		serviceState = new OrderStateData();
		pictureState = new OrderStateData();
		returnState = new OrderStateData();
		finalState = new OrderStateData();
	}

	private void refreshStateList(MyOrderData target) {
		// The list is rebuilt first and then handed to the adapter, and notifyDataSetChanged
		// redraws the rows.
		buildStateList(target);
		stateAdapter.setOrders(stateItems);
		stateAdapter.notifyDataSetChanged();
	}

	/**
	 * Builds the state list, newest state first.
	 * 
	 * @param target
	 *            the target
	 */
	private void buildStateList(MyOrderData target) {
		// The list is cleared but the row objects are reused, so every row added below must have
		// its fields set in this pass.
		stateItems.clear();

		// 预计到达分钟数限制在 5 到 30 之间
		int wtMinute = order.remaining_time/60;
		
		// remaining_time is in seconds. Example: 120 s gives 2 minutes and is raised to 5; 2400 s
		// gives 40 minutes and is lowered to 30.
		if(wtMinute < 5){
			wtMinute = 5;
		} else if(wtMinute > 30) {
			wtMinute = 30;
		}
		
		// driver_distance is divided by 1000 and shown with one decimal. For example, 3200 becomes
		// "3.2". This text is used only as the depart-row time for types 0 and 7.
		String dist = "距您 " + String.format(Locale.CHINA, "%1.01f", order.driver_distance/1000.0) + getString(2131296705)
				+ "，约 " + wtMinute + "分钟到达";

		String beginText;
		String middleText;
		String billText;
		String serviceText;
		String arriveText;
		String pickupText;
		String payText;
		String gotoText;
		String nextDayText;
		String returnText;
		String departText;

		// Chooses the eleven captions for the order's service type. Types 12 and 1 share the last
		// block, any type not listed uses the default block, and an empty string marks a caption
		// that type never shows.
		if (target.service_type != 12 && target.service_type != 1) {
			if (target.service_type == 8) {
				arriveText = "洗车师傅到达车辆停放点";
				payText = "等待支付";
				departText = "洗车师傅赶来洗车";
				pickupText = "";
				nextDayText = "";
				returnText = "";
				serviceText = "";
				billText = "";
				middleText = "";
				beginText = "洗车师傅正在洗车";
				gotoText = "";
			} else if (target.service_type == 2) {
				beginText = "司机取车赶往维修店";
				middleText = "司机到达指定维修店";
				billText = "已上传维修工单";
				// For type 2 on route 1 with a non-empty expected_time, the caption adds the first
				// 10 characters of that time. Otherwise it is just the plain start text.
				serviceText = target.order_route == 1
						? !TextUtil.isEmpty(target.expected_time)
								? "开始维修 预计取车时间" + target.expected_time.substring(0, 10)
								: "开始维修"
						: "开始维修";
				arriveText = "";
				pickupText = "司机到达取车点等待";
				departText = "司机赶来途中";
				gotoText = "";
				nextDayText = "";
				returnText = "维修结束 司机返程";
				payText = "等待支付";
			} else if (target.service_type == 6) {
				if (target.order_route == 0) {
					arriveText = "司机到达等待";
					payText = "等待支付";
					departText = "司机赶来途中";
					gotoText = "";
					nextDayText = "";
					returnText = "";
					serviceText = "";
					billText = "";
					middleText = "";
					beginText = "司机取车送返目的地";
					pickupText = "";
				} else {
					beginText = "司机取车赶来途中";
					arriveText = "司机到达取车点等待";
					payText = "等待支付";
					departText = "司机赶往取车地点";
					pickupText = "";
					nextDayText = "";
					returnText = "";
					serviceText = "";
					billText = "";
					middleText = "司机到达机场等待";
					gotoText = "";
				}
			} else if (target.service_type == 3) {
				serviceText = "开始年检";
				arriveText = "司机到达取车点等待";
				payText = "等待支付";
				departText = "司机赶来途中";
				gotoText = "";
				nextDayText = "";
				returnText = "年检完成 司机返程";
				pickupText = "";
				middleText = "";
				beginText = "司机取车赶往年检点";
				billText = "";
			} else if (target.service_type == 4) {
				arriveText = "司机到达接车点等待";
				payText = "等待支付";
				departText = "司机赶来途中";
				gotoText = "";
				nextDayText = "";
				returnText = "";
				serviceText = "";
				billText = "";
				middleText = "";
				beginText = "司机上车开始服务";
				pickupText = "";
			} else if (target.service_type == 5) {
				arriveText = "司机到达接车点等待";
				payText = "等待支付";
				departText = "司机赶来途中";
				gotoText = "";
				nextDayText = "";
				returnText = "";
				serviceText = "";
				billText = "";
				middleText = "";
				beginText = "司机上车开始服务";
				pickupText = "";
			} else if (target.service_type == 7) {
				pickupText = "司机已到达";
				arriveText = "司机等待中";
				payText = "等待支付";
				gotoText = "";
				nextDayText = "";
				returnText = "";
				serviceText = "";
				billText = "";
				middleText = "";
				beginText = "已上车出发";
				departText = "司机赶来途中";
			} else if (target.service_type == 11) {
				arriveText = "师傅到达车辆救援点";
				payText = "救援完成，等待支付";
				departText = "师傅赶来救援途中";
				pickupText = "";
				nextDayText = "";
				returnText = "";
				serviceText = "";
				billText = "";
				middleText = "";
				beginText = "开始救援服务";
				gotoText = "";
			} else if (target.service_type == 14) {
				beginText = "司机取车赶往服务店面";
				middleText = "司机到达指定店面";
				billText = "已上传工单";
				serviceText = "开始服务";
				returnText = "服务完成  司机返程";
				nextDayText = "隔天取车";
				arriveText = "";
				pickupText = "司机到达取车点等待";
				payText = "等待支付";
				gotoText = "前往取车";
				departText = "司机赶来途中";
			} else if (target.service_type == 15) {
				beginText = "司机取车赶往服务店面";
				serviceText = "开始服务";
				arriveText = "司机到达取车点等待";
				payText = "等待支付";
				departText = "司机赶来途中";
				gotoText = "";
				nextDayText = "";
				returnText = "服务完成 司机返程";
				pickupText = "";
				middleText = "司机到达指定服务店面";
				billText = "";
			} else if (target.service_type == 16) {
				serviceText = "开始年检";
				arriveText = "司机到达取车点等待";
				payText = "等待支付";
				departText = "司机赶来途中";
				gotoText = "";
				nextDayText = "";
				returnText = "年检完成 司机返程";
				pickupText = "";
				middleText = "";
				beginText = "司机取车赶往年检点";
				billText = "";
			} else if (target.service_type == 17) {
				arriveText = "司机到达接车点等待";
				payText = "等待支付";
				departText = "司机赶来途中";
				gotoText = "";
				nextDayText = "";
				returnText = "";
				serviceText = "";
				billText = "";
				middleText = "";
				beginText = "司机上车开始服务";
				pickupText = "";
			} else {
				pickupText = "司机已到达";
				arriveText = "司机等待中";
				payText = "等待支付";
				gotoText = "";
				nextDayText = "";
				returnText = "";
				serviceText = "";
				billText = "";
				middleText = "";
				beginText = "已上车出发";
				departText = "司机赶来途中";
			}
		} else {
			beginText = "司机取车赶往保养店";
			middleText = "司机到达指定保养店";
			billText = "已上传保养工单";
			serviceText = "开始保养";
			arriveText = "";
			pickupText = "司机到达取车点等待";
			payText = "等待支付";
			gotoText = "";
			nextDayText = "";
			returnText = "保养结束 司机返程";
			departText = "司机赶来途中";
		}

		// The accept row is in every list this method builds. Type 8 takes its time from
		// send_order_time, and all other types from accept_time.
		if(target.service_type == 8){
			acceptState.state = "洗车师傅接单";
			acceptState.time = target.send_order_time;
		} else if(target.service_type == 11) {
			acceptState.state = "师傅接单";
			acceptState.time = target.accept_time;
		} else {
			acceptState.state = "司机已接单";
			acceptState.time = target.accept_time;
		}
		acceptState.btnShow = 0;

		// Each order state decides which rows appear and in what order. Rows are added newest
		// first and the accept row is always last. States not listed leave the list empty.
		switch (target.order_state) {
		case 2:
			departState.state = departText;
			// Types 0 and 7 show the distance and arrival estimate. Type 8 shows a fixed note, and
			// all others show from_time.
			if (target.service_type != 0 && target.service_type != 7) {
				if (target.service_type == 8) {
					departState.time = "到达后开始作业";
				} else {
					departState.time = target.from_time;
				}
			} else {
				departState.time = dist;
			}
			// btnShow is a code that OrderStateAdapter reads. Here the depart row gets 1 unless
			// need_proxy is 1, in which case it gets 0.
			if (target.need_proxy == 1) {
				departState.btnShow = 0;
			} else {
				departState.btnShow = 1;
			}

			stateItems.add(departState);
			stateItems.add(acceptState);
			break;
		case 3: {
			String chargeWait = "";
			if (!TextUtil.isEmpty(target.charge_wait)) {
				// substring(10) keeps charge_wait from its 11th character on. A non-empty value
				// shorter than 10 characters throws.
				chargeWait = target.charge_wait.substring(10);
			}
			if (target.service_type != 0 && target.service_type != 7) {
				departState.state = departText;
				if (target.service_type == 8) {
					departState.time = "到达后开始作业";
				} else {
					departState.time = target.from_time;
				}
			} else {
				departState.state = pickupText;
				departState.time = target.arrive_time;
			}
			departState.btnShow = 0;

			// Types 12, 1, 2 and 14 label the arrival row with the pickup caption. The rest use
			// the arrive caption.
			if (target.service_type != 12 && target.service_type != 1
					&& target.service_type != 2 && target.service_type != 14) {
				arriveState.state = arriveText;
			} else {
				arriveState.state = pickupText;
			}
			if (target.service_type != 0 && target.service_type != 7) {
				arriveState.time = target.arrive_time;
			} else {
				// For types 0 and 7 the arrival row shows the free waiting minutes and the moment
				// charging starts, instead of a timestamp.
				arriveState.time = "免费等候" + target.free_wait + "分钟，" + chargeWait
						+ "将产生等候费";
			}
			if (target.need_proxy == 1) {
				arriveState.btnShow = 0;
			} else {
				arriveState.btnShow = 1;
			}

			stateItems.add(arriveState);
			stateItems.add(departState);
			stateItems.add(acceptState);
			break;
		}
		case 4:
			// Same first three rows as state 3, plus the begin row. For types 0 and 7 the arrival
			// row now shows minutes already waited.
			if (target.service_type != 0 && target.service_type != 7) {
				departState.state = departText;
				if (target.service_type == 8) {
					departState.time = "到达后开始作业";
				} else {
					departState.time = target.from_time;
				}
			} else {
				departState.state = pickupText;
				departState.time = target.arrive_time;
			}
			departState.btnShow = 0;

			if (target.service_type != 12 && target.service_type != 1
					&& target.service_type != 2 && target.service_type != 14) {
				arriveState.state = arriveText;
			} else {
				arriveState.state = pickupText;
			}
			if (target.service_type != 0 && target.service_type != 7) {
				arriveState.time = target.arrive_time;
			} else {
				arriveState.time = "已等待" + target.wait_time + "分钟";
			}
			arriveState.btnShow = 0;

			beginState.state = beginText;
			beginState.time = target.begin_time;
			beginState.btnShow = 0;

			stateItems.add(beginState);
			stateItems.add(arriveState);
			stateItems.add(departState);
			stateItems.add(acceptState);
			break;
		case 5:
			// State 5 has three layouts. Type 6 gets its own. The shop-style types, meaning all
			// except 0, 4, 5, 7, 8, 11 and 17, get the long list. Those listed types fall through
			// to the short list after the if.
			if (target.service_type != 0 && target.service_type != 7 && target.service_type != 4
					&& target.service_type != 5 && target.service_type != 8 && target.service_type != 11
					&& target.service_type != 17) {
				// The break inside this block ends the whole switch, so type 6 never reaches the
				// shop-style layout below.
				if (target.service_type == 6) {
					departState.state = departText;
					departState.time = target.from_time;
					departState.btnShow = 0;

					arriveState.state = arriveText;
					arriveState.time = target.arrive_time;
					arriveState.btnShow = 0;

					beginState.state = beginText;
					beginState.time = target.begin_time;
					beginState.btnShow = 0;

					serviceState.state = middleText;
					serviceState.time = target.middle_time;
					serviceState.btnShow = 0;

					pictureState.state = payText;
					if(target.order_route==0) {
						pictureState.time = target.begin_time;
					} else {
						pictureState.time = target.middle_time;
					}
					pictureState.btnShow = 4;

					// Type 6 shows the middle row only when order_route is not 0, and the pay
					// row's time follows the same split.
					stateItems.add(pictureState);
					if(target.order_route!=0) {
						stateItems.add(serviceState);
					}
					stateItems.add(beginState);
					stateItems.add(arriveState);
					stateItems.add(departState);
					stateItems.add(acceptState);
					break;
				}
				// Types 3, 15 and 16 use depart, arrive and begin captions. The other shop-style
				// types use pickup, middle and bill captions, and the bill row gets btnShow 2.
				if (target.service_type != 3 && target.service_type != 15 && target.service_type != 16) {
					departState.state = pickupText;
					departState.time = target.arrive_time;
				} else {
					departState.state = departText;
					departState.time = target.from_time;
				}
				departState.btnShow = 0;

				if (target.service_type != 3 && target.service_type != 15 && target.service_type != 16) {
					arriveState.state = middleText;
					arriveState.time = target.middle_time;
				} else {
					arriveState.state = arriveText;
					arriveState.time = target.arrive_time;
				}
				arriveState.btnShow = 0;

				if (target.service_type != 3 && target.service_type != 15 && target.service_type != 16) {
					beginState.state = billText;
					beginState.time = target.bill_time;
					beginState.btnShow = 2;
				} else {
					beginState.state = beginText;
					beginState.time = target.begin_time;
					beginState.btnShow = 0;
				}

				serviceState.state = serviceText;
				serviceState.time = target.maintain_time;
				serviceState.btnShow = 0;

				// The workshop-photo row is filled and added only when car_image is 1.
				if (target.car_image == 1) {
					pictureState.state = " 已上传工位照";
					pictureState.time = target.maintain_time;
					pictureState.btnShow = 3;
				}

				returnState.state = returnText;
				returnState.time = target.return_time;
				returnState.btnShow = 0;

				finalState.state = payText;
				// The pay row takes maintain_time, except for types 12, 1 and 14, and type 2 on
				// route 1, which take return_time.
				if (target.service_type != 12 && target.service_type != 1 && target.service_type != 14
						&& (target.service_type != 2 || target.order_route != 1)) {
					finalState.time = target.maintain_time;
				} else {
					finalState.time = target.return_time;
				}
				finalState.btnShow = 4;

				stateItems.add(finalState);
				// The return row is left out only for type 2 on route 0.
				if (target.service_type != 2 || target.order_route != 0) {
					stateItems.add(returnState);
				}
				if (target.car_image == 1) {
					stateItems.add(pictureState);
				}
				stateItems.add(serviceState);
				stateItems.add(beginState);
				stateItems.add(arriveState);
				stateItems.add(departState);
				stateItems.add(acceptState);
				break;
			}
			// Short state-5 list for types 0, 4, 5, 7, 8, 11 and 17: depart, arrive, begin and a
			// pay row with btnShow 4 timed at begin_time.
			if (target.service_type != 0 && target.service_type != 7) {
				departState.state = departText;
				departState.time = target.from_time;
			} else {
				departState.state = pickupText;
				departState.time = target.arrive_time;
			}
			departState.btnShow = 0;

			arriveState.state = arriveText;
			if (target.service_type != 0 && target.service_type != 7) {
				arriveState.time = target.arrive_time;
			} else {
				arriveState.time = "已等待" + target.wait_time + "分钟";
			}
			arriveState.btnShow = 0;

			beginState.state = beginText;
			beginState.time = target.begin_time;
			beginState.btnShow = 0;

			serviceState.state = payText;
			serviceState.time = target.begin_time;
			serviceState.btnShow = 4;

			stateItems.add(serviceState);
			stateItems.add(beginState);
			stateItems.add(arriveState);
			stateItems.add(departState);
			stateItems.add(acceptState);
			break;
		case 20:
			// State 20 shows only the accept row, with btnShow 1.
			acceptState.btnShow = 1;
			stateItems.add(acceptState);
			break;
		case 21:
			departState.state = departText;
			departState.time = target.from_time;
			departState.btnShow = 0;

			// Types 6 and 15 use the arrive caption for the second row. The rest use the pickup
			// caption.
			if (target.service_type != 6 && target.service_type != 15) {
				arriveState.state = pickupText;
			} else {
				arriveState.state = arriveText;
			}
			arriveState.time = target.arrive_time;
			arriveState.btnShow = 0;

			beginState.state = beginText;
			beginState.time = target.begin_time;
			beginState.btnShow = 0;

			serviceState.state = middleText;
			serviceState.time = target.middle_time;
			serviceState.btnShow = 0;

			stateItems.add(serviceState);
			stateItems.add(beginState);
			stateItems.add(arriveState);
			stateItems.add(departState);
			stateItems.add(acceptState);
			break;
		case 22:
			// Type 15 keeps depart and service captions. Other types show pickup and a bill row
			// with btnShow 2.
			if (target.service_type == 15) {
				departState.state = departText;
				departState.time = target.from_time;
			} else {
				departState.state = pickupText;
				departState.time = target.arrive_time;
			}
			departState.btnShow = 0;

			arriveState.state = beginText;
			arriveState.time = target.begin_time;
			arriveState.btnShow = 0;

			beginState.state = middleText;
			beginState.time = target.middle_time;
			beginState.btnShow = 0;

			if (target.service_type == 15) {
				serviceState.state = serviceText;
				serviceState.time = target.service_time;
				serviceState.btnShow = 0;
			} else {
				serviceState.state = billText;
				serviceState.time = target.bill_time;
				serviceState.btnShow = 2;
			}

			stateItems.add(serviceState);
			stateItems.add(beginState);
			stateItems.add(arriveState);
			stateItems.add(departState);
			stateItems.add(acceptState);
			break;
		case 23:
			// Same three-way caption split as the long state-5 list, with type 14 taking its
			// service time from service_time.
			if (target.service_type != 3 && target.service_type != 15 && target.service_type != 16) {
				departState.state = pickupText;
				departState.time = target.arrive_time;
			} else {
				departState.state = departText;
				departState.time = target.from_time;
			}
			departState.btnShow = 0;

			if (target.service_type != 3 && target.service_type != 15 && target.service_type != 16) {
				arriveState.state = middleText;
				arriveState.time = target.middle_time;
			} else {
				arriveState.state = arriveText;
				arriveState.time = target.arrive_time;
			}
			arriveState.btnShow = 0;

			if (target.service_type != 3 && target.service_type != 15 && target.service_type != 16) {
				beginState.state = billText;
				beginState.time = target.bill_time;
				beginState.btnShow = 2;
			} else {
				beginState.state = beginText;
				beginState.time = target.begin_time;
				beginState.btnShow = 0;
			}

			serviceState.state = serviceText;
			if(target.service_type == 14) {
				serviceState.time = target.service_time;
			} else {
				serviceState.time = target.maintain_time;
			}
			serviceState.btnShow = 0;

			stateItems.add(serviceState);
			stateItems.add(beginState);
			stateItems.add(arriveState);
			stateItems.add(departState);
			stateItems.add(acceptState);
			break;
		case 24:
			// Adds the workshop-photo row unconditionally, unlike state 25, where it depends on
			// car_image.
			departState.state = pickupText;
			departState.time = target.arrive_time;
			departState.btnShow = 0;

			arriveState.state = middleText;
			arriveState.time = target.middle_time;
			arriveState.btnShow = 0;

			beginState.state = billText;
			beginState.time = target.bill_time;
			beginState.btnShow = 2;

			serviceState.state = serviceText;
			if(target.service_type == 14) {
				serviceState.time = target.service_time;
			} else {
				serviceState.time = target.maintain_time;
			}
			serviceState.btnShow = 0;

			pictureState.state = " 已上传工位照";
			if(target.service_type == 14) {
				pictureState.time = target.service_time;
			} else {
				pictureState.time = target.maintain_time;
			}
			pictureState.btnShow = 3;

			stateItems.add(pictureState);
			stateItems.add(serviceState);
			stateItems.add(beginState);
			stateItems.add(arriveState);
			stateItems.add(departState);
			stateItems.add(acceptState);
			break;
		case 25:
			// Like state 23, plus a return row and an optional workshop-photo row. Types 14 and 15
			// take the service time from service_time.
			if (target.service_type != 3 && target.service_type != 15 && target.service_type != 16) {
				departState.state = pickupText;
				departState.time = target.arrive_time;
			} else {
				departState.state = departText;
				departState.time = target.from_time;
			}
			departState.btnShow = 0;

			if (target.service_type != 3 && target.service_type != 15 && target.service_type != 16) {
				arriveState.state = middleText;
				arriveState.time = target.middle_time;
			} else {
				arriveState.state = arriveText;
				arriveState.time = target.arrive_time;
			}
			arriveState.btnShow = 0;

			if (target.service_type != 3 && target.service_type != 15 && target.service_type != 16) {
				beginState.state = billText;
				beginState.time = target.bill_time;
				beginState.btnShow = 2;
			} else {
				beginState.state = beginText;
				beginState.time = target.begin_time;
				beginState.btnShow = 0;
			}

			serviceState.state = serviceText;
			if(target.service_type != 14 && target.service_type != 15) {
				serviceState.time = target.maintain_time;
			} else {
				serviceState.time = target.service_time;
			}
			serviceState.btnShow = 0;

			if (target.car_image == 1) {
				pictureState.state = " 已上传工位照";
				if(target.service_type == 14) {
					pictureState.time = target.service_time;
				} else {
					pictureState.time = target.maintain_time;
				}
				pictureState.btnShow = 3;
			}

			returnState.state = returnText;
			returnState.time = target.return_time;
			returnState.btnShow = 0;

			stateItems.add(returnState);
			if (target.car_image == 1) {
				stateItems.add(pictureState);
			}
			stateItems.add(serviceState);
			stateItems.add(beginState);
			stateItems.add(arriveState);
			stateItems.add(departState);
			stateItems.add(acceptState);
			break;
		case 26:
			// Adds the next-day row on top. Type 14 times it with next_time, and other types fall
			// back to maintain_time.
			departState.state = pickupText;
			departState.time = target.arrive_time;
			departState.btnShow = 0;

			arriveState.state = middleText;
			arriveState.time = target.middle_time;
			arriveState.btnShow = 0;

			beginState.state = billText;
			beginState.time = target.bill_time;
			beginState.btnShow = 2;

			serviceState.state = serviceText;
			if(target.service_type == 14) {
				serviceState.time = target.service_time;
			} else {
				serviceState.time = target.maintain_time;
			}
			serviceState.btnShow = 0;

			pictureState.state = " 已上传工位照";
			if(target.service_type == 14) {
				pictureState.time = target.service_time;
			} else {
				pictureState.time = target.maintain_time;
			}
			pictureState.btnShow = 3;

			returnState.state = nextDayText;
			if(target.service_type == 14) {
				returnState.time = target.next_time;
			} else {
				returnState.time = target.maintain_time;
			}

			stateItems.add(returnState);
			stateItems.add(pictureState);
			stateItems.add(serviceState);
			stateItems.add(beginState);
			stateItems.add(arriveState);
			stateItems.add(departState);
			stateItems.add(acceptState);
			break;
		case 27:
			// Adds the go-to-pickup row above the next-day row. Type 14 times it with goto_time,
			// and other types fall back to maintain_time.
			departState.state = pickupText;
			departState.time = target.arrive_time;
			departState.btnShow = 0;

			arriveState.state = middleText;
			arriveState.time = target.middle_time;
			arriveState.btnShow = 0;

			beginState.state = billText;
			beginState.time = target.bill_time;
			beginState.btnShow = 2;

			serviceState.state = serviceText;
			if(target.service_type == 14) {
				serviceState.time = target.service_time;
			} else {
				serviceState.time = target.maintain_time;
			}
			serviceState.btnShow = 0;

			pictureState.state = " 已上传工位照";
			if(target.service_type == 14) {
				pictureState.time = target.service_time;
			} else {
				pictureState.time = target.maintain_time;
			}
			pictureState.btnShow = 3;

			returnState.state = nextDayText;
			if(target.service_type == 14) {
				returnState.time = target.next_time;
			} else {
				returnState.time = target.maintain_time;
			}

			finalState.state = gotoText;
			if(target.service_type == 14) {
				finalState.time = target.goto_time;
			} else {
				finalState.time = target.maintain_time;
			}

			stateItems.add(finalState);
			stateItems.add(returnState);
			stateItems.add(pictureState);
			stateItems.add(serviceState);
			stateItems.add(beginState);
			stateItems.add(arriveState);
			stateItems.add(departState);
			stateItems.add(acceptState);
			break;
		case 28:
			// State 28 shows a fixed caption timed by proxy_time above the accept row.
			departState.state = "申请委托书中";
			departState.time = target.proxy_time;
			departState.btnShow = 0;
			stateItems.add(departState);
			stateItems.add(acceptState);
			break;
		// Unknown states leave stateItems empty, so the timeline shows no rows.
		default:
			break;
		}
	}

	private void setLevelIcon(int level, ImageView levelIcon) {
		// The default icon is set first and replaced only for levels 3 and 4.
		int resId = 2130837707;

		switch (level) {
		case 3:
			resId = 2130837705;
			break;
		case 4:
			resId = 2130837706;
			break;
		default:
			break;
		}

		levelIcon.setImageResource(resId);
	}

	@Override
	public void onClick(View v) {
		// Every button is handled here. Zoom and call do nothing until an order has been loaded.
		switch (v.getId()) {
		case R.id.zoom_button:
			if (order == null) {
				break;
			}
			// In state 1 the zoom button only recentres on the user at zoom 16. Otherwise a
			// pending routeZoomed fit wins. If there is none, presses cycle: user, then driver,
			// then fit both. Example: three presses from zoomStep 0 centre on the user, centre on
			// the driver, then fit the span.
			if (order.order_state == 1) {
				mapController.setZoom(16);
				mapController.animateTo(myPoint);
			} else if (routeZoomed) {
				mapController.zoomToSpan((int) (latSpan * 2e6),
						(int) (lonSpan * 2e6));
				mapController.animateTo(myPoint);
				routeZoomed = false;

				zoomButton.setImageResource(2130837895);
			} else if (zoomStep == 0) {
				zoomStep = 1;
				mapController.setZoom(16);
				mapController.animateTo(myPoint);
			} else if (zoomStep == 1) {
				zoomStep = 2;
				mapController.setZoom(16);
				mapController.animateTo(driverPoint);
			} else if (zoomStep == 2) {
				zoomStep = 0;
				mapController.zoomToSpan((int) (latSpan * 2e6),
						(int) (lonSpan * 2e6));
			}
			break;
		case R.id.call_button:
			if (order == null) {
				break;
			}
			// In states 0 and 1 the call button asks to cancel the order, matching the icon
			// showHint sets. In later states it asks to call the driver.
			if (order.order_state == 0
					|| order.order_state == 1) {
				confirmCancelOrder();
			} else {
				showCallConfirm();
			}
			break;
		case R.id.submit_button:
			submitSuggestion();
			break;
		case R.id.pay_button:
			// Request code 10 makes onActivityResult reload the order quietly when payment
			// returns.
			Intent intent = new Intent(this, OrderPayActivity.class);
			intent.putExtra("order", order);
			startActivityForResult(intent, 10);
			break;
		case R.id.help_about_button:	
			openHelp();
			break;
		default:
			break;
		}
	}

	/**
	 * Show call confirm.
	 */
	private void showCallConfirm() {
		String target = "司机";
		// Types 8 and 11 address the worker with a different title in the prompt.
		if(order.service_type == 8 || order.service_type == 11) {
			target = "师傅";
		}
		DialogUtils.showConfirmDialog(this, "提示", "确认拨打该"+target+"电话！",
				new DriverCallConfirmListener(this), null, null);
	}

	/**
	 * Open help.
	 */
	private void openHelp() {
		Intent intent = new Intent(this, HelpAboutActivity.class);
		intent.putExtra("type", 88);
		startActivity(intent);
	}

	/**
	 * Submit suggestion.
	 */
	public void submitSuggestion() {
		// The rating is truncated, so 3.5 stars sends 3. Zero or negative becomes 1, so the server
		// never gets a score below 1.
		int score = (int) ratingBar.getRating();
		if (score <= 0) {
			score = 1;
		}
		String advice = adviceInput.getText().toString().trim();

		RequestParams params = new RequestParams();
		params.put("user_id", prefs.getInt("user_id"));
		params.put("user_token", prefs.getString("user_token"));
		params.put("order_id", orderId);
		params.put("score", score);
		// The advice is trimmed and URL-encoded before it is sent. The reply arrives as request
		// type 11.
		params.put("advice", TextUtil.urlEncode(advice));

		boolean sent = RequestSender.send(11,
				params, this);
		if (sent) {
			progressDialog = DialogUtils.showProgressDialog(this,
					getString(2131296595), null);
		}
	}	

	public void openPay() {
		Intent intent = new Intent(this, OrderPayActivity.class);
		intent.putExtra("order", order);
		// Request code 0 makes onActivityResult close this page after a successful payment.
		startActivityForResult(intent, 0);
	}

	public void showDialogLater(int imageType) {
		// Posting to a new Handler on the current thread's looper shows the dialog after the
		// current message finishes rather than during it.
		new Handler().post(new OrderRefreshRunnable(this, imageType));
	}

	/**
	 * Show image dialog.
	 * 
	 * @param imageType
	 *            the image_type
	 */
	void showImageDialog(int imageType) {
		View layout = LayoutInflater.from(this).inflate(2130903178,
				null);

		dialogImage = (ImageView) layout.findViewById(R.id.dia_image);
		dialogCloseButton = (ImageView) layout.findViewById(R.id.dia_close_button);

		// Type 2 or any type other than 3 asks for the "before" image, and type 3 asks for the
		// other one. Example: 2 gives true, 3 gives false, 5 gives true.
		boolean isBefore = imageType == 2 ? true : imageType != 3;

		String url = TextUtil.getOrderCarUrl(prefs.getString("static_url"), order.order_id,
				isBefore);
		ImageLoader.getInstance().displayImage(url, dialogImage);

		Dialog dialog = new Dialog(this, 2131427359);
		dialog.setContentView(layout);
		// The dialog cannot be dismissed by back or an outside touch. Its close button, whose
		// listener receives the dialog, is the way out.
		dialog.setCancelable(false);
		dialog.show();

		dialogImage.setOnTouchListener(new ImageTouchZoomListener(this));

		dialogCloseButton.setOnClickListener(new DismissDialogClickListener(this, dialog));
	}

	/**
	 * Confirm cancel order.
	 */
	public void confirmCancelOrder() {
		// Cancellation goes through a confirm dialog first. The listener, given this activity, is
		// what proceeds to the cancel request.
		String msg = getString(2131296609);
		DialogUtils.showConfirmDialog(this, getString(2131296261),
				msg, new OrderCancelConfirmListener(this), null, null);
	}

	final void cancelOrder() {
		// Sends the cancel request with the user's credentials and this order id. onOrderCancelled
		// handles the type-15 reply.
		RequestParams params = new RequestParams();
		params.put("user_id", prefs.getInt("user_id"));
		params.put("user_token", prefs.getString("user_token"));
		params.put("order_id", orderId);

		boolean sent = RequestSender.send(
				15, params, this);
		if (sent) {
			progressDialog = DialogUtils.showProgressDialog(this,
					getString(2131296610), null);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only an OK result that carries data counts. Code 0, from openPay, closes the page, and
		// code 10, from the pay button, reloads the order without a spinner.
		if (data != null && resultCode == RESULT_OK) {
			if (requestCode == 0) {
				exitPage();
			} else if (requestCode == 10) {
				loadOrder(false);
			}
		}
	}
}
