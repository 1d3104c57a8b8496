/*
 * Shows the details of one order. onCreate reads the order id from the launching intent, binds
 * every view to a field, then sends request 19 with the user id and token read from prefs, and
 * shows a progress dialog while the request runs. The reply arrives in onResponse, which closes
 * the dialog and, when the result code is 0, passes the order to showOrderInfo. That method
 * switches on the service type to pick an icon, label texts and which rows are visible. It then
 * fills the shared address, time, payment and coupon rows and attaches click listeners.
 * showPopupList opens a full-screen list popup over the page.
 */
package com.evmevik.main.activity;

import android.app.ProgressDialog;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evmevik.main.R;
import com.evmevik.main.adapter.ExamineAdapter;
import com.evmevik.main.adapter.ProxyAdapter;
import com.evmevik.main.data.BaseData;
import com.evmevik.main.data.MyOrderData;
import com.evmevik.main.data.MyOrderDataResult;
import com.evmevik.main.util.DialogUtils;
import com.evmevik.main.util.RequestParams;
import com.evmevik.main.util.RequestSender;
import com.evmevik.main.util.ResponseListener;
import com.evmevik.main.util.TextDecorator;
import com.evmevik.main.util.TextUtil;
import com.evmevik.main.view.GridViewInScrollView;

import java.util.List;

/**
 * Acts as its own ResponseListener, so the reply to the order request is delivered to onResponse
 * on this same instance.
 */
