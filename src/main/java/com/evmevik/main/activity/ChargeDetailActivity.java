/*
 * Shows the price breakdown for one order service type and a detailed price table for that
 * service. onCreate reads order details from the launching intent, binds the views, and sends a
 * price request for the current city. It then fills the summary right away from intent extras and
 * app.cityInfo. When the request answers through onResponse, showServicePrices fills an HTML asset
 * template with rows for the same service type and loads it into the WebView. serviceType is the
 * key shared by both paths, and each one switches on it to choose what to show.
 */
package com.evmevik.main.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmevik.main.R;
import com.evmevik.main.data.AirportPriceData;
import com.evmevik.main.data.BaseData;
import com.evmevik.main.data.CarExamineData;
import com.evmevik.main.data.PriceData;
import com.evmevik.main.data.PricesTimes;
import com.evmevik.main.data.ServicePriceData;
import com.evmevik.main.data.ServicePriceResult;
import com.evmevik.main.data.UserCouponData;
import com.evmevik.main.util.RequestParams;
import com.evmevik.main.util.RequestSender;
import com.evmevik.main.util.ResponseListener;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

public class ChargeDetailActivity extends BaseActivity implements ResponseListener {
	
	/**
	 * Service code from the "service_type" extra; updatePrices and showServicePrices both branch
	 * on it, and codes neither switch lists leave their prices at 0 and their HTML table empty.
	 */
	private int serviceType;
	private LinearLayout layoutPriceTop;
	private LinearLayout layoutTimePrice;
	private LinearLayout layoutDrivePrice;
	private LinearLayout layoutFirst;
	private LinearLayout layoutSecond;
	private LinearLayout layoutDriverFee;
	private LinearLayout layoutExamineFee;
	private LinearLayout layoutProxyFee;
	private WebView webDetail;
	
	/**
	 * Price shown as the repair-price line; set from city prices or planePrice depending on
	 * serviceType, and left at 0 when no case sets it.
	 */
	private int basePrice;
	
	/**
	 * Sum before any coupon; for type 16 it is built from the car examine fees instead of
	 * basePrice.
	 */
	private int totalPrice;
	
	private TextView textRepairPrice;
	private TextView textDays;
	private TextView textTotalA;
	private TextView textPriceHalf;
	private TextView textPriceFull;
	private TextView textPriceCoupon;
	private TextView textTotalPrice;
	private TextView textCouponAmount;
	private TextView textFinalPrice;
	private TextView textDriverFee;
	private TextView textExamineFee;
	private TextView textProxyFee;
	/**
	 * For type 2, 0 selects the city's half repair price and any other value the full repair
	 * price.
	 */
	private int orderRoute;
	private UserCouponData coupon;
	private long getTime;
	private long finishTime;
	private double rentDays;
	private int distance;
	/**
	 * Fixed price passed in by the caller; when above 0 it replaces the city price for types 6, 8
	 * and 11, and for type 17 it is always used.
	 */
	private int planePrice;
	/**
	 * Treated as a flag: any non-zero value adds the examine fee for type 16.
	 */
	private int carYear;
	private int needProxy;
	private CarExamineData carExamineData;
	/**
	 * Amount left to pay after the coupon, never below 0.
	 */
	private int payPrice;

