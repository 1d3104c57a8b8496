/*
 * Collects purchase date and mileage for a car model passed in by the caller, then registers it
 * for maintenance with the server and hands the first record of the reply back as the activity
 * result. onCreate reads the model from the "carEnginesData" extra and fills the header, then
 * fills the year and month arrays that the date popup later reads. The popup writes buyTime, which
 * both the submit check and addMaintain need. addMaintain sends request 61, and onResponse
 * finishes the activity only when that reply has result 0. The other-car row instead finishes at
 * once with "type" set to 1, so the caller can tell the two outcomes apart.
 */
package com.evmevik.main.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.evmevik.main.R;
import com.evmevik.main.adapter.ObjectArrayWrapper;
import com.evmevik.main.data.BaseData;
import com.evmevik.main.data.CarEnginesListData;
import com.evmevik.main.data.CarMaintainAdd;
import com.evmevik.main.util.DialogUtils;
import com.evmevik.main.util.RequestParams;
import com.evmevik.main.util.RequestSender;
import com.evmevik.main.util.ResponseListener;
import com.evmevik.main.util.TextUtil;
import com.evmevik.main.view.WheelView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.io.Serializable;
import java.util.Calendar;
import java.util.List;

public class CarMaintainNumInfoActivity extends BaseActivity implements
        View.OnClickListener, ResponseListener {
    private View buyTimeLayout;
    private TextView buyTimeText;
    private TextView brandText;
    private TextView engineText;
    private ImageView carImage;
    private View submitButton;
    private EditText distanceEdit;

    /**
     * Formatted purchase date such as "Y年 3月"; it stays null until the popup's confirm button is
     * pressed, which the submit check relies on to block sending.
     */
    private String buyTime;
    /**
     * Model from the "carEnginesData" extra; it supplies the brand, series, year, engine and spec
     * values for the request.
     */
    private CarEnginesListData carEnginesData;
    private ProgressDialog loadingDialog;
    private LinearLayout otherCarLayout;

    /**
     * Server's list of maintenance cars from the last successful add; it is also copied into
     * app.userInfo.maintainCarList.
     */
    private List maintainCars;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_maintain_cars_add_info);

        initViews();
        initWheelData();
    }

    private void initViews() {
        // Starts from an empty model so the field reads below have an object when the screen is
        // opened without the extra.
        carEnginesData = new CarEnginesListData();
        if (getIntent().hasExtra("carEnginesData")) {
            carEnginesData = (CarEnginesListData) getIntent()
                    .getSerializableExtra("carEnginesData");
        }

        carImage = (ImageView) findViewById(R.id.car_image);
        // The image URL is built from the stored "static_url" prefix and the brand id.
        loadCarImage(TextUtil.getBrandImageUrl(prefs.getString("static_url"),
                carEnginesData.brandId));

        brandText = (TextView) findViewById(R.id.car_brand);
        engineText = (TextView) findViewById(R.id.car_engine);
        brandText.setText(carEnginesData.brandName + carEnginesData.seriesName);
        // Shows the engine and model year, e.g. engines E and year Y give "E - Y款".
        engineText.setText(carEnginesData.engines + " - " + carEnginesData.year
                + "款");

        buyTimeLayout = findViewById(R.id.car_maintain_addinfo_buytime);
        buyTimeLayout.setOnClickListener(this);
        buyTimeText = (TextView) findViewById(R.id.car_maintain_addinfo_buytime_txt);

        submitButton = findViewById(R.id.car_maintain_addinfo_submit);
        submitButton.setOnClickListener(this);

        distanceEdit = (EditText) findViewById(R.id.car_maintain_addinfo_distance_edit);

        otherCarLayout = (LinearLayout) findViewById(R.id.other_car);
        otherCarLayout.setOnClickListener(this);
    }

    private void loadCarImage(String imgUrl) {
        // The same placeholder drawable covers loading, an empty URL and a failed load; images are
        // cached in memory and on disc and decoded at a power-of-two downsample to limit bitmap
        // size.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.ic_brand_show)
                .showImageForEmptyUri(R.drawable.ic_brand_show)
                .showImageOnFail(R.drawable.ic_brand_show).cacheInMemory(true)
                .cacheOnDisc(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .displayer(new SimpleBitmapDisplayer()).build();
        ImageLoader.getInstance().displayImage(imgUrl, carImage, options);
    }

    private void addMaintain() {
        RequestParams params = new RequestParams();
        params.put("user_id", prefs.getInt("user_id"));
        params.put("user_token", prefs.getString("user_token"));

        params.put("brand_id", carEnginesData.brandId);
        params.put("model_id", carEnginesData.seriesId);
        params.put("service_type", 12);
        params.put("year", carEnginesData.year);
        params.put("engines", TextUtil.urlEncode(carEnginesData.engines));
        // Text values are URL-encoded before going into the params; buyTime carries the 年 and 月
        // characters.
        params.put("buy_time", TextUtil.urlEncode(buyTime));
        params.put("distance", distanceEdit.getText().toString());
        params.put("spec_id", carEnginesData.specId);

        // Request id 61 is matched in onResponse; the progress dialog is shown only when send
        // reports the request was started, so a refused send leaves no dialog open.
        boolean requesting = RequestSender.send(61,
                params, this);
        if (requesting) {
            loadingDialog = DialogUtils.showProgressDialog(this, "加载中...", null);
        }

    }

    @Override
    public void onResponse(int code, BaseData data) {
        // The dialog is cancelled before the null check so it closes even when the reply is null.
        if (loadingDialog != null) {
            loadingDialog.cancel();
            loadingDialog = null;
        }
        if (data == null) {
            return;
        }

        switch (code) {
        case 61:
            CarMaintainAdd dataList = (CarMaintainAdd) data;
            // Only result 0 ends the screen: the list becomes shared app state and its first entry
            // is returned under "carMaintainAdd"; any other result leaves the user on the form
            // with no message.
            if (dataList.result == 0) {
                maintainCars = dataList.addlList;
                app.userInfo.maintainCarList = maintainCars;
                Intent intent = new Intent();
                intent.putExtra("carMaintainAdd", (Serializable)maintainCars.get(0));
                setResult(RESULT_OK, intent);
                finish();
            }
            break;
        default:
            break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.car_maintain_addinfo_buytime:
            showBuyTimePopup();
            break;
        // Returns RESULT_OK with "type" 1 and no car, so the caller must check the extra rather
        // than the result code alone.
        case R.id.other_car:
            Intent intent = new Intent();
            intent.putExtra("type", 1);
            setResult(RESULT_OK, intent);
            finish();
            break;
        case R.id.car_maintain_addinfo_submit:
            // Checks run in order (model, purchase date, mileage) and the first failure shows a
            // toast and stops, so only one message appears.
            if (carEnginesData == null) {
                showToast("请输入车辆信息！");
                return;
            }

            if (TextUtil.isEmpty(buyTime)) {
                showToast("请选择购车时间！");
                return;
            }

            if (TextUtil.isEmpty(distanceEdit.getText().toString())) {
                showToast("请输入行驶里程！");
                return;
            }

            addMaintain();
            break;
        case R.id.car_maintain_selectbuytime_confirm:
            // Reads the wheels of the most recently built popup; e.g. year "Y" and month "3" give
            // buyTime "Y年 3月", and the label switches to the dark grey colour.
            String year = yearWheel.getCurrentItemValue();
            String month = monthWheel.getCurrentItemValue();
            buyTime = year.trim() + "年 " + month + "月";
            buyTimeText.setText(buyTime);
            buyTimeText.setTextColor(getResources().getColor(
                    R.color.Text_Dark_Grey_Color));
            popupWindow.dismiss();
            break;
        case R.id.car_maintain_selectbuytime_cancel:
            popupWindow.dismiss();
            break;
        }
    }

    private void showToast(String txt) {
        Toast.makeText(this, txt, Toast.LENGTH_SHORT).show();
    }

    /********************** 购车时间弹窗 **********************/

    private void initWheelData() {
        // Builds the wheel data once: years hold the current year and the 20 before it, newest
        // first, and months hold "1" to "12".
        Calendar c = Calendar.getInstance();
        int curYear = c.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, hence the +1; e.g. in March it gives 2, curMonth is 3 and
        // monthIndex 2 selects months[2] = "3".
        int curMonth = c.get(Calendar.MONTH) + 1;

        for (int i = 0; i < 21; i++) {
            years[i] = curYear - i + "";
        }
        for (int i = 0; i < 12; i++) {
            months[i] = i + 1 + "";
        }
        monthIndex = curMonth - 1;
    }

    private WheelView yearWheel;
    private WheelView monthWheel;
    private WheelView dayWheel;
    private String[] years = new String[21];
    private String[] months = new String[12];
    /**
     * The year wheel starts on years[0], the current year.
     */
    int yearIndex = 0;

    /**
     * Set by initWheelData to the current month's index; setupWheels reads it, so initWheelData
     * must run before the popup is first shown.
     */
    int monthIndex;

    private PopupWindow popupWindow;
    private Button confirmButton;
    private Button cancelButton;

    /**
     * Inflates a new popup on each call and overwrites the wheel, button and popup fields, so
     * confirm and cancel in onClick act on the latest one.
     */
    private void showBuyTimePopup() {
        LayoutInflater inflater = LayoutInflater.from(this);
        View popupView = inflater.inflate(
                R.layout.car_maintain_selectbuytime_popup, null);

        confirmButton = (Button) popupView
                .findViewById(R.id.car_maintain_selectbuytime_confirm);
        confirmButton.setOnClickListener(this);
        cancelButton = (Button) popupView
                .findViewById(R.id.car_maintain_selectbuytime_cancel);
        cancelButton.setOnClickListener(this);

        yearWheel = (WheelView) popupView
                .findViewById(R.id.car_maintain_selectbuytime_year);
        monthWheel = (WheelView) popupView
                .findViewById(R.id.car_maintain_selectbuytime_month);
        dayWheel = (WheelView) popupView
                .findViewById(R.id.car_maintain_selectbuytime_day);
        // Only year and month are chosen, so the day wheel is hidden.
        dayWheel.setVisibility(View.GONE);
        setupWheels();

        popupWindow = new PopupWindow(popupView,
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new BitmapDrawable()); // 设置空背景才能响应点击外部消失事件
        popupWindow.setFocusable(true);
        // Gravity.FILL with zero offsets spreads the popup over the window; being focusable lets
        // it take touch and key input.
        popupWindow.showAtLocation(confirmButton, Gravity.FILL, 0, 0);
    }

    private void setupWheels() {
        // The year wheel is not made cyclic, so it stops at both ends of its 21 entries, while the
        // month wheel wraps from 12 back to 1.
        ObjectArrayWrapper yearAdapter = new ObjectArrayWrapper(years);
        yearWheel.setAdapter(yearAdapter);
        yearWheel.setCurrentItem(yearIndex);
        yearWheel.setLabel("年");
        yearWheel.addChangingListener(new FirstWheelListener(this));

        ObjectArrayWrapper monthAdapter = new ObjectArrayWrapper(months);
        monthWheel.setAdapter(monthAdapter);
        monthWheel.setCurrentItem(monthIndex);
        monthWheel.setLabel("月");
        monthWheel.setCyclic(true);
        monthWheel.addChangingListener(new SecondWheelListener(this));
    }

}
