/*
 * Builds and sends an order for service type 7 from choices held in this activity's fields.
 * onCreate fills the screen from stored preferences and app.userInfo: the pay mode, the coupons
 * usable for this service, a default start time and the most recently used address for the current
 * city. The pay and coupon rows share one option wheel whose meaning popupMode selects, and both
 * pickers share one PopupWindow field; confirming writes the choice into fields such as payType,
 * couponData and requestTime. Submit needs an address and a time, then a three-option popup sends
 * the order with a match value. On success the address is saved to history and the user either
 * goes to driver selection or sees a dialog that closes the screen.
 */
package com.evmevik.main.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.evmevik.main.adapter.ObjectArrayWrapper;
import com.evmevik.main.data.AddOrderResult;
import com.evmevik.main.data.AddressData;
import com.evmevik.main.data.BaseData;
import com.evmevik.main.data.UserCouponData;
import com.evmevik.main.util.DialogUtils;
import com.evmevik.main.util.JsonUtils;
import com.evmevik.main.util.RequestParams;
import com.evmevik.main.util.RequestSender;
import com.evmevik.main.util.ResponseListener;
import com.evmevik.main.util.TextDecorator;
import com.evmevik.main.util.TextUtil;
import com.evmevik.main.view.WheelView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Order screen for service type 7. The user picks a departure address, a start time, a coupon and
 * a payment mode, then submits through RequestSender; the reply arrives in onResponse.
 */