	/**
	 * Extras guarded by hasExtra keep their field default of 0 or null when absent; car_year and
	 * need_proxy are read straight with a default of 0.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.charge_detail);
		
		if(getIntent().hasExtra("service_type"))
			serviceType = getIntent().getIntExtra("service_type", 0);
		if(getIntent().hasExtra("coupon_data"))
			coupon = (UserCouponData) getIntent().getSerializableExtra("coupon_data");
		
		if(getIntent().hasExtra("order_route"))
			orderRoute = getIntent().getIntExtra("order_route", 0);
		
		if(getIntent().hasExtra("get_time"))
			getTime = getIntent().getLongExtra("get_time", 0);
		if(getIntent().hasExtra("finish_time"))
			finishTime = getIntent().getLongExtra("finish_time", 0);
		
		if(getIntent().hasExtra("rent_day"))
			rentDays = getIntent().getDoubleExtra("rent_day", 0);
		
		if(getIntent().hasExtra("distance"))
			distance = getIntent().getIntExtra("distance", 0);
		if(getIntent().hasExtra("plane_price"))
			planePrice = getIntent().getIntExtra("plane_price", 0);

		carYear = getIntent().getIntExtra("car_year", 0);
		needProxy = getIntent().getIntExtra("need_proxy", 0);
		
		if(getIntent().hasExtra("car_examine_data"))
			carExamineData = (CarExamineData) getIntent().getSerializableExtra("car_examine_data");
		
		// Views must be bound before updatePrices, which writes to them. The price request
		// finishes later through onResponse, so updatePrices uses only intent extras and city
		// info.
		loadUserInfo();
		
		loadPriceData();
		
		updatePrices();
		
		
	}

	/**
	 * Binds every layout and text view that updatePrices and showServicePrices write to, and sets
	 * up the WebView.
	 */
	private void loadUserInfo() {
		
		layoutPriceTop = (LinearLayout) findViewById(R.id.layout_price_top);
		layoutDrivePrice = (LinearLayout) findViewById(R.id.layout_drive_price);
		
		layoutTimePrice = (LinearLayout) findViewById(R.id.layout_time_price);
		layoutFirst = (LinearLayout) findViewById(R.id.layout_first);
		layoutSecond = (LinearLayout) findViewById(R.id.layout_second);
		layoutDriverFee = (LinearLayout) findViewById(R.id.layout_driver_fee);
		layoutExamineFee = (LinearLayout) findViewById(R.id.layout_examine_fee);
		layoutProxyFee = (LinearLayout) findViewById(R.id.layout_proxy_fee);
		
		textRepairPrice = (TextView) findViewById(R.id.text_repair_price);
		textTotalA = (TextView) findViewById(R.id.text_total_a);
		textDays = (TextView) findViewById(R.id.text_days);
		textTotalA = (TextView) findViewById(R.id.text_total_a);
		textPriceHalf = (TextView) findViewById(R.id.text_price_half);
		textPriceFull = (TextView) findViewById(R.id.text_price_full);
		textPriceCoupon = (TextView) findViewById(R.id.text_price_coupon);
		textTotalPrice = (TextView) findViewById(R.id.text_total_price);
		textCouponAmount = (TextView) findViewById(R.id.text_coupon_amount);
		textFinalPrice = (TextView) findViewById(R.id.text_final_price);
		
		textDriverFee = (TextView) findViewById(R.id.text_driver_fee);
		textExamineFee = (TextView) findViewById(R.id.text_examine_fee);
		textProxyFee = (TextView) findViewById(R.id.text_proxy_fee);
		
		webDetail = (WebView) findViewById(R.id.webview);
		// A plain WebViewClient keeps any page navigation inside this WebView rather than handing
		// it to another app.
		webDetail.setWebViewClient(new WebViewClient());
		// Colour 0 is fully transparent, so the activity background shows behind the HTML.
		webDetail.setBackgroundColor(0);
		
	}

	private void loadPriceData() {
		RequestParams params = new RequestParams();
		params.put("city_id", this.app.cityInfo.cityID);
		// Request code 43 must match the code checked in onResponse.
		RequestSender.send(43, params, this);
		
	}

