/*
 * Drives the wash and wax home screen. It shows a pager of the user's cars (or an empty-car
 * placeholder), the city's wash and wax prices, the weather, recent orders and a cached list of
 * examples. onCreate binds the views, and refreshCarList sizes and fills the pager before sending
 * the weather (49) and recent-orders (50) requests; the examples request (51) follows. Every
 * answer comes back through onResponse, which branches on the request code. currentPosition holds
 * the selected car: wash and wax clicks read it, and onRestart and onActivityResult rebuild the
 * list and then reset it. The polling timer starts on the first recent-orders answer and is
 * cancelled in onDestroy.
 */
package com.evmevik.main.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evmevik.main.ListRegistry;
import com.evmevik.main.R;
import com.evmevik.main.adapter.CarAddPagerAdapter;
import com.evmevik.main.data.BaseData;
import com.evmevik.main.data.CarAddData;
import com.evmevik.main.data.JobSelectionData;
import com.evmevik.main.data.JobSelectionResult;
import com.evmevik.main.data.LastordersData;
import com.evmevik.main.data.WeatherData;
import com.evmevik.main.data.WeatherList;
import com.evmevik.main.util.RequestParams;
import com.evmevik.main.util.RequestSender;
import com.evmevik.main.util.ResponseListener;
import com.evmevik.main.util.TextUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * @category 洗车管理
 * @desc Activity - 洗车管理
 */