public class OrderInfoActivity extends BaseActivity implements ResponseListener {
	private TextView textSectionTitle;
	private FrameLayout layoutLoading;
	private TextView textPayString;
	private TextView textCoupon;
	private LinearLayout layoutWashing;
	private LinearLayout layoutEstimate;
	private TextView textEstimateTime;
	private LinearLayout layoutParking;
	private LinearLayout layoutDeepClean;
	private TextView textDeepClean;
	private LinearLayout layoutAddress;
	private LinearLayout layoutMeetContact;
	private LinearLayout layoutFlight;
	private TextView textAddress;
	private TextView textTime;
	private TextView labelCarInfo;
	private TextView textCarInfo;
	private LinearLayout layoutCarInfo;
	private TextView labelTime;
	private TextView labelAddress;
	private TextView labelContact;
	private TextView textService;
	private LinearLayout layoutService;
	private TextView textDestination;
	private LinearLayout layoutContact;
	private LinearLayout layoutExamine;
	private LinearLayout layoutProxy;
	private TextView textCarMobile;
	private ImageView imageService;
	private LinearLayout layoutRentRow;
	private LinearLayout layoutReturnInfo;
	private LinearLayout layoutRentDays;
	private LinearLayout layoutTrainInfo;
	private LinearLayout layoutShopAddress;
	private TextView textShopAddress;
	private LinearLayout layoutMaintain;
	private LinearLayout layoutMaintainAlt;
	private TextView textTrainNumber;
	private TextView textContacts;
	private TextView textReturnAddress;
	private TextView textRentDays;
	private TextView textEstimateAddress;
	private TextView textShopName;
	private TextView textShopAddressDetail;
	private TextView textPaintCount;
	private LinearLayout layoutPaint;
	private TextView labelShop;
	private Button buttonConfirm;
	private TextView labelCount;
	private LinearLayout layoutReturnContact;
	private TextView textContactMobile;
	private TextView textCarBelong;
	private TextView textExamineYear;
	private GridViewInScrollView gridExamine;
	private ExamineAdapter examineAdapter;
	private ProxyAdapter proxyAdapter;
	private GridViewInScrollView gridProxy;
	private LinearLayout layoutMaintainDetail;
	private LinearLayout layoutMaintainExtra;
	private TextView textBoxName;
	private TextView textEstimateTimeValue;
	private TextView textActionDetail;
	private TextView textAmount;
	/**
	 * Package-visible, unlike the other fields; each call to showPopupList replaces it with a
	 * newly built window.
	 */
	PopupWindow popupWindow;
	/**
	 * Non-null only between a successful send and the next response; onResponse cancels it and
	 * then clears it.
	 */
	private ProgressDialog progressDialog;
	/**
	 * Stays null when the intent carries no "orderId" extra, and is then put into the request as
	 * null.
	 */
	private String orderId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_info);
		
		if(getIntent().hasExtra("orderId")) {
			orderId = getIntent().getStringExtra("orderId");
		}
		
		// Views are bound before the request is sent, so every field is set by the time a response
		// reaches showOrderInfo.
		bindViews();

		loadUserInfo();
	}
	
	/**
	 * Builds the order detail request from the stored user id and user token plus orderId; the
	 * request code must match the one checked in onResponse.
	 */
	private void loadUserInfo() {
		RequestParams params = new RequestParams();
		params.put("user_id", prefs.getInt("user_id"));
		params.put("user_token", prefs.getString("user_token"));
		params.put("order_id", orderId);
		// 19: order detail request
		if (RequestSender.send(19, params, this)) {
			// The dialog is created only when send returns true, so a refused send leaves nothing
			// for onResponse to cancel.
			progressDialog = DialogUtils.showProgressDialog(this, getString(R.string.title_loading_dialog), null);
		}
	}

	/**
	 * Does nothing for a null order. Each branch of the switch only turns rows on or off and fills
	 * them; rows a branch leaves alone keep whatever visibility they already had.
	 */
	private void showOrderInfo(MyOrderData order) {

		if (order != null) {

			// Made visible only once a non-null order has been received.
			layoutLoading.setVisibility(View.VISIBLE);
			
			// The icon resource and both label texts start with defaults that the branches below
			// may override; the labels are applied only after the switch.
			int resource = 0;
			String labelRequestTime = "接车时间";
			String labelAddressTitle = "接车地址";
			int serviceType = order.service_type;
			// Values with no case of their own, such as 9, 10 and 13, fall to default, which sets
			// the icon resource to 0.
			switch (serviceType) {
			case 0:
				resource = 2130837923;
				labelRequestTime = "要求到达时间";
				break;
				
			case 1:
				resource = 2130837928;
				labelAddressTitle = "取车地址";
				labelRequestTime = "取车时间";
				layoutShopAddress.setVisibility(View.VISIBLE);
				textShopAddress.setText(order.shop_address);
				break;
				
			case 2:
				resource = 2130837933;
				labelAddressTitle = "取车地址";
				labelRequestTime = "取车时间";
				layoutShopAddress.setVisibility(View.VISIBLE);
				layoutService.setVisibility(View.VISIBLE);
				// order_route 0 selects the first service text and any other value the second;
				// several branches below test order_route the same way.
				if (order.order_route == 0) {
					textService.setText("仅送修");
				} else {
					textService.setText("全程");
				}
				textShopAddress.setText(order.shop_address);
				break;
				
			case 3:
				labelAddressTitle = "取车地址";
				labelRequestTime = "取车时间";
				// Reuses the car info row to show the plate number under a different label.
				layoutCarInfo.setVisibility(View.VISIBLE);
				labelCarInfo.setText("车牌号码");
				textCarInfo.setText(order.car_number);
				resource = 2130837924;
				break;
				
			case 4:
				layoutRentRow.setVisibility(View.VISIBLE);
				layoutRentDays.setVisibility(View.VISIBLE);
				textEstimateAddress.setText(order.estimate_address);
				textRentDays.setText(order.rent_days + "天");
				resource = 2130837926;
				labelRequestTime = "接车时间";
				break;
				
			case 5:
				resource = 2130837927;
				layoutEstimate.setVisibility(View.VISIBLE);
				if (!TextUtil.isEmpty(order.estimate_time)) {
					// Keeps only the first 16 characters, so a non-empty value must be at least
					// that long; an empty value leaves the row's previous text in place.
					textEstimateTime.setText(order.estimate_time.substring(0, 16));
				}
				labelRequestTime = "接车时间";
				break;
				
			case 6:
				resource = 2130837931;
				labelAddressTitle = "取车地址";
				layoutContact.setVisibility(View.VISIBLE);
				// In route 0 the address row is hidden and order.address goes to the destination
				// row; otherwise return_address goes there and the train number row is shown
				// instead of the return rows.
				if (order.order_route == 0) {
					labelRequestTime = "送机时间";
					layoutAddress.setVisibility(View.GONE);
					layoutFlight.setVisibility(View.VISIBLE);
					layoutReturnInfo.setVisibility(View.VISIBLE);
					layoutReturnContact.setVisibility(View.VISIBLE);
					labelContact.setText("还车联络");
					textDestination.setText(order.address);
					textContacts.setText(order.contacts_mobile);
					textReturnAddress.setText(order.return_address);
					textCarMobile.setText(order.car_mobile);
				} else {
					labelRequestTime = "接机时间";
					layoutMeetContact.setVisibility(View.VISIBLE);
					layoutFlight.setVisibility(View.VISIBLE);
					layoutTrainInfo.setVisibility(View.VISIBLE);
					labelContact.setText("接机联络");
					textContactMobile.setText(order.contacts_mobile);
					textDestination.setText(order.return_address);
					textTrainNumber.setText(order.train_number);
					textCarMobile.setText(order.car_mobile);
				}
				break;
				
			case 7:
				resource = 2130837925;
				labelRequestTime = "接车时间";
				break;
				
			case 8:
				resource = 2130837922;
				labelAddressTitle = "停放地址";
				// Hides the parking row and shows car info as plate, brand, model and color joined
				// by single spaces.
				layoutParking.setVisibility(View.GONE);
				layoutCarInfo.setVisibility(View.VISIBLE);
				labelCarInfo.setText("车辆信息");
				layoutContact.setVisibility(View.VISIBLE);
				labelContact.setText("联系电话");

				layoutService.setVisibility(View.VISIBLE);
				layoutWashing.setVisibility(View.VISIBLE);
				layoutDeepClean.setVisibility(View.VISIBLE);
				textCarInfo.setText(order.car_number + " " + order.brand_name + " " + order.model_name + " " + order.color);
				textCarMobile.setText(order.contacts_mobile);
				if (order.order_route == 0) {
					textService.setText("洗车");
				} else {
					textService.setText("洗车打蜡");
				}
				// deep_clean 0 shows the first answer and any other value the second.
				if (order.deep_clean == 0) {
					textDeepClean.setText("否");
				} else {
					textDeepClean.setText("是");
				}
					
				if (!TextUtil.isEmpty(order.estimate_time)) {
					textEstimateTimeValue.setText(order.estimate_time.substring(0, 16));
				}
				labelRequestTime = "接车时间";
				break;
				
			case 11:
				resource = 2130837932;
				labelAddressTitle = "救援地址";
				labelRequestTime = "救援时间";
				layoutContact.setVisibility(View.VISIBLE);
				labelContact.setText("联系电话");
				textCarMobile.setText(order.contacts_mobile);
				layoutService.setVisibility(View.VISIBLE);
				if (order.order_route == 0) {
					textService.setText("搭电");
				} else {
					textService.setText("换胎");
				}
				break;
				
			case 12:
				// With maintain_only 1 the address, parking and both maintain rows are hidden and
				// the section title changes. The shared block after the switch is also skipped, so
				// time, address, payment and coupon are not filled for this case.
				if (order.maintain_only == 1) {
					layoutAddress.setVisibility(View.GONE);
					layoutParking.setVisibility(View.GONE);
					layoutMaintain.setVisibility(View.GONE);
					layoutMaintainAlt.setVisibility(View.GONE);
					layoutMaintainDetail.setVisibility(View.VISIBLE);
					layoutMaintainExtra.setVisibility(View.VISIBLE);
					textSectionTitle.setText("保养明细");
					textBoxName.setText(order.box_name);
					// The amount is prefixed with the currency sign and appended as is, with no
					// formatting.
					textAmount.setText("￥" + order.amount);
					labelRequestTime = "接车时间";
					resource = 2130837928;
				} else {
					labelAddressTitle = "取车地址";
					labelRequestTime = "取车时间";
					layoutShopAddress.setVisibility(View.VISIBLE);
					layoutMaintainDetail.setVisibility(View.VISIBLE);
					layoutMaintainExtra.setVisibility(View.VISIBLE);
					textBoxName.setText(order.box_name);
					textShopAddress.setText(order.shop_address);
					textAmount.setText("￥" + order.amount);
					resource = 2130837928;
				}
				break;
				
			case 14:
				// Unlike type 12, maintain_only 1 here does not skip the shared block after the
				// switch, so the address label and text are still written there.
				if (order.maintain_only == 1) {
					layoutAddress.setVisibility(View.GONE);
					labelAddressTitle = "接车地址";
				} else {
					labelAddressTitle = "取车地址";
					layoutAddress.setVisibility(View.VISIBLE);
					// The shared block after the switch writes the same value to this text again.
					textAddress.setText(order.address);
				}
				
				layoutMaintainDetail.setVisibility(View.GONE);
				layoutMaintainExtra.setVisibility(View.GONE);
				layoutPaint.setVisibility(View.VISIBLE);
				buttonConfirm.setVisibility(View.VISIBLE);
				
				labelShop.setText("已选择喷漆店面:");
				labelCount.setText("已选择喷漆面数:");
				textShopName.setText(order.shop_name);
				textShopAddressDetail.setText(order.shop_address);
				// The count row shows paint_count followed by a unit suffix.
				textPaintCount.setText(order.paint_count + "个面");
				labelRequestTime = "预约时间";
				resource = 2130837930;
				break;
				
			case 15:
				resource = 2130837921;
				labelRequestTime = "预约时间";
				
				if (order.maintain_only == 1) {
					layoutAddress.setVisibility(View.GONE);
				} else {
					labelAddressTitle = "取车地址";
					layoutAddress.setVisibility(View.VISIBLE);
					textAddress.setText(order.address);
				}
				
				layoutMaintainDetail.setVisibility(View.GONE);
				layoutMaintainExtra.setVisibility(View.GONE);
				layoutPaint.setVisibility(View.VISIBLE);
				buttonConfirm.setVisibility(View.VISIBLE);
				
				labelShop.setText("已选择服务店面:");
				labelCount.setText("已选择车辆座数:");
				textShopName.setText(order.shop_name);
				textShopAddressDetail.setText(order.shop_address);
				// Reuses the paint count row to show the seat count with its own suffix.
				textPaintCount.setText(order.car_seat + "座");
				break;
				
			case 16:
				layoutExamine.setVisibility(View.VISIBLE);
				textCarBelong.setText(order.car_belong);
				// examine_year 0 picks the first label and any other value the second.
				String examineYear = order.examine_year == 0 ? "6年以内车辆" : "6年以上车辆";
				textExamineYear.setText(examineYear);
				// A new adapter is built on each call. The data is set after the adapter is
				// attached, so notifyDataSetChanged is what makes the grid redraw.
				examineAdapter = new ExamineAdapter(this, 1);
				gridExamine.setAdapter(examineAdapter);
				examineAdapter.setExamines(order.examineList);
				examineAdapter.notifyDataSetChanged();
				
				// The proxy grid is shown only when need_proxy is 1 and the list holds at least
				// one entry.
				if (order.need_proxy == 1 && order.proxyList.size() > 0) {
					layoutProxy.setVisibility(View.VISIBLE);
					proxyAdapter = new ProxyAdapter(this, 1);
					gridProxy.setAdapter(proxyAdapter);
					proxyAdapter.setProxies(order.proxyList);
					proxyAdapter.notifyDataSetChanged();
				}
				labelRequestTime = "取车时间";
				labelAddressTitle = "取车地址";
				resource = 2130837924;
				break;
				
			case 17:
				layoutService.setVisibility(View.VISIBLE);
				layoutRentDays.setVisibility(View.VISIBLE);
				// Example: a newrent_days of 0.5 shows the half-day text, 3.0 shows "3", and 2.5
				// is truncated by the int cast to "2".
				String rent_days = order.newrent_days == 0.5 ? "半" : "" + (int)order.newrent_days;
				textRentDays.setText(rent_days + "天");
				String serviceName = order.order_route == 0 ? "市内服务" : "长途服务";
				textService.setText(serviceName);
				labelRequestTime = "接车时间";
				resource = 2130837929;
				break;
				
			default:
				labelRequestTime = "接车时间";
				resource = 0;
				break;
			}

			// When the default branch ran, this receives 0 rather than a drawable id.
			imageService.setImageResource(resource);
			
			// Skipped only for type 12 with maintain_only 1. For example, type 12 with
			// maintain_only 0, or type 14 with maintain_only 1, still run this block.
			if (order.service_type != 12 || order.maintain_only != 1) {
				labelAddress.setText(labelAddressTitle);
				textAddress.setText(order.address);
				labelTime.setText(labelRequestTime);
				// just_request takes precedence, and reservation_time trimmed to 16 characters is
				// the fallback; if both are empty, the time text is left unchanged.
				if (!TextUtil.isEmpty(order.just_request)) {
					textTime.setText(order.just_request);
				} else if (!TextUtil.isEmpty(order.reservation_time)) {
					textTime.setText(order.reservation_time.substring(0, 16));
				}
				textPayString.setText(order.pay_string);
				// When coupon_data is empty, a fixed zero-amount text is shown instead.
				if (!TextUtil.isEmpty(order.coupon_data)) {
					textCoupon.setText(order.coupon_data);
				} else {
					textCoupon.setText("0元");
				}
			}
			
			// Both listeners are attached for every service type, including when the confirm
			// button stays hidden; each one is given this activity and the order.
			textActionDetail.setOnClickListener(new OrderInfoMaintainClickListener(this, order));
			
			buttonConfirm.setOnClickListener(new OrderInfoCallShopListener(this, order));
		}
	}
	
	/**
	 * Inflates the popup layout into a window that fills the screen, then fills its list with a
	 * MaintainItemAdapter2 over the given untyped list.
	 */
	void showPopupList(List list) {
		View popupView = LayoutInflater.from(this).inflate(R.layout.fragment_popup, null);
		ListView listView = (ListView) popupView.findViewById(R.id.fragment_popup_list);
		ImageView buttonDismiss = (ImageView) popupView.findViewById(R.id.fragment_popup_dismiss);
		popupWindow = new PopupWindow(popupView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// On older Android versions a PopupWindow needs a background drawable for outside touches
		// to dismiss it, so this is set together with setOutsideTouchable.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		if (popupWindow.isShowing()) {
			popupWindow.dismiss();
		} else {
			popupWindow.showAtLocation(buttonDismiss, Gravity.FILL, 0, 0);
		}
		// The dismiss button's listener is given this activity rather than the window itself.
		buttonDismiss.setOnClickListener(new OrderInfoDismissListener(this));
		MaintainItemAdapter2 adapter = new MaintainItemAdapter2(this, list);
		listView.setAdapter(adapter);
	}

	/**
	 * Looks up each view once and stores it in its field; only textShopAddress is looked up
	 * without an R.id constant.
	 */
	private void bindViews() {

		textSectionTitle = (TextView) findViewById(R.id.section_text_title);
		layoutLoading = (FrameLayout) findViewById(R.id.layout_loading);
		imageService = (ImageView) findViewById(R.id.image_service_type);
		layoutAddress = (LinearLayout) findViewById(R.id.layout_address);
		layoutRentRow = (LinearLayout) findViewById(R.id.layout_rent_car_address);
		layoutMeetContact = (LinearLayout) findViewById(R.id.layout_meet_contact);
		layoutFlight = (LinearLayout) findViewById(R.id.layout_flight);
		layoutParking = (LinearLayout) findViewById(R.id.layout_parking);
		layoutCarInfo = (LinearLayout) findViewById(R.id.layout_car_info);
		layoutReturnInfo = (LinearLayout) findViewById(R.id.layout_return_info);
		layoutReturnContact = (LinearLayout) findViewById(R.id.layout_return_contact);
		layoutRentDays = (LinearLayout) findViewById(R.id.layout_rent_days);
		layoutTrainInfo = (LinearLayout) findViewById(R.id.layout_train_info);
		layoutContact = (LinearLayout) findViewById(R.id.layout_contact);
		layoutShopAddress = (LinearLayout) findViewById(R.id.layout_shop_address);
		layoutService = (LinearLayout) findViewById(R.id.layout_service);
		layoutEstimate = (LinearLayout) findViewById(R.id.layout_estimate_return_time);
		layoutWashing = (LinearLayout) findViewById(R.id.layout_wash_car_time);
		layoutDeepClean = (LinearLayout) findViewById(R.id.layout_deep_clean);
		layoutMaintain = (LinearLayout) findViewById(R.id.layout_maintain);
		layoutMaintainAlt = (LinearLayout) findViewById(R.id.layout_maintain_alt);
		
		layoutExamine = (LinearLayout) findViewById(R.id.layout_examine);
		layoutProxy = (LinearLayout) findViewById(R.id.layout_proxy);
		
		// 地址text
		labelAddress = (TextView) findViewById(R.id.text_address_title);
		textAddress = (TextView) findViewById(R.id.text_address);
		textEstimateAddress = (TextView) findViewById(R.id.text_rent_car_address);
		
		textContactMobile = (TextView) findViewById(R.id.text_contact_mobile);
		textDestination = (TextView) findViewById(R.id.text_destination);
		labelTime = (TextView) findViewById(R.id.text_time_title);
		textTime = (TextView) findViewById(R.id.text_time);
		labelCarInfo = (TextView) findViewById(R.id.text_car_info_title);
		textCarInfo = (TextView) findViewById(R.id.text_car_info);
		
		textContacts = (TextView) findViewById(R.id.text_contacts);
		textReturnAddress = (TextView) findViewById(R.id.text_return_address);
		textRentDays = (TextView) findViewById(R.id.text_rent_days);
		textTrainNumber = (TextView) findViewById(R.id.text_train_num);
		labelContact = (TextView) findViewById(R.id.text_contact_title);
		textCarMobile = (TextView) findViewById(R.id.text_car_contact_mobile);
		// Looked up by a raw numeric id instead of a named R.id constant.
		textShopAddress = (TextView) findViewById(2131100120);
		
		textService = (TextView) findViewById(R.id.text_service);
		textEstimateTime = (TextView) findViewById(R.id.text_estimate_time);
		textDeepClean = (TextView) findViewById(R.id.text_deep_clean);
		textEstimateTimeValue = (TextView) findViewById(R.id.text_estimated_return_time);
		textPayString = (TextView) findViewById(R.id.text_pay_amount);
		textCoupon = (TextView) findViewById(R.id.text_coupon);
		
		layoutMaintainDetail = (LinearLayout) findViewById(R.id.layout_maintain_detail);
		layoutMaintainExtra = (LinearLayout) findViewById(R.id.layout_maintain_extra);
		textBoxName = (TextView) findViewById(R.id.text_maintain_box);
		textActionDetail = (TextView) findViewById(R.id.text_action_detail);
		// Underlined once at bind time, before showOrderInfo attaches its click listener.
		TextDecorator.underline(textActionDetail);
		textAmount = (TextView) findViewById(R.id.text_amount);
		
		layoutPaint = (LinearLayout) findViewById(R.id.layout_paint_wash);
		
		textShopName = (TextView) findViewById(R.id.text_shop_name);
		textShopAddressDetail = (TextView) findViewById(R.id.text_shop_address_detail);
		textPaintCount = (TextView) findViewById(R.id.text_paint_count);
		
		buttonConfirm = (Button) findViewById(R.id.button_confirm);
		labelShop = (TextView) findViewById(R.id.text_label_shop_name);
		labelCount = (TextView) findViewById(R.id.text_label_paint_count);
		
		textCarBelong = (TextView) findViewById(R.id.text_car_belong);
		textExamineYear = (TextView) findViewById(R.id.text_examine_year);
		gridExamine = (GridViewInScrollView) findViewById(R.id.grid_examine);
		gridProxy = (GridViewInScrollView) findViewById(R.id.grid_proxy);
		

	}

	@Override
	public void onResponse(int requestCode, BaseData resultData) {
		if (progressDialog != null) {
			progressDialog.cancel();
			progressDialog = null;
		}
		if(resultData == null) {
			return;
		}
		// Only code 19 is handled, and its data is cast to MyOrderDataResult, so that request must
		// always produce that type.
		if(requestCode == 19) {
			MyOrderDataResult result = (MyOrderDataResult)resultData;
			// A nonzero result leaves the page as it was laid out, with no message shown.
			if (result.result == 0) {
				showOrderInfo(result.content);
			}
		}
		
	}
}