	/**
	 * Computes the summary from fields only, with no network data, then writes the coupon and
	 * final amounts.
	 */
	private void updatePrices() {
		
		switch(serviceType) {
		case 2:
			if(orderRoute == 0)
				basePrice = app.cityInfo.halfrepairPrice;
			else
				basePrice = app.cityInfo.repairPrice;
			totalPrice = basePrice;
			break;
			
		case 12:	
			basePrice = app.cityInfo.maintainPrice;
			totalPrice = basePrice;
			break;
			
		// Without a fixed price the time-price row is hidden, and basePrice and totalPrice keep
		// their default of 0.
		case 6:
			if(planePrice > 0) {
				basePrice = planePrice;
				totalPrice = basePrice;
				break;
			}
			layoutTimePrice.setVisibility(View.GONE);
			break;
			
		case 8:	
			if(planePrice > 0)
				basePrice = planePrice;
			else
				basePrice = app.cityInfo.washPrice;
			totalPrice = basePrice;
			break;
		
		// Unlike type 8 there is no city fallback, so a planePrice of 0 leaves basePrice at 0.
		case 11:	
			if(planePrice > 0)
				basePrice = planePrice;
			totalPrice = basePrice;
			break;
		
		// The car_examine_data extra must have been passed for this type, since its fees are read
		// directly. Example: driverFee 100 and examineFee 50 with a non-zero carYear and needProxy
		// 0 give a total of 150.
		case 16:
			layoutPriceTop.setVisibility(View.GONE);
			layoutDrivePrice.setVisibility(View.GONE);
			
			layoutDriverFee.setVisibility(View.VISIBLE);
			textDriverFee.setText(carExamineData.driverFee+"");
			totalPrice = carExamineData.driverFee;
			
			if(carYear != 0) {
				layoutExamineFee.setVisibility(View.VISIBLE);
				textExamineFee.setText(carExamineData.examineFee+"");
				totalPrice += carExamineData.examineFee;
			}
			
			if(needProxy != 0) {
				layoutProxyFee.setVisibility(View.VISIBLE);
				textProxyFee.setText(carExamineData.proxyFee+"");
				totalPrice += carExamineData.proxyFee;
			}
			
			break;
		
		case 17:
			layoutTimePrice.setVisibility(View.VISIBLE);
			textDays.setVisibility(View.VISIBLE);
			
			// A rent of exactly 0.5 shows the half-day character; any other value shows only its
			// integer part, so 2.0 gives "(2天)" and 1.5 gives "(1天)".
			String days = rentDays==0.5?"半":(int) rentDays+"";
			textDays.setText("(" + days + "天)");
			
			basePrice = planePrice;
			totalPrice = basePrice;
			
			break;
		}
		
		// Type 16 hid the top and drive price rows above and shows its fees in their own rows
		// instead.
		if(serviceType != 16) {
			textRepairPrice.setText(basePrice+"");
			textTotalPrice.setText(totalPrice+"");
		}
		
		
		if(coupon != null) {
			textCouponAmount.setText(coupon.amount+"");
			
			// The difference is cast to int and floored at 0. Example: a total of 80 with a coupon
			// of 100 gives -20, which becomes 0.
			payPrice = (int) (totalPrice - coupon.amount);
			
			if(payPrice <= 0)
				payPrice = 0;
		} else {
			payPrice = totalPrice;
			textCouponAmount.setText("0");
		}
		textFinalPrice.setText(payPrice+"");
		
	}
	
	/**
	 * Called from onResponse after a successful price request. The template must contain an
	 * element with id "service0", which receives the table rows.
	 */
	private void showServicePrices(ServicePriceData servicePriceData) {
		String templateStr = loadPriceTemplate();
		Document document = Jsoup.parse(templateStr);
		Element element = document.getElementById("service0");
                String html="";
		
		// Each type reads a fixed index in orderPriceList: 12→1, 2→2, 3→3, 4→4, 5→5, 6→6, 8→7,
		// 11→8, 16→9 and 17→10. Only types 8, 11, 16 and 17 check the list size first, and any
		// other type appends an empty string.
		switch (serviceType) {
		case 3:
			html=buildExamineOnlyHtml((PriceData) servicePriceData.orderPriceList.get(3));
			break;
		case 12:
			html=buildMaintenanceHtml((PriceData) servicePriceData.orderPriceList.get(1));
			break;
		case 2:
			html=buildRepairHtml((PriceData) servicePriceData.orderPriceList.get(2));
			break;
		case 4:
			html= buildLongDistanceHtml((PriceData)servicePriceData.orderPriceList.get(4));
			break;
		case 5:
			html=buildCityServiceHtml((PriceData)servicePriceData.orderPriceList.get(5));
			break;
		case 6:
			html=buildAirportHtml((PriceData)servicePriceData.orderPriceList.get(6),servicePriceData.airportPriceList);
			break;
		case 8:
			if(servicePriceData.orderPriceList.size()>7)
				html= buildCarWashHtml((PriceData)servicePriceData.orderPriceList.get(7));
			break;
		case 11:
			if(servicePriceData.orderPriceList.size()>8)
				html= buildJumpStartTireHtml((PriceData)servicePriceData.orderPriceList.get(8));
			break;
		case 16:
                    if(servicePriceData.orderPriceList.size()>9)
                        html= buildInspectionHtml((PriceData)servicePriceData.orderPriceList.get(9));
                    break;
		case 17:
                    if(servicePriceData.orderPriceList.size()>10)
                        html=buildHireDriverHtml((PriceData)servicePriceData.orderPriceList.get(10));
                    break;
		}
                element.append(html);
		templateStr = document.html();
		// A null base URL means the page is loaded from the string alone, with no origin to
		// resolve relative links against.
		webDetail.loadDataWithBaseURL(null, templateStr, "text/html", "utf-8", null);
		webDetail.setBackgroundColor(0);
		
	}