public class CarWashActivity extends BaseActivity implements
		ViewPager.OnPageChangeListener, View.OnClickListener, ResponseListener,
		ImageLoadingListener {

	/** 洗车；打蜡 **/
	LinearLayout washLayout, waxLayout;

	/** 示例；洗车介绍 **/
	private LinearLayout jobLayout, introLayout;

	/** 上次订单显示 **/
	ListView lastOrdersList;

	/** 上次洗车列表 **/
	List lastOrders;

	/** 计时器 **/
	private Timer refreshTimer;

	/** UI更新handler **/
	Handler handler = new CarWashScrollHandler(this);

	/** 轮询定时任务 **/
	TimerTask timerTask = new CarWashScrollTask(this);

	/** ProgressDialog **/
	private ProgressDialog progressDialog;

	/** 添加车辆；车辆信息 **/
	private FrameLayout carContainer;

	/**
	 * Replaced by a new adapter each time setupCarPager runs. It is given the page-view list and
	 * carList.
	 */
	private CarAddPagerAdapter pagerAdapter;

	/** 车辆列表 **/
	private List carList;

	/** 车辆ViewPager **/
	private ViewPager carPager;

	/**
	 * Holds one dot Button per car. setupCarPager empties and refills it on every rebuild.
	 */
	private ViewGroup dotsContainer;

	/** 车辆信息提示dot **/
	private Button[] pageDots;

	/** 当前车位置 **/
	private int currentPosition;

	/** 车辆数量 **/
	private int carCount;

	/** 添加车辆背景 **/
	private LinearLayout emptyCarLayout;

	/** 车牌图片 **/
	private ImageView plateImage;

	/** 洗车价格；打蜡价格 **/
	private TextView washPriceText, waxPriceText;

	/** 天气信息等 **/
	private LinearLayout weatherLayout;
	/**
	 * The weather views stay empty until a response with code 49 fills them in onResponse.
	 */
	private ImageView weatherIcon;
	/**
	 * Starts as an empty WeatherData and is replaced by the object carried in the weather
	 * response.
	 */
	private WeatherData weather;
	private TextView weatherText, washIndexText, temperatureText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.carwash_index);

		// Must follow setContentView, because loadUserInfo looks up views from that layout.
		loadUserInfo();
	}

	/**
	 * Binds the views and registers this activity as their click listener, then builds the car
	 * area and sends the examples request. Because refreshCarList runs here, all three network
	 * requests are sent during onCreate.
	 */
	private void loadUserInfo() {

		emptyCarLayout = (LinearLayout) findViewById(R.id.emptyCarLayout);
		plateImage = (ImageView) findViewById(R.id.plateImage);
		plateImage.setOnClickListener(this);
		// 当前订单
		lastOrdersList = (ListView) findViewById(R.id.list);

		// 洗车
		washLayout = (LinearLayout) findViewById(R.id.washLayout);
		washLayout.setOnClickListener(this);
		// 打蜡
		waxLayout = (LinearLayout) findViewById(R.id.waxLayout);
		waxLayout.setOnClickListener(this);

		// 添加车辆；车辆信息
		carPager = (ViewPager) findViewById(R.id.carPager);
		carContainer = (FrameLayout) findViewById(R.id.carContainer);
		dotsContainer = (ViewGroup) findViewById(R.id.viewGroup);

		washPriceText = (TextView) findViewById(R.id.washPriceText);
		waxPriceText = (TextView) findViewById(R.id.waxPriceText);
		// Appending an empty string turns the price into a String, so the text overload of setText
		// is used rather than the resource-id overload.
		washPriceText.setText(app.cityInfo.washPrice + "");
		waxPriceText.setText(app.cityInfo.waxPrice + "");

		weatherIcon = (ImageView) findViewById(R.id.weatherIcon);
		weatherText = (TextView) findViewById(R.id.weatherText);
		washIndexText = (TextView) findViewById(R.id.washIndexText);
		temperatureText = (TextView) findViewById(R.id.temperatureText);

		jobLayout = (LinearLayout) findViewById(R.id.jobLayout);
		jobLayout.setOnClickListener(this);
		introLayout = (LinearLayout) findViewById(R.id.introLayout);
		introLayout.setOnClickListener(this);

		weatherLayout = (LinearLayout) findViewById(R.id.weatherLayout);
		weather = new WeatherData();

		refreshCarList();

		requestJobSelection();
	}

	/**
	 * 获取示例列表
	 */
	private void requestJobSelection() {
		RequestParams params = new RequestParams();
		params.put("user_id", prefs.getInt("user_id"));
		params.put("user_token", prefs.getString("user_token"));
		// The answer arrives in onResponse under the same request code, 51.
		RequestSender.send(51, params, this);
	}

	/**
	 * 顶部水平滚动ViewPager车辆管理
	 */

	private void refreshCarList() {
		carList = new ArrayList();
		// The ArrayList created just above is dropped; carList now refers to app.userInfo.carList
		// itself, so it holds whatever that list contains at this moment.
		carList = app.userInfo.carList;

		if (carList.size() > 0) {
			carContainer.setVisibility(View.VISIBLE);
			emptyCarLayout.setVisibility(View.GONE);
			// 按屏幕高度设置车辆管理高度
			int height = app.screenHeight / 3;
			FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) carPager
					.getLayoutParams();
			// The pager height is a third of the screen plus a fixed extra, computed with integer
			// division. For example, 800 gives 266 + 40 = 306, and 1280 gives 426 + 100 = 526.
			if (app.screenHeight < 1280) {
				height = height + 40;
				lp.height = height;
			} else {
				height = height + 100;
				lp.height = height;
			}
			carPager.setLayoutParams(lp);

			setupCarPager();
		} else {
			carContainer.setVisibility(View.GONE);
			emptyCarLayout.setVisibility(View.VISIBLE);

			int height = app.screenHeight / 3;
			FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) emptyCarLayout
					.getLayoutParams();
			// The same rule with smaller extras sizes the empty placeholder. For example, 800
			// gives 266 + 20 = 286, and 1280 gives 426 + 70 = 496.
			if (app.screenHeight < 1280) {
				height = height + 20;
				lp.height = height;
			} else {
				height = height + 70;
				lp.height = height;
			}
			emptyCarLayout.setLayoutParams(lp);

		}
		// 天气
		requestWeather();
		// 上次洗车
		requestLastOrders();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Bundle b = intent.getExtras();
		// Finishes only when the new intent carries isOk set to true; a missing key or a false
		// value leaves the screen open.
		if (b != null && b.containsKey("isOk") && b.getBoolean("isOk")) {
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.washLayout:
			intent.setClass(this, AddCleanActivity.class);
			intent.putExtra("type", 0);
			// The selected car is attached only when at least one car exists, so with no cars
			// AddCleanActivity receives type alone.
			if (carList.size() > 0) {
				intent.putExtra("cardata", (Serializable) carList
						.get(currentPosition));
			}
			startActivity(intent);

			break;
		case R.id.waxLayout:
			intent.setClass(this, AddCleanActivity.class);
			intent.putExtra("type", 1);
			if (carList.size() > 0) {
				intent.putExtra("cardata", (Serializable) carList
						.get(currentPosition));
			}
			startActivity(intent);
			break;
		// defaultLayout sits inside each inflated car page. It and the plate image both open the
		// car-info screen with request code 10, whose result onActivityResult handles.
		case R.id.defaultLayout:
			intent.setClass(this, CarNumInformationActivity.class);
			this.startActivityForResult(intent, 10);
			break;
		case R.id.plateImage:
			intent.setClass(this, CarNumInformationActivity.class);
			this.startActivityForResult(intent, 10);
			break;
		case R.id.jobLayout:
			intent.setClass(this, JobSelectionActivity.class);
			startActivity(intent);
			break;
		case R.id.introLayout:
			intent.setClass(this, WashIntroActivity.class);
			startActivity(intent);
			break;

		default:
			break;
		}
	}

	private void requestLastOrders() {
		RequestParams params = new RequestParams();
		params.put("user_id", prefs.getInt("user_id"));
		params.put("user_token", prefs.getString("user_token"));
		RequestSender.send(50, params, this);
	}

	private void requestWeather() {
		RequestParams params = new RequestParams();
		params.put("user_id", prefs.getInt("user_id"));
		params.put("user_token", prefs.getString("user_token"));
		RequestSender.send(49, params, this);
	}

	/**
	 * Set up ViewPager
	 */
	private void setupCarPager() {
		// Builds one inflated page and one dot per car from carList. With zero cars nothing is
		// touched, so any previous pages and dots stay as they were.
		carCount = carList.size();
		if (carCount != 0) {
			// 清除圆点
			dotsContainer.removeAllViews();
			// Initialize view list
			ArrayList pageViews = new ArrayList();

			// Initialize dot view list
			pageDots = new Button[carList.size()];

			// Set ViewPager adapter
			pagerAdapter = new CarAddPagerAdapter(pageViews, carList, this);

			// Pages are added to pageViews after the list has been handed to the adapter;
			// notifyDataSetChanged at the end runs once every page is in place.
			LayoutInflater inflater = this.getLayoutInflater();
			for (int index = 0; index < carList.size(); index++) {
				CarAddData item = (CarAddData) carList.get(index);
				// Set view
				View view = inflater.inflate(R.layout.car_add, null);

				ImageView icon = ((ImageView) view.findViewById(R.id.carIcon));

				LinearLayout defaultLayout = (LinearLayout) view.findViewById(R.id.defaultLayout);
				defaultLayout.setOnClickListener(this);
				String carUrl = TextUtil.getBrandImageUrl(prefs.getString("static_url"), item.brandId);
				DisplayImageOptions options = new DisplayImageOptions.Builder().showStubImage(R.drawable.icon_defaultcar)
						 .showImageForEmptyUri(R.drawable.icon_defaultcar)
						 .showImageOnFail(R.drawable.icon_defaultcar)
						 .cacheInMemory(true)
						 .cacheOnDisc(true)
						 .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
						  .displayer(new SimpleBitmapDisplayer())
						 .build();
				// A brandId of 999 skips the network load and shows the bundled icon_othercar
				// drawable; any other id loads the brand image built from static_url.
				if(item.brandId == 999){
					icon.setImageDrawable(getResources().getDrawable(R.drawable.icon_othercar));
				}else
				{
					// This activity is passed as the loading listener, but all four of its
					// listener callbacks are empty.
					ImageLoader.getInstance().displayImage(carUrl, icon, options,
							this);
				}				

				view.setOnClickListener(this);

				// Each page carries its CarAddData as its tag.
				view.setTag(item);
				pageViews.add(view);

				// 添加圆点
				Button button = new Button(this);
				// Dots are 12 by 12 pixels with a 10-pixel left margin.
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(12, 12);
				params.leftMargin = 10;
				button.setLayoutParams(params);
				button.setBackgroundResource(R.drawable.first_dotes_select);
				pageDots[index] = button;
				dotsContainer.addView(pageDots[index]);
			}

			// A disabled dot marks the selected page, matching onPageSelected. Page 0 starts
			// selected.
			pageDots[0].setEnabled(false);
			carPager.setAdapter(pagerAdapter);
			carPager.setOnPageChangeListener(this);

			// 只有一辆车时隐藏圆点
			if (carList.size() == 1) {
				dotsContainer.setVisibility(View.GONE);
			} else {
				dotsContainer.setVisibility(View.VISIBLE);
			}
			// 通知adapter改变
			pagerAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	/**
	 * 切换车辆时更新位置点
	 */
	@Override
	public void onPageSelected(int arg0) {
		// Disables the selected dot and enables every other dot. For example, with 3 cars and page
		// 1 selected, dot 1 is disabled and dots 0 and 2 are enabled.
		currentPosition = arg0;
		// set selected color
		pageDots[currentPosition].setEnabled(false);

		for (int i = 0; i < carCount; i++) {
			if (currentPosition != i) {
				pageDots[i].setEnabled(true);
			}
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {

	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {

	}

	/**
	 * 销毁时取消定时器
	 */
	@Override
	protected void onDestroy() {
		// Cancelling the timer also stops timerTask from running after the activity is gone.
		super.onDestroy();
		if (refreshTimer != null) {
			refreshTimer.cancel();
			refreshTimer = null;
		}
	}

	@Override
	public void onResponse(int requestCode, BaseData result) {
		if (progressDialog != null) {
			progressDialog.cancel();
			progressDialog = null;
		}

		if (result != null) {
			if (requestCode == 50) {
				// 上次订单
				LastordersData data = (LastordersData) result;
				lastOrders = new ArrayList();
				lastOrders = data.data;

				// 初始化定时刷新器
				if (refreshTimer == null && !isDestroyed()) {
					refreshTimer = new Timer();
					refreshTimer.schedule(timerTask, 0, 3000);
				}

				// A new adapter is set on every recent-orders answer.
				lastOrdersList.setAdapter(new LastOrdersAdapter(this));
			} else if (requestCode == 49) {
				// 天气
				weather = ((WeatherList) result).data;
				// The weather block is made visible, while the wash-index line is hidden even
				// though it still receives text below.
				weatherLayout.setVisibility(View.VISIBLE);
				washIndexText.setVisibility(View.GONE);

				String weatherUrl = TextUtil.getWeatherUrl(
						prefs.getString("static_url"), weather.picture);
				DisplayImageOptions options = new DisplayImageOptions.Builder().showStubImage(R.drawable.weather_loading)
						 .showImageForEmptyUri(R.drawable.weather_loading)
						 .showImageOnFail(R.drawable.weather_loading)
						 .cacheInMemory(true)
						 .cacheOnDisc(true)
						 .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
						  .displayer(new SimpleBitmapDisplayer())
						 .build();
				ImageLoader.getInstance().displayImage(weatherUrl, weatherIcon,
						options);
				washIndexText.setText("洗车指数：" + weather.wash);
				weatherText.setText(weather.weather);
				temperatureText.setText("气温：" + weather.temperature + "℃");
			} else if (requestCode == 51) {
				// 示例
				JobSelectionResult data = (JobSelectionResult) result;
				// Only a result of 0 replaces the stored examples; any other value leaves
				// ListRegistry.entries as it was.
				if (data.result == 0) {
					saveJobExamples(data.content);
				}
			}
		}
	}

	/**
	 * Clears the shared ListRegistry.entries and refills it in response order. Each item first
	 * gets its small (flag false) and big (flag true) image URLs, built from static_url and its
	 * example_id. An empty list leaves the registry empty.
	 */
	private void saveJobExamples(List content) {
		int count = content.size();

		ListRegistry.entries.clear();
		for (int i = 0; i < count; i++) {
			JobSelectionData item = (JobSelectionData) content.get(i);
			item.small_img_url = TextUtil.getExampleImageUrl(prefs
					.getString("static_url"), item.example_id, false);
			item.big_img_url = TextUtil.getExampleImageUrl(prefs
					.getString("static_url"), item.example_id, true);
			ListRegistry.entries.add(item);
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// The car list is rebuilt, and the weather and recent-orders requests are sent again. If
		// the list shrank, the old index is reset: for example, position 2 with cars reduced to 2
		// becomes 0.
		refreshCarList();
		if (currentPosition >= carList.size()) {
			currentPosition = 0;
		}
		carPager.setCurrentItem(currentPosition);
		Log.v("tester===", "onrestart");

	}

	@Override
	protected void onResume() {
		super.onResume();

		Log.v("tester===", "onresume");
	}

	/*
	 * onActivity回调方法
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Acts only on an OK result with data for request 10. The pager is rebuilt, then moved to
		// the returned position, which defaults to 0 when the extra is missing.
		if (data != null && resultCode == RESULT_OK) {
			if (requestCode == 10) {
				refreshCarList();
				currentPosition = data.getIntExtra("position", 0);
				carPager.setCurrentItem(currentPosition);
				Log.v("tester===", "onActivityResult");
			}
		}
	}

}
