/*
 * Shows a service price page for one city. The city comes from intent extras, or falls back to the
 * app's current city or to 上海/321. requestPrices sends request 43 for that city, and a successful
 * reply is merged into the price.html asset and loaded into the WebView. Tapping change_city opens
 * HelpPriceCityActivity for a result; the returned CityData replaces cityId and triggers a new
 * request. progressDialog is shared by requestPrices and onResponse: it is shown only when the
 * send is accepted and cancelled on any response.
 */
package com.evmevik.main.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.evmevik.main.R;
import com.evmevik.main.data.BaseData;
import com.evmevik.main.data.CityData;
import com.evmevik.main.data.PriceData;
import com.evmevik.main.data.Prices;
import com.evmevik.main.data.ServicePriceData;
import com.evmevik.main.data.ServicePriceResult;
import com.evmevik.main.util.DialogUtils;
import com.evmevik.main.util.RequestParams;
import com.evmevik.main.util.RequestSender;
import com.evmevik.main.util.ResponseListener;
import com.evmevik.main.util.TextUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

public class HelpPriceActivity extends BaseActivity implements View.OnClickListener,
		ResponseListener {

	private TextView cityNameView;
	String cityName;
	private int cityId;
	WebView webView;



	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.acitivity_help_price);

		if (getIntent().hasExtra("serviceType")) {
			serviceType = getIntent().getExtras().getInt("serviceType");
		}
		// The name is cut at its first 市, so anything after it is dropped too; a name without 市
		// stays whole.
		if (getIntent().hasExtra("cityName")) {
			cityName = getIntent().getExtras().getString("cityName");
			// drop the "市" suffix from the city name
			cityName = TextUtil.cityPrefix(cityName);
		}
		if (getIntent().hasExtra("cityId")) {
			cityId = getIntent().getExtras().getInt("cityId");
		}

		// With no city name from the intent, any cityId from the intent is replaced too. For
		// example, extras carrying cityId 5 but no cityName end with 321, or with the stored
		// "cur_city_id" when app.city is set.
		if(TextUtil.isEmpty(cityName)){
			cityName = "上海";
			cityId = 321;
			if(!TextUtil.isEmpty(app.city)){
				cityName = TextUtil.cityPrefix(app.city);
				cityId = prefs.getInt("cur_city_id");
			}
		}
		
		cityNameView = (TextView) findViewById(R.id.city_name);
		cityNameView.setText(cityName);
		webView = (WebView) this.findViewById(R.id.content);
		webView.setWebViewClient(new HelpPriceWebViewClient(this));

		webView.getSettings().setJavaScriptEnabled(true);
		
		this.findViewById(R.id.change_city).setOnClickListener(this);
		// The WebView stays blank until onResponse receives a result of 0 for request 43.
		requestPrices();
	}
	
	/**
	 * Price list indices are fixed to template ids: 0 goes to service0, 8 to service11, 9 to
	 * service16 and 10 to service17. Index 0 is read without a size check, so an empty
	 * orderPriceList throws IndexOutOfBoundsException before anything is loaded.
	 */
	private void showServicePrices(ServicePriceData data) {
		

		String html = loadUserInfo();
		Document doc = Jsoup.parse(html);
		
		Element drunkService = doc.getElementById("service0");
		PriceData drunkServicPriceData = (PriceData) data.orderPriceList.get(0);		
		drunkService.append(this.buildDrunkDriverHtml(drunkServicPriceData));

		Element annualInspection = doc.getElementById("service16");
		// Each size check guards exactly the index read after it. For example, a list of 10
		// entries fills service0, service11 and service16 but not service17, which needs 11.
		if( data.orderPriceList.size() > 9){		
			PriceData priceData = (PriceData) data.orderPriceList.get(9);		
			annualInspection.append(this.buildAnnualInspectionHtml(priceData));
		}
		
		Element tireService  = doc.getElementById("service11");
		if(data.orderPriceList.size() > 8){		
			PriceData tireServic = (PriceData) data.orderPriceList.get(8);		
			tireService.append(this.buildTireServiceHtml(tireServic));
		}
		
		Element rentDriverService  = doc.getElementById("service17");
		if(data.orderPriceList.size() > 10){		
			PriceData priceData = (PriceData) data.orderPriceList.get(10);		
			rentDriverService.append(this.buildRentDriverHtml(priceData));
		}

		// The edited document is loaded as a string with no base URL, so the template file is
		// never changed.
		webView.loadDataWithBaseURL(null, doc.html(), "text/html", "utf-8", null);
	}


	/**
	 * Returns an empty string unless service_open is 1, which leaves service17 as the template has
	 * it. Otherwise it builds a header, three fixed-price rows (half day, a day in the city, a
	 * long-distance day) and a notes cell.
	 */
	private String buildRentDriverHtml(PriceData priceData) {
		StringBuffer sb = new StringBuffer();
		if (priceData.service_open == 1) {
			sb.append("<tr><th colspan=3>租个司机服务价格</th></tr>");
			sb.append("<tr ><td class='item' style='width:100px'>一口价</td><td class='item'>"
					+ String.format("%1$s元", priceData.half_incityprice)
					+ "</td><td class='item'>半天(市内包含4小时)</td></tr>");
			
			sb.append("<tr class='title'><td class='item' style='width:100px'>一口价</td><td class='item'>"
					+ String.format("%1$s元", priceData.incity_price)
					+ "</td><td class='item'>一天(市内包含8小时)</td></tr>");
			
			sb.append("<tr class='item'><td class='item' style='width:100px'>一口价</td><td class='item'>"
					+ String.format("%1$s元", priceData.outcity_price)
					+ "</td><td class='item'>一天(长途包含8小时)</td></tr>");
			sb.append("<tr><td class='item' colspan='3' style='text-align:left;' >");


			sb.append(String
					.format("<p>&nbsp;&nbsp;&nbsp;&nbsp;*为保证司机师傅行车安全,行车4小时应至少保证休息30分钟;</p>"));
			sb.append(String
					.format("<p>&nbsp;&nbsp;&nbsp;&nbsp;*司机每天驾驶不超过600公里,若行程大于600公里,请在下单时相应勾选天数加1天(每1-600公里为1天);</p>"));
			
			sb.append(String
					.format("<p>&nbsp;&nbsp;&nbsp;&nbsp;*单程服务请补贴师傅回程费用;</p>"));
			sb.append(String
					.format("<p>&nbsp;&nbsp;&nbsp;&nbsp;*服务中如需住宿,住宿费由客户承担(住宿参考补贴160元/晚);</p>"));
			sb.append(String
					.format("<p>&nbsp;&nbsp;&nbsp;&nbsp;*如服务时间超过下单所选时间需额外支付超时费用,市内服务30元/小时,长途服务50元/小时。</p>"));
			sb.append("</td></tr>");
		}

		return sb.toString();
	}

	
	private String buildTireServiceHtml(PriceData priceData) {
		StringBuffer sb = new StringBuffer();		
		// Both service_open == 1 and a positive electric_price are needed. tire_price is printed
		// as it is, even when it is zero.
		if (priceData.service_open == 1 && priceData.electric_price > 0) {
			sb.append("<tr><th colspan=3>搭电换胎服务价格</th></tr>");
			sb.append("<tr ><td  style='width:100px'>一口价</td><td >"
					+ String.format("%1$s元", priceData.electric_price)
					+ "</td><td >搭电服务</td></tr>");
			
			sb.append("<tr class='title'><td  style='width:100px'>一口价</td><td >"
					+ String.format("%1$s元", priceData.tire_price)
					+ "</td><td >换胎服务</td></tr>");

			sb.append("<tr><td class='item' colspan='3' style='text-align:left;' >");

			sb.append(String
					.format("<p>&nbsp;&nbsp;&nbsp;&nbsp;*搭电换胎服务仅针对7座以下车辆提供服务;</p>"));

			sb.append(String
					.format("<p>&nbsp;&nbsp;&nbsp;&nbsp;*搭电服务仅提供电瓶泵电，如因其他原因导致车辆无法启动，您需承担20元师傅出工费用;</p>"));
			sb.append(String
					.format("<p>&nbsp;&nbsp;&nbsp;&nbsp;*换胎服务请确保换胎工具齐全，以便师傅展开作业。</p>"));
			sb.append("</td></tr>");
		}

		return sb.toString();
	}

	
	private String buildAnnualInspectionHtml(PriceData priceData) {
		StringBuffer sb = new StringBuffer();
		// A positive driver_price is required. When examine_price is also positive, an
		// inspection-fee row comes before the floating-price row, which then takes the 'title'
		// class. Otherwise the floating row follows directly, and its first cell takes 'item'.
		if (priceData.service_open == 1 && priceData.driver_price > 0) {
			sb.append("<tr><th colspan=3>代年检服务价格</th></tr>");
			sb.append("<tr ><td class='item' style='width:100px'>价格</td><td class='item'>收费项目</td><td class='item'>详细说明</td></tr>");
			sb.append("<tr ><td class='title' style='width:100px'>"
					+ String.format("%1$s元", priceData.driver_price)
					+ "</td><td class='title'>送取车服务费</td><td class='title'>代年检服务费用</td></tr>");

			if (priceData.examine_price > 0) {
				sb.append("<tr ><td class='item' style='width:100px'>"
						+ String.format("%1$s元", priceData.examine_price)
						+ "</td><td class='item'>车辆检验费</td><td class='item'>上路行驶6年以上车辆需支付</td></tr>");
				sb.append("<tr ><td class='title' style='width:100px'>"+("浮动")+"</td><td class='title'>"
						+ "代开”车辆检验委托书“</td><td class='title'>"
						+ "不同归属地车辆收费不同" + "</td></tr>");
			} else {
				sb.append("<tr ><td class='item' style='width:100px'>"+("浮动")+"</td><td class='title'>"
						+ "代开”车辆检验委托书“</td><td class='title'>"
						+ "不同归属地车辆收费不同" + "</td></tr>");
			}
		}

		return sb.toString();
	}

	
	/**
	 * Unlike the other builders, this one checks no open flag and always emits a header. The
	 * header's distances come from the first Prices entry, so an empty prices list throws.
	 */
	private String buildDrunkDriverHtml(PriceData priceData) {
		StringBuffer sb = new StringBuffer();
		sb.append("<tr><th colspan=3>酒后代驾价格</th></tr>");
		sb.append("<tr ><td class='item' style='width:100px'>时间段</td><td class='item'>"
				+ String.format("起步费（%1$s公里内）",
						((Prices) priceData.prices.get(0)).dist1)
				+ "</td><td class='item'>"
				+ String.format("%1$s公里以后", ((Prices) priceData.prices.get(0)).dist1)
				+ "</td></tr>");

		String trClass;
		// With three prices, rows 0 and 2 get 'title' and row 1 is plain. With two prices, only
		// row 0 gets 'title'.
		for (int i = 0; i < priceData.prices.size(); i++) {
			Prices price = (Prices) priceData.prices.get(i);
			// the first row, and the third one when there are more than two, are highlighted
			if (i != 0 && !(priceData.prices.size() > 2 && i == 2)) {
				trClass = "";
			} else {
				trClass = "class='title'";
			}

			sb.append("<tr " + trClass + ">");
			sb.append(String.format("<td class='item'>%1$s-%2$s</td>",
					price.start_time, price.end_time));
			sb.append("<td class='item'>" + String.format("%1$s元", price.price0)
					+ "</td>");
			sb.append("<td class='item'>"
					+ String.format("%1$s元/公里", price.price1) + "</td>");
			sb.append("</tr>");
		}

		// The notes cell opens here in both branches. user_insure becomes the leading note only
		// when it is non-empty.
		if (TextUtil.isEmpty(priceData.user_insure)) {
			sb.append("<tr><td class='item' colspan='3' style='text-align:left;'>");
		} else {
			sb.append("<tr><td class='item' colspan='3' style='text-align:left;'><p>&nbsp;&nbsp;&nbsp;&nbsp;*"
					+ priceData.user_insure);
		}
		// wait_free fills both the free limit and the threshold for the charge. For example,
		// wait_free 30 and wait_price0 20 give "累计等候30分钟内免费，满30分钟加收20元".
		sb.append(String
				.format("<p>&nbsp;&nbsp;&nbsp;&nbsp;*司机到达接车地址后至完成代驾任务，累计等候%1$s分钟内免费，满%2$s分钟加收%3$s元",
						priceData.wait_free, priceData.wait_free,
						priceData.wait_price0));
		// A non-empty wait_price2 is appended after a Chinese comma before the paragraph closes.
		sb.append(TextUtil.isEmpty(priceData.wait_price2) ? "</p>" : "，"
				+ priceData.wait_price2 + "</p>");

		// Both branches close the cell and row; range adds one more paragraph first.
		sb.append(!TextUtil.isEmpty(priceData.range) ? String.format(
				"<p>&nbsp;&nbsp;&nbsp;&nbsp;*安师傅服务范围为:%1$s</p></td></tr>",
				priceData.range) : "</td></tr>");

		return sb.toString();
	}
	
	/**
	 * Stays 0 unless the intent carries a "serviceType" extra.
	 */
	int serviceType = 0;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.change_city:

			Intent intent = new Intent();
			intent.setClass(getBaseContext(), HelpPriceCityActivity.class);
			// onActivityResult checks neither this request code nor the result code.
			startActivityForResult(intent, 66);
			break;
		}
	}
	
	@Override
	protected void onActivityResult(final int requestCode, final int resultCode,
			final Intent intent) {

		super.onActivityResult(requestCode, resultCode, intent);
		// Returns when the result carries no intent, so the city and prices stay unchanged. Any
		// non-null intent is read as a city choice.
		if (intent == null) {
			return;
		}

		// Expects a CityData under "city". The shown name and cityId both switch before the new
		// request is sent.
		CityData city = (CityData) intent.getExtras().get("city");
		selectedCity = city;

		cityNameView.setText(selectedCity.cityName);
		cityId = selectedCity.cityID;
		requestPrices();

	}
	
	private CityData selectedCity;


	// reads the price page template from the assets
	private String loadUserInfo() {

		// Returns null if price.html cannot be opened. On a read error, it returns whatever lines
		// were read before it. The stream is closed in the finally block either way.
		InputStream is;
		try {
			AssetManager am = this.getResources().getAssets();
			is = am.open("price.html");

		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}

		BufferedReader reader = new BufferedReader(new InputStreamReader(is));
		StringBuilder builder = new StringBuilder();
		String line;

		try {
			while ((line = reader.readLine()) != null) {
				// readLine strips line endings and none are added back, so template lines are
				// joined directly.
				builder.append(line);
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
		return builder.toString();
	}
	
	private ProgressDialog progressDialog;
	

	private void requestPrices() {
		RequestParams requestParams = new RequestParams();
		// cityId is the only parameter, so the reply depends on the city alone.
		requestParams.put("city_id", cityId);
		boolean sent = RequestSender.send(
				43, requestParams, this);
		// send returning false means no dialog is shown, so onResponse only cancels one that
		// exists.
		if (sent) {
			progressDialog = DialogUtils
					.showProgressDialog(this,
							getString(R.string.prompt_loading_prices),
							null);
		}
	}
	
	@Override
	public void onResponse(int requestCode, BaseData data) {
		// The dialog is cleared before the null check, so a failed response never leaves it open.
		if (progressDialog != null) {
			progressDialog.cancel();
			progressDialog = null;
		}
		
		if (data == null) {
			return;
		}

		if (requestCode == 43) {
			ServicePriceResult result = (ServicePriceResult) data;
			// Any result other than 0 leaves the page as it was.
			if (result.result == 0) {				
				this.showServicePrices(result.content);
				
			}
		
		} 
	}

}