	/**
	 * Produces nothing unless service_open is 1. Otherwise it gives a header, three fixed-price
	 * rows (in-city half day, in-city day, long-distance day) and notes on rest breaks, the daily
	 * distance limit, return fare, lodging and overtime rates.
	 */
	private String buildHireDriverHtml(PriceData priceData) {
		StringBuffer stringBuffer = new StringBuffer();
		if(priceData.service_open==1){

			stringBuffer.append("<tr><th colspan=3>租个司机服务价格</th></tr>");
			stringBuffer.append(String.format("<tr ><td class='item' style='width:100px'>一口价</td><td class='item'>%1$s元</td><td class='item'>半天(市内包含4小时)</td></tr>", priceData.half_incityprice+""));
			stringBuffer.append(String.format("<tr class='title'><td class='item' style='width:100px'>一口价</td><td class='item'>%1$s元</td><td class='item'>一天(市内包含8小时)</td></tr>", priceData.incity_price+""));
			stringBuffer.append(String.format("<tr class='item'><td class='item' style='width:100px'>一口价</td><td class='item'>%1$s元</td><td class='item'>一天(长途包含8小时)</td></tr>", priceData.outcity_price+""));
			stringBuffer.append("<tr><td class='item' colspan='3' style='text-align:left;' >" +
					"<p>&nbsp;&nbsp;&nbsp;&nbsp;*为保证司机师傅行车安全,行车4小时应至少保证休息30分钟;</p>" +
					"<p>&nbsp;&nbsp;&nbsp;&nbsp;*司机每天驾驶不超过600公里,若行程大于600公里,请在下单时相应勾选天数加1天(每1-600公里为1天);</p>" +
					"<p>&nbsp;&nbsp;&nbsp;&nbsp;*单程服务请补贴师傅回程费用;</p>" +
					"<p>&nbsp;&nbsp;&nbsp;&nbsp;*服务中如需住宿,住宿费由客户承担(住宿参考补贴160元/晚);</p>" +
					"<p>&nbsp;&nbsp;&nbsp;&nbsp;*如服务时间超过下单所选时间需额外支付超时费用,市内服务30元/小时,长途服务50元/小时。</p>" +
				"</td></tr>");

		}
		return stringBuffer.toString();
	}
	/**
	 * Requires service_open 1 and a positive driver_price. It gives a header, a column-label row,
	 * the pick-up and delivery fee, the vehicle test fee, and a row marked as floating for the
	 * entrustment letter.
	 */
	private String buildInspectionHtml(PriceData priceData) {
		StringBuffer stringBuffer = new StringBuffer();
		if(priceData.service_open==1&&priceData.driver_price>0){
			stringBuffer.append("<tr><th colspan=3>代年检服务价格</th></tr>");
			stringBuffer.append("<tr ><td class='item' style='width:100px'>价格</td><td class='item'>收费项目</td><td class='item'>详细说明</td></tr>");
			stringBuffer.append(String.format("<tr ><td class='title' style='width:100px'>%1$s元</td><td class='title'>送取车服务费</td><td class='title'>代年检服务费用</td></tr>", priceData.driver_price+""));
			stringBuffer.append(String.format("<tr ><td class='item' style='width:100px'>%1$s元</td><td class='item'>车辆检验费</td><td class='item'>上路行驶6年以上车辆需支付</td></tr>", priceData.examine_price+""));
			stringBuffer.append("<tr ><td class='title' style='width:100px'>浮动</td><td class='title'>代开”车辆检验委托书“</td><td class='title'>不同归属地车辆收费不同</td></tr>");
		}
		return stringBuffer.toString();

	}
	/**
	 * Builds its rows without any open or price check: a jump-start price, a tire-change price and
	 * the service notes.
	 */
	private String buildJumpStartTireHtml(PriceData priceData) {
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append("<tr><th colspan=3>搭电换胎服务价格</th></tr>");
		stringBuffer.append(String.format("<tr class='title'><td  style='width:100px'>一口价</td><td >%1$s元</td><td >搭电服务</td></tr>", priceData.electric_price+""));
		stringBuffer.append(String.format("<tr class='title'><td  style='width:100px'>一口价</td><td >%1$s元</td><td >换胎服务</td></tr>", priceData.tire_price+""));
		stringBuffer.append("<tr><td class='item' colspan='3' style='text-align:left;'>" +
				"<p>1.搭电换胎服务仅针对7座以下车辆提供服务;</p>"+
				"<p>2.搭电服务仅提供电瓶泵电，如因其他原因导致车辆无法启动，您需承担20元师傅出工费用;</p>"+
				"<p>3.换胎服务请确保换胎工具齐全，以便师傅展开作业。</p></td></tr>");
		return stringBuffer.toString();
	}
	private String buildCarWashHtml(PriceData priceData) {
		StringBuffer stringBuffer = new StringBuffer();
		if(priceData.wash_price>0){
			stringBuffer.append("<tr><th colspan=3>上门洗车价格</th></tr>");
			stringBuffer.append(String.format("<tr class='title'><td  style='width:100px'>一口价</td><td >%1$s元</td><td >车辆外车体精洗</td></tr>", priceData.wash_price+""));
			// The second option is the sum of two prices, so wash 30 and deep clean 50 show 80;
			// the wax option uses wax_price on its own.
			stringBuffer.append(String.format("<tr class='title'><td  style='width:100px'>一口价</td><td >%1$s元</td><td >车辆外车体精洗+内饰深度清洁</td></tr>", (priceData.wash_price+priceData.deepclean_price)+""));
			stringBuffer.append(String.format("<tr class='title'><td  style='width:100px'>一口价</td><td >%1$s元</td><td >车辆全方位精洗+精品打蜡</td></tr>", priceData.wax_price+""));
		}
		return stringBuffer.toString();
	}
	/**
	 * Produces nothing when the airport list is null or empty. Otherwise price_times must hold at
	 * least two entries: index 1 fills the pick-up night row and index 0 the drop-off night row.
	 * Each airport gets its own block of rows.
	 */
	private String buildAirportHtml(PriceData priceData, List airportPriceList) {
		StringBuffer stringBuffer = new StringBuffer();
		if(airportPriceList!=null&&airportPriceList.size()>0){
			stringBuffer.append("<tr><th colspan=3>接送机服务价格</th></tr>");
			PricesTimes pricesTimes1=(PricesTimes)priceData.price_times.get(0);
			PricesTimes pricesTimes2=(PricesTimes)priceData.price_times.get(1);
			for (int i = 0; i < airportPriceList.size(); i++) {
				AirportPriceData airportPriceData = (AirportPriceData)airportPriceList.get(i);
				stringBuffer.append(String.format("<tr ><th colspan=3 style='text-align:left;font-weight:bold;'>%1$s</th></tr>",airportPriceData.airport_address));
				stringBuffer.append(String.format("<tr ><td  >一口价</td><td >%1$s元</td><td >包含%2$s公里</td></tr>",airportPriceData.airport_price,airportPriceData.airport_distance));
				stringBuffer.append(String.format("<tr ><td >超程补贴</td><td >%1$s元</td><td >每超过%2$s公里</td></tr>", priceData.dist_price+"",priceData.dist_per+""));
				stringBuffer.append(String.format("<tr ><td >夜间补贴<span>(接机)</span></td><td >%1$s元</td><td >在%2$s-%3$s开始服务</td></tr>", pricesTimes2.price+"",pricesTimes2.begin_time,pricesTimes2.end_time));
				stringBuffer.append(String.format("<tr ><td >夜间补贴<span>(送机)</span></td><td >%1$s元</td><td >在%2$s-%3$s开始服务</td></tr>", pricesTimes1.price+"",pricesTimes1.begin_time,pricesTimes1.end_time));
			}
		}
		return stringBuffer.toString();
	}
	/**
	 * Builds rows for the half-day price, the full-day price and the hourly overtime fee.
	 */
	private String buildCityServiceHtml(PriceData priceData) {
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append("<tr><th colspan=3>市内服务价格</th></tr>");
		stringBuffer.append(String.format("<tr class='title'><td  style='width:100px'>一口价</td><td >%1$s元</td><td >半天(包含4小时)</td></tr>", priceData.price+""));
		stringBuffer.append(String.format("<tr class='title'><td  style='width:100px'>一口价</td><td >%1$s元</td><td >一天(包含8小时)</td></tr>", priceData.price_day+""));
		stringBuffer.append(String.format("<tr ><td  style='width:100px'>超时费</td><td >%1$s元/小时</td><td >超出一口价包含时长后</td></tr>", priceData.time_price+""));
		return stringBuffer.toString();
	}
	/**
	 * Builds rows for the day price, the overtime fee, the per-night lodging subsidy and the
	 * per-kilometre return subsidy.
	 */
	private String buildLongDistanceHtml(PriceData priceData) {
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append("<tr><th colspan=3>长途服务价格</th></tr>");
		stringBuffer.append(String.format("<tr class='title'><td class='item' style='width:100px'>一口价</td><td class='item'>%1$s元</td><td class='item'>一天(包含8小时600公里)</td></tr>", priceData.price_day+""));
		stringBuffer.append(String.format("<tr ><td class='item' style='width:100px'>超时费</td><td class='item'>%1$s元</td><td class='item'>超出一口价后每小时或50公里</td></tr>", priceData.price_time+""));
		stringBuffer.append(String.format("<tr ><td class='item' style='width:100px'>住宿补贴</td><td class='item'>%1$s元/夜</td><td class='item'>只在往返服务中收取</td></tr>", priceData.price_hotel+""));
		stringBuffer.append(String.format("<tr ><td class='item' style='width:100px'>单程交通补贴</td><td class='item'>%1$s元/公里</td><td class='item'>按实际返程距离测算该价格</td></tr>", priceData.price_return+""));
		return stringBuffer.toString();
	}
	private String buildRepairHtml(PriceData priceData) {
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append("<tr><th colspan=3>代维修服务价格</th></tr>");
		stringBuffer.append(String.format("<tr class='title'><td class='item' style='width:100px'>一口价</td><td class='item'>%1$s元</td><td class='item'>包含%2$s公里</td></tr>", priceData.price+"",priceData.dist+""));
		// The send-only option shows half of dist as its included distance.
		stringBuffer.append(String.format("<tr class='title'><td class='item' style='width:100px'>一口价</td><td class='item'>%1$s元(仅送修)</td><td class='item'>包含%2$s公里</td></tr>", priceData.half_price+"",priceData.dist/2+""));
		stringBuffer.append(String.format("<tr ><td class='item' style='width:100px'>超程补贴</td><td class='item'>%1s元</td><td class='item'>每超过%2$s公里</td></tr>", priceData.dist_price+"",priceData.dist_per+""));
		return stringBuffer.toString();
	}
	private String buildMaintenanceHtml(PriceData priceData) {
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append("<tr><th colspan=3>代保养服务价格</th></tr>");
		// time and time_per are divided by 3600 to show hours, so 7200 shows as 2; they and dist
		// must be integral to match the %d specifiers.
		stringBuffer.append(String.format("<tr class='title'><td class='item' style='width:100px'>一口价</td><td class='item'>%1s元</td><td class='item'>包含%2$d小时，%3$d公里</td></tr>", priceData.price+"",priceData.time/3600,priceData.dist));
		stringBuffer.append(String.format("<tr ><td class='item' style='width:100px'>超时补贴</td><td class='item'>%1$s元</td><td class='item'>每超过%2$d小时</td></tr>", priceData.time_price+"",priceData.time_per/3600));
		stringBuffer.append(String.format("<tr ><td class='item' style='width:100px'>超程补贴</td><td class='item'>%1$s元</td><td class='item'>每超过%2$s公里</td></tr>", priceData.dist_price+"",priceData.dist_per+""));
		return stringBuffer.toString();
	}
        /**
         * Builds a two-column table with only a header and one fixed-price row.
         */
        private String buildExamineOnlyHtml(PriceData priceData) {
		StringBuffer stringBuffer = new StringBuffer();		
		stringBuffer.append("<tr><th colspan=2>代年检服务价格</th></tr>");
		stringBuffer.append(String.format("<tr class='title'><td class='item' style='width:100px'>一口价</td><td class='item'>%1$s元</td></tr>", priceData.price+""));
		return stringBuffer.toString();
	}

	/**
	 * Returns null if the asset cannot be opened. If reading fails partway it returns the text
	 * read so far.
	 */
	private String loadPriceTemplate() {
		
		InputStream is;
		try {
			is = this.getResources().getAssets().open("price_detail.html");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		BufferedReader reader = new BufferedReader(new InputStreamReader(is));  
		StringBuilder stringBuilder = new StringBuilder();  
		try {
			String line = null;  
			while ((line = reader.readLine()) != null) {  
				// readLine strips line endings and none are added back, so the lines are joined
				// with no separator.
				stringBuilder.append(line);  
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return stringBuilder.toString();
	}
	@Override
	public void onResponse(int requestCode, BaseData data) {
		if(data == null)
			return;
		if(requestCode == 43) {
			ServicePriceResult result = (ServicePriceResult) data;
			if(result.result == 0) {
				showServicePrices(result.content);
			}
		}
	}
	


}