public class FamilyActivity extends BaseActivity
  implements View.OnClickListener, ResponseListener
{
  /**
   * Set to 1 only by the middle option of the submit popup; a successful reply then opens
   * ChooseDriverActivity instead of the confirmation dialog.
   */
  int chooseDriverFlag;
  private Button confirmButton;
  private Button cancelButton;
  private Button timeConfirmButton;
  private Button timeCancelButton;
  PopupWindow actionPopup;
  private TextView thirdActionText;
  private TextView firstActionText;
  private TextView secondActionText;
  private TextView titleText;
  private boolean firstLoad = true;
  private View addressRow;
  private View timeRow;
  private View couponRow;
  private View payRow;
  private View submitButton;
  private TextView priceText;
  private TextView shareText;
  private TextView helpPriceText;
  private TextView descText;
  private TextView timeText;
  private TextView couponNameText;
  private TextView couponValidText;
  private TextView payTypeText;
  private TextView balanceText;
  private ImageView payArrow;
  private ImageView couponArrow;
  private View serviceInfoRow;
  private WheelView optionWheel;
  /**
   * Built only when the pay mode is 0: index 0 holds the account option text and index 1 cash, and
   * the pay popup maps the chosen index straight to payType.
   */
  private String[] payOptions;
  private int selectedPayIndex = 0;
  /**
   * Sent as pay_type: 0 for the account option, 1 for cash.
   */
  private int payType = 0;
  /**
   * Holds only the coupons kept by the filter in loadUserInfo; selectedCouponIndex points into
   * this list.
   */
  private List couponList;
  private int selectedCouponIndex = 0;
  private LinearLayout noCouponLayout;
  private LinearLayout couponLayout;
  /**
   * 1 while the option wheel lists pay options, 2 while it lists coupons; setupOptionWheel and the
   * shared confirm case both branch on it.
   */
  private int popupMode;
  int currentHour;
  int defaultMinuteIndex;
  /**
   * Holds whichever popup, time or option, was opened last, so the confirm and cancel cases
   * dismiss that one.
   */
  private PopupWindow popupWindow;
  /**
   * Epoch seconds as a decimal string, or "0" when the chosen moment is already past; it stays
   * unset until the time picker is confirmed, which the submit check relies on.
   */
  private String requestTime;
  /**
   * The dataID of the chosen coupon, or empty when the user has none; sent as coupon_data.
   */
  private String couponData = "";
  private AddressData selectedAddress = null;
  private ProgressDialog progressDialog;
  WheelView dayWheel;
  WheelView hourWheel;
  WheelView minuteWheel;
  /**
   * Parallel to dayLabels by index: 31 dates in yyyy-MM-dd form, today first, so a day index
   * always maps to a parseable date.
   */
  List dateList = new ArrayList();
  /**
   * Filled with "00" to "23", so an hour index equals the hour itself.
   */
  private String[] hourLabels = new String[24];
  private String[] minuteLabels = { "00", "15", "30", "45" };
  String[] dayLabels = new String[31];
  /**
   * Together with hourIndex and minuteIndex this is the default slot computed in initTimeData; the
   * wheels start there and updateRequestTime reads these three fields.
   */
  int dayIndex = 0;
  int hourIndex;
  int minuteIndex;

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(2130903076);
    addressRow = findViewById(2131099665);
    addressRow.setOnClickListener(this);
    timeRow = findViewById(2131099689);
    timeRow.setOnClickListener(this);
    couponRow = findViewById(2131099934);
    couponRow.setOnClickListener(this);
    payRow = findViewById(2131099931);
    payRow.setOnClickListener(this);
    priceText = ((TextView)findViewById(2131099709));
    priceText.setOnClickListener(this);
    TextDecorator.underline(priceText);
    shareText = ((TextView)findViewById(2131099940));
    shareText.setOnClickListener(this);
    TextDecorator.underline(shareText);
    descText = ((TextView)findViewById(2131099696));
    couponNameText = ((TextView)findViewById(2131099937));
    couponValidText = ((TextView)findViewById(2131099938));
    noCouponLayout = ((LinearLayout)findViewById(2131099939));
    timeText = ((TextView)findViewById(2131099690));
    couponLayout = ((LinearLayout)findViewById(2131099935));
    payTypeText = ((TextView)findViewById(2131099932));
    payRow = findViewById(2131099931);
    payRow.setOnClickListener(this);
    balanceText = ((TextView)findViewById(2131099933));
    balanceText.setOnClickListener(this);
    TextDecorator.underline(balanceText);
    couponArrow = ((ImageView)findViewById(2131099688));
    helpPriceText = ((TextView)findViewById(2131099698));
    helpPriceText.setOnClickListener(this);
    TextDecorator.underline(helpPriceText);
    payArrow = ((ImageView)findViewById(2131099685));
    titleText = ((TextView)findViewById(2131099663));
    // The pay mode comes from the user's profile; updatePayType builds payOptions, which the pay
    // popup needs.
    payType = app.userInfo.payType;
    updatePayType(this.payType);
    // Runs after the coupon views are looked up, since it writes to them straight away.
    loadUserInfo();
    // Fills dateList and the label arrays that showTimePicker and updateRequestTime depend on.
    initTimeData();
    loadHistoryAddress();
    submitButton = findViewById(2131099699);
    submitButton.setOnClickListener(this);
    serviceInfoRow = findViewById(2131099712);
    serviceInfoRow.setOnClickListener(this);
  }

  void updatePayType(int payMode) {
    if (payMode == 0) {
      payArrow.setVisibility(View.VISIBLE);
      String payText = prefs.getString("payString");
      String balance = prefs.getString("balance");

      // With a stored balance of "12.5" the stored pay text gets "(余额￥12.5)" appended; a balance
      // of zero or less, or a pay text of 后付费, leaves it as stored.
      if ((!TextUtil.isEmpty(balance)) && (Float.parseFloat(balance) > 0.0F) && (!payText.equals("后付费")))
      {
    	payText += "(余额￥" + balance + ")";
      }
      payTypeText.setText(payText);
      payOptions = new String[2];
      payOptions[0] = payText;
      payOptions[1] = "现金支付";
    } else {
      // For any other mode the arrow is hidden and payOptions is not built; the pay row click
      // returns early when the profile pay type is 1.
      payArrow.setVisibility(View.GONE);
      payTypeText.setText(2131296381);
    }
  }

  private void loadUserInfo()
  {
    List couponList = app.userInfo.couponList;
    this.couponList = new ArrayList();
    if (couponList.size() > 0) {
      for (int i = 0; i < couponList.size(); ++i) {
        int type = ((UserCouponData)couponList.get(i)).coupon_service;

        // Keeps a coupon when its service is 7, or when its service is 9 and isActive is 1; a
        // service-9 coupon with isActive 0 is skipped.
        if ((type != 7) && ((type != 9) || (((UserCouponData)couponList.get(i)).isActive != 1)))
          continue;
        this.couponList.add((UserCouponData)couponList.get(i));
      }
    }

    // The first kept coupon is preselected, so an order carries it unless another is chosen in the
    // coupon popup.
    if (this.couponList.size() > 0) {
      UserCouponData couponData = (UserCouponData)this.couponList.get(0);

      this.noCouponLayout.setVisibility(View.GONE);
      this.couponLayout.setVisibility(View.VISIBLE);

      this.couponArrow.setVisibility(View.VISIBLE);

      this.couponNameText.setText(couponData.couponName);

      StringBuilder dateText = new StringBuilder();
      // Only the first ten characters of availableTime are shown after 有效期.
      dateText.append("有效期").append(couponData.availableTime.substring(0, 10));

      this.couponValidText.setText(dateText.toString());

      this.couponData = couponData.dataID;
    } else {
      this.noCouponLayout.setVisibility(View.VISIBLE);
      this.couponLayout.setVisibility(View.GONE);

      this.couponArrow.setVisibility(View.GONE);
      this.couponNameText.setText("");
      this.couponValidText.setText("");
      this.couponData = "";
    }
  }

  private void loadHistoryAddress() {
    // History is kept per city under history_address plus the current city ID, as a JSON array
    // with the newest address first.
    String addresses = prefs.getString("history_address" + app.cityInfo.cityID);

    if (TextUtil.isEmpty(addresses)) {
      return;
    }
    try
    {
      JSONArray contacts = new JSONArray(addresses);
      // An empty array makes get(0) throw JSONException, which is caught, so no address is
      // preselected; a missing field ends the same way.
      JSONObject obj = (JSONObject)contacts.get(0);

      AddressData data = new AddressData();
      data.address = obj.getString("address");
      data.city = obj.getString("city");
      data.cityId = obj.getInt("cityId");
      data.name = obj.getString("name");
      data.longitude = obj.getDouble("longitude");
      data.latitude = obj.getDouble("latitude");
      data.phoneNum = obj.getString("phoneNum");

      this.selectedAddress = data;

      // The text before 市 is shown: "X市" becomes "X"; a city without 市 is shown whole.
      showAddressText(TextUtil.cityPrefix(this.selectedAddress.city) + "," + this.selectedAddress.name + "(" + this.selectedAddress.address + ")");
    } catch (JSONException e) {
    }
  }

  private void showAddressText(String address) {
    TextView addressText = (TextView)findViewById(2131099666);
    addressText.setText(address);
    addressText.setTextColor(getResources().getColor(2131165220));
  }

  private void saveAddressHistory(String key, AddressData address) {
    // The new address goes first so that loadHistoryAddress, which reads index 0, preselects it
    // next time.
    List addresses = new ArrayList();
    addresses.add(address);
    String data = prefs.getString(key);
    if (!TextUtil.isEmpty(data)) {
      try {
        JSONArray contacts = new JSONArray(data);

        for (int i = 0; i < contacts.length(); ++i) {
          JSONObject obj = (JSONObject)contacts.get(i);

          AddressData data1 = new AddressData();
          data1.address = obj.getString("address");
          data1.city = obj.getString("city");
          data1.cityId = obj.getInt("cityId");
          data1.name = obj.getString("name");
          data1.longitude = obj.getDouble("longitude");
          data1.latitude = obj.getDouble("latitude");
          data1.phoneNum = obj.getString("phoneNum");

          // Duplicates are matched only on the address text; an older entry with the same text is
          // dropped, leaving one copy at the front.
          if (!address.address.equals(data1.address)) {
            addresses.add(data1);
          }
          // Stops once the list exceeds 8, so at most 9 addresses are written: the new one plus 8
          // older ones.
          if (addresses.size() > 8)
            break;
        }
      }
      catch (JSONException e)
      {
      }
    }
    // If a stored entry failed to parse, entries read before it are still written back and the
    // rest are dropped.
    prefs.putString(key, JsonUtils.toJson(addresses));
  }

  @Override
  public void onClick(View v) {
    int id = v.getId();
    // One Intent is made per click; only the branches that open another screen use it.
    Intent intent = new Intent();

    switch (id) {
    case 2131099665:
      intent.setClass(getBaseContext(), UserAddressActivity.class);
      // Request code 81 is matched in onActivityResult to read back the chosen address.
      startActivityForResult(intent, 81);
      break;
    case 2131099689:
      showTimePicker();
      break;
    case 2131099698:
      intent.setClass(this, HelpPriceActivity.class);
      intent.putExtra("serviceType", 0);

      if (this.selectedAddress != null) {
        intent.putExtra("cityName", this.selectedAddress.city);
        intent.putExtra("cityId", this.selectedAddress.cityId);
      }
      startActivity(intent);
      break;
    case 2131099699:
      // Address is checked before time, so one tap shows at most one message; the order itself is
      // sent from the action popup.
      if (this.selectedAddress == null) {
        showToast(getString(2131296583));
        return;
      }
      if (TextUtil.isEmpty(this.requestTime)) {
        showToast(getString(2131296586));
        return;
      }

      showActionPopup(v);
      break;
    case 2131099712:
      intent.putExtra("type", 7);
      intent.setClass(getBaseContext(), ServiceAboutActivity.class);
      startActivity(intent);
      break;
    // Confirm button of the option popup built in showPayPopup; popupMode decides whether the
    // wheel index is a pay option or a coupon.
    case 2131099740:
      if (this.popupMode == 1) {
        this.selectedPayIndex = this.optionWheel.getCurrentItem();
        this.payTypeText.setText(this.payOptions[this.selectedPayIndex]);
        if (this.selectedPayIndex == 0) {
          this.payType = 0;

          this.payArrow.setVisibility(View.VISIBLE);
        } else {
          this.payType = 1;

          this.payArrow.setVisibility(View.VISIBLE);
        }
      } else if (this.popupMode == 2) {
        this.selectedCouponIndex = this.optionWheel.getCurrentItem();
        // The coupon popup opens only when couponList has entries, so this index is in range.
        this.couponData = ((UserCouponData)this.couponList.get(this.selectedCouponIndex)).dataID;

        this.couponValidText.setVisibility(View.VISIBLE);
        this.couponNameText.setText(((UserCouponData)this.couponList.get(this.selectedCouponIndex)).couponName);

        StringBuilder dateText = new StringBuilder();
        dateText.append("有效期").append(((UserCouponData)this.couponList.get(this.selectedCouponIndex)).availableTime.substring(0, 10));

        this.couponValidText.setText(dateText.toString());
      }

      this.popupWindow.dismiss();

      break;
    case 2131099757:
      // Cancel of the option popup closes it and keeps the previous choice.
      this.popupWindow.dismiss();

      break;
    case 2131099931:
      // With profile pay type 1 the pay row is fixed and no popup opens.
      if (app.userInfo.payType == 1) {
        return;
      }
      this.popupMode = 1;
      showPayPopup();

      break;
    case 2131099933:
      intent.setClass(getBaseContext(), UserBalanceActivity.class);
      startActivity(intent);
      break;
    case 2131099934:
      this.popupMode = 2;
      if ((this.couponList != null) && (this.couponList.size() > 0)) {
        showPayPopup();
      }
      break;
    case 2131099940:
      intent.setClass(getBaseContext(), UserShareMenuActivity.class);
      startActivity(intent);
      break;
    case 2131100563:
      // Confirm of the time popup: the shown text comes from the wheels' current values, while
      // updateRequestTime builds the sent time from dayIndex, hourIndex and minuteIndex.
      String dayText = this.dayWheel.getCurrentItemValue();
      String hourText = this.hourWheel.getCurrentItemValue();
      String minuteText = this.minuteWheel.getCurrentItemValue();

      StringBuilder dateTime = new StringBuilder();
      dateTime.append(dayText.trim()).append(" ").append(hourText).append(":").append(minuteText);
      this.timeText.setText(dateTime.toString());
      this.timeText.setTextColor(getResources().getColor(2131165220));
      updateRequestTime();

      this.popupWindow.dismiss();
      break;
    case 2131100564:
      // Cancel of the time popup leaves requestTime and the shown time unchanged.
      this.popupWindow.dismiss();
    }
  }

  private void showActionPopup(View v)
  {
    View actionView = LayoutInflater.from(this).inflate(2130903182, null);
    // Reset on each opening so a driver choice made before an earlier failed submit does not carry
    // into this one.
    this.chooseDriverFlag = 0;

    // The background drawable lets outside touches and Back dismiss the popup.
    this.actionPopup = new PopupWindow(actionView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    this.actionPopup.setBackgroundDrawable(new BitmapDrawable());
    this.actionPopup.setOutsideTouchable(true);
    this.actionPopup.setFocusable(true);

    if (this.actionPopup.isShowing()) {
      this.actionPopup.dismiss();
    } else {
      this.actionPopup.showAtLocation(v, Gravity.FILL, 0, 0);
    }

    this.firstActionText = ((TextView)actionView.findViewById(2131100573));
    this.secondActionText = ((TextView)actionView.findViewById(2131100574));
    this.thirdActionText = ((TextView)actionView.findViewById(2131100575));

    // The third option sends match 1; the other two send match 0.
    this.thirdActionText.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        FamilyActivity.this.submitOrder(1);
        actionPopup.dismiss();
      }
    });
    this.secondActionText.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        // "自己选择": after the order is placed the user picks the driver in ChooseDriverActivity.
        FamilyActivity.this.chooseDriverFlag = 1;
        FamilyActivity.this.submitOrder(0);
        actionPopup.dismiss();
      }
    });
    this.firstActionText.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        // The first option sends match 0 and leaves chooseDriverFlag at 0, so success shows the
        // confirmation dialog.
        FamilyActivity.this.submitOrder(0);
        actionPopup.dismiss();
      }
    });
  }

  /**
   * Expects selectedAddress and requestTime to be set, as the submit click checks; match is sent
   * unchanged.
   */
  private void submitOrder(int match)
  {
    RequestParams params = new RequestParams();
    params.put("user_id", prefs.getInt("user_id"));
    params.put("user_token", prefs.getString("user_token"));
    params.put("service_type", 7);
    params.put("request_time", this.requestTime);

    StringBuilder builder = new StringBuilder();
    // Uses the same "prefix,name(address)" form as the on-screen text, with the city cut before 市.
    builder.append(TextUtil.cityPrefix(this.selectedAddress.city)).append(",");
    builder.append(this.selectedAddress.name).append("(").append(this.selectedAddress.address).append(")");

    String address = builder.toString();
    // The address text is URL-encoded before it goes into the params.
    params.put("departure", TextUtil.urlEncode(address));
    params.put("depart_longitude", this.selectedAddress.longitude);
    params.put("depart_latitude", this.selectedAddress.latitude);
    // Fixed values: one driver, no specific driver ID and an empty comment.
    params.put("driver_num", "1");
    params.put("driver_id", "");
    params.put("coupon_data", this.couponData);
    params.put("comment", "");
    params.put("pay_type", this.payType);
    params.put("match", match);

    // The progress dialog and the disabled button are set only when the request was sent.
    // onResponse clears both.
    if (RequestSender.send(7, params, this)) {
      this.progressDialog = DialogUtils.showProgressDialog(this, getString(2131296595), null);
      this.submitButton.setEnabled(false);
    }
  }

  private void showToast(String text) {
    Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
  }

  private void updateRequestTime() {
    Calendar calendar = Calendar.getInstance();
    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    // Seconds, so it compares directly with the parsed time below.
    long nowSeconds = calendar.getTimeInMillis() / 1000L;

    String dateText = (String)this.dateList.get(this.dayIndex);
    if (TextUtil.isEmpty(dateText))
      this.requestTime = "0";
    else {
      StringBuilder dateTime = new StringBuilder();
      // With dayIndex 0, hourIndex 9 and minuteIndex 2 the string is today's date followed by "
      // 09:30", which is parsed in the device's default time zone and turned into epoch seconds.
      dateTime.append(dateText).append(" ").append(this.hourLabels[this.hourIndex]).append(":").append(this.minuteLabels[this.minuteIndex]);
      try {
        Date date = format.parse(dateTime.toString());
        long seconds = date.getTime() / 1000L;
        this.requestTime = String.valueOf(seconds);
      } catch (ParseException e) {
      }
    }

    // A moment before now becomes "0", for example when the default slot was computed earlier and
    // has since passed.
    if (Long.parseLong(this.requestTime) < nowSeconds) {
      this.requestTime = "0";
    }
  }

  private void showTimePicker()
  {
    // A fresh view is built on every opening, so the wheels start from the index fields, not from
    // an earlier popup's state.
    View monthView = LayoutInflater.from(this).inflate(2130903180, null);

    this.timeConfirmButton = ((Button)monthView.findViewById(2131100563));
    this.timeConfirmButton.setOnClickListener(this);

    this.timeCancelButton = ((Button)monthView.findViewById(2131100564));
    this.timeCancelButton.setOnClickListener(this);

    this.dayWheel = ((WheelView)monthView.findViewById(2131100565));
    this.hourWheel = ((WheelView)monthView.findViewById(2131100566));
    this.minuteWheel = ((WheelView)monthView.findViewById(2131100567));

    setupTimeWheels();

    this.popupWindow = new PopupWindow(monthView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    this.popupWindow.setBackgroundDrawable(new BitmapDrawable());
    this.popupWindow.setFocusable(true);
    this.popupWindow.showAtLocation(this.timeConfirmButton, Gravity.FILL, 0, 0);
  }

  private void setupTimeWheels() {
    ObjectArrayWrapper dayAdapter = new ObjectArrayWrapper(this.dayLabels);
    this.dayWheel.setAdapter(dayAdapter);
    this.dayWheel.setCurrentItem(this.dayIndex);
    // Only the day wheel is left non-cyclic, so it stops at the 31st day instead of wrapping back
    // to today; the hour and minute wheels wrap.
    this.dayWheel.addChangingListener(new FamilyTypeWheelListener(this));
    ObjectArrayWrapper hourAdapter = new ObjectArrayWrapper(this.hourLabels);
    this.hourWheel.setAdapter(hourAdapter);
    this.hourWheel.setCurrentItem(this.hourIndex);
    this.hourWheel.setCyclic(true);
    this.hourWheel.addChangingListener(new FamilyDayWheelListener(this));

    ObjectArrayWrapper minuteAdapter = new ObjectArrayWrapper(this.minuteLabels);
    this.minuteWheel.setAdapter(minuteAdapter);
    this.minuteWheel.setCurrentItem(this.minuteIndex);
    this.minuteWheel.setCyclic(true);
    this.minuteWheel.addChangingListener(new FamilyMonthWheelListener(this));
  }

  private void showPayPopup()
  {
    // Shared by the pay and coupon choices; popupMode must be set before this call because
    // setupOptionWheel reads it.
    View payView = LayoutInflater.from(this).inflate(2130903179, null);

    this.confirmButton = ((Button)payView.findViewById(2131099740));
    this.confirmButton.setOnClickListener(this);

    this.cancelButton = ((Button)payView.findViewById(2131099757));
    this.cancelButton.setOnClickListener(this);

    this.optionWheel = ((WheelView)payView.findViewById(2131100562));
    setupOptionWheel();

    this.popupWindow = new PopupWindow(payView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    this.popupWindow.setBackgroundDrawable(new BitmapDrawable());
    this.popupWindow.setFocusable(true);
    this.popupWindow.showAtLocation(this.confirmButton, Gravity.FILL, 0, 0);
  }

  private void initTimeData() {
    Calendar calendar = Calendar.getInstance();
    // Despite its name this holds milliseconds; each loop step adds one day of 86,400,000 ms.
    long nowSeconds = calendar.getTimeInMillis();
    String[] weekday = { "周日", "周一", "周二", "周三", "周四", "周五", "周六" };

    // Index 0 is labelled 今天 instead of a date, while dateList[0] still gets today's date.
    this.dayLabels[0] = "\t\t 今天 \t\t";
    String dateText = String.format("%4d-%02d-%02d", calendar.get(1), calendar.get(2) + 1, calendar.get(5));

    this.dateList.add(dateText);

    for (int i = 1; i < 31; ++i) {
      long nextSeconds = nowSeconds + 86400000L;
      nowSeconds = nextSeconds;
      Date next = new Date(nextSeconds);
      // The Date getters give the year minus 1900, a month from 0 and a weekday from 0 for Sunday,
      // which matches the order of the weekday array.
      int year = next.getYear() + 1900;
      int month = next.getMonth() + 1;
      int day = next.getDate();
      int dayOfWeek = next.getDay();

      String monthStr = month < 10 ? "0" + month : new StringBuilder().append(month).toString();
      String dateStr = day < 10 ? "0" + day : new StringBuilder().append(day).toString();

      // Each label holds two-digit month and day with 月 and 日, then the weekday name, padded with
      // tabs.
      this.dayLabels[i] = ("\t " + monthStr + "月" + dateStr + "日 \t" + weekday[dayOfWeek] + " \t");
      String str = String.format("%4d-%02d-%02d", year, month, day);

      this.dateList.add(str);
    }

    // Default selection: about 30 minutes from now, rounded up to the next quarter hour
    int hour = calendar.get(11);
    int minute = calendar.get(12) + 30;

    // At 10:40 minute becomes 70, so it turns into 10 and the hour into 11; the quarter checks
    // below then pick 11:15. At 23:40 the hour wraps to 0 and dayIndex moves to tomorrow.
    if (minute > 60) {
      minute -= 60;
      hour++;
      if (hour == 24) {
        hour = 0;
        this.dayIndex++;
      }
    }

    this.hourIndex = hour;
    this.currentHour = hour;

    for (int i = 0; i < 24; ++i) {
      String hourText = i < 10 ? "0" + i : "" + i;

      this.hourLabels[i] = hourText;
    }

    // A minute below 15 picks the :15 slot of the same hour; at 10:31 the sum 61 becomes 1 with
    // hour 11, giving 11:15.
    if (minute < 15) {
      this.minuteIndex = 1;
    } else if (minute < 30) {
      this.minuteIndex = 2;
    } else if (minute < 45) {
      this.minuteIndex = 3;
    } else {
      // At 10:20 the sum is 50 and lands here: minute index 0 and hour 11, so 11:00. At 10:30 the
      // sum is exactly 60, which is not above 60, so it also lands here and gives 11:00.
      this.minuteIndex = 0;
      this.hourIndex = (this.hourIndex == 23 ? 0 : this.hourIndex + 1);

      if (this.hourIndex == 0) {
        // From the last day in the list the index goes back to 0.
        this.dayIndex = (this.dayIndex == this.dateList.size() - 1 ? 0 : this.dayIndex + 1);
      }

      // Keeps currentHour equal to the rolled-over hour.
      this.currentHour = this.hourIndex;
    }

    this.defaultMinuteIndex = this.minuteIndex;
  }

  private void setupOptionWheel() {
    ObjectArrayWrapper adapter = null;

    if (this.popupMode == 1) {
      adapter = new ObjectArrayWrapper(this.payOptions);
    }
    else if (this.popupMode == 2) {
      // Each coupon label matches the coupon row text: name, 有效期 and the first ten characters of
      // availableTime.
      String[] couponOptions = new String[this.couponList.size()];
      for (int i = 0; i < this.couponList.size(); ++i) {
        couponOptions[i] = (((UserCouponData)this.couponList.get(i)).couponName + " 有效期" + ((UserCouponData)this.couponList.get(i)).availableTime.substring(0, 10));
      }

      adapter = new ObjectArrayWrapper(couponOptions);
    }
    this.optionWheel.setAdapter(adapter);

    // Starts the wheel at the last confirmed pay option or coupon.
    if (this.popupMode == 1)
      this.optionWheel.setCurrentItem(this.selectedPayIndex);
    else if (this.popupMode == 2)
      this.optionWheel.setCurrentItem(this.selectedCouponIndex);
  }

  @Override
  public void onResponse(int requestCode, BaseData data)
  {
    // Runs for every reply, including one with null data, so the progress dialog is always closed.
    if (this.progressDialog != null) {
      this.progressDialog.cancel();
      this.progressDialog = null;
    }

    if (data == null)
      this.submitButton.setEnabled(true);
    else if (requestCode == 7) {
      AddOrderResult result = (AddOrderResult)data;

      this.submitButton.setEnabled(true);
      if (result.result != 0) {
        // A nonzero result shows the server's message, or a fixed string when that message is
        // empty.
        String message = TextUtil.isEmpty(result.message) ? getString(2131296590) : result.message;

        showToast(message);
      } else {
        // History is saved only on success, under the current city's key, so the next visit
        // preselects this address.
        saveAddressHistory("history_address" + app.cityInfo.cityID, this.selectedAddress);
        if (this.chooseDriverFlag == 1) {
          Intent intent = new Intent();
          intent.setClass(getBaseContext(), ChooseDriverActivity.class);
          intent.putExtra("order_id", result.content.orderId);
          // Request code 101 is matched in onActivityResult, which finishes this screen when
          // driver selection returns RESULT_OK with data.
          startActivityForResult(intent, 101);
        } else {
          showOrderDialog();
        }
      }
    }
  }

  private void showOrderDialog()
  {
    View dialogView = LayoutInflater.from(this).inflate(2130903234, null);
    final Dialog dialog = new Dialog(this, 2131427359);
    // Back and outside touches cannot close it; only the delayed runnable does.
    dialog.setCancelable(false);
    dialog.setContentView(dialogView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
    dialog.show();

    Handler handler = new Handler();
    Runnable runnable = new Runnable() {
      @Override
      public void run() {
        FamilyActivity.this.finish();
        dialog.dismiss();
      }
    };
    // After 3000 ms the activity finishes and the dialog is dismissed; the Handler posts to the
    // thread that created it, here the UI thread.
    handler.postDelayed(runnable, 3000L);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    super.onActivityResult(requestCode, resultCode, data);
    // Cancelled or empty results leave the state unchanged.
    if ((data == null) || (resultCode != RESULT_OK)) {
      return;
    }
    if (requestCode == 81) {
      // The picked address replaces any preselected one and is shown in the same city-prefix form
      // as loadHistoryAddress uses.
      this.selectedAddress = ((AddressData)data.getSerializableExtra("address"));

      showAddressText(TextUtil.cityPrefix(this.selectedAddress.city) + "," + this.selectedAddress.name + "(" + this.selectedAddress.address + ")");
    }

    // Returning from driver selection with a result closes the order screen as well.
    if (requestCode == 101)
      finish();
  }
}
