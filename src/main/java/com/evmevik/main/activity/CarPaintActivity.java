/*
 * Lets the user pick a car and paint faces, shows what they cost, and sends the order on to
 * ConfirmPaintShopActivity. Each onResume runs loadUserInfo, which chooses currentCar from
 * app.userInfo.paintCarList, shows it and sends request 65. onResponse stores the returned
 * CarPaintData, fills the price labels, clears both check boxes and gives the face images to
 * PaintFaceAdapter. The adapter shares the faceChecked map, and addFace and removeFace keep
 * selectedFaces and recompute the totals. Tapping the car area opens a car list or brand screen
 * under code 80, and the car it returns is shown on the next onResume.
 */
package com.evmevik.main.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmevik.main.R;
import com.evmevik.main.adapter.PaintFaceAdapter;
import com.evmevik.main.data.BaseData;
import com.evmevik.main.data.CarMaintainAddData;
import com.evmevik.main.data.CarPaintData;
import com.evmevik.main.data.PaintDataResult;
import com.evmevik.main.data.PaintFaceData;
import com.evmevik.main.util.DialogUtils;
import com.evmevik.main.util.RequestParams;
import com.evmevik.main.util.RequestSender;
import com.evmevik.main.util.ResponseListener;
import com.evmevik.main.util.TextDecorator;
import com.evmevik.main.util.TextUtil;
import com.evmevik.main.view.ListViewInScrollView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CarPaintActivity extends BaseActivity implements View.OnClickListener, ResponseListener {

    /**
     * Face count sent to the confirm screen; onClick sets it just before it is used.
     */
    private int faceNum;
    private LinearLayout changeCarLayout;
    private LinearLayout carInfoLayout;
    private LinearLayout emptyCarLayout;
    private LinearLayout contentLayout;

    private ImageView carImageView;
    private TextView carNameView;
    private TextView unusedTextView;
    private TextView unusedTextView2;
    private TextView allPriceView;
    private TextView allDiscView;
    private TextView paintPriceView;
    private TextView paintDiscView;
    CheckBox fullPaintCheckBox;
    CheckBox partialPaintCheckBox;
    LinearLayout priceBarLayout;
    TextView priceTotalView;
    TextView discountTotalView;
    Button confirmButton;
    CarPaintData paintData;
    ListViewInScrollView faceListView;
    PaintFaceAdapter faceAdapter;

    /**
     * Holds the PaintFaceData items picked so far, with no duplicates; its size multiplies the
     * per-face prices in updatePriceView.
     */
    ArrayList selectedFaces = new ArrayList();
    /**
     * Maps a face's imgId to its checked flag. The same map object is given to PaintFaceAdapter,
     * so entries written here reach the list.
     */
    HashMap faceChecked = new HashMap();

    View divider;
    /**
     * Saving across the selected faces, worked out by updatePriceView and passed on as the "dis"
     * extra.
     */
    int priceTotal;
    /**
     * Amount to pay for the selected faces, passed on as the "price" extra.
     */
    int discountTotal;

    /**
     * Car whose paint prices are shown; it is kept across resumes only while paintCarList still
     * contains it.
     */
    private CarMaintainAddData currentCar;
    private List paintCarList;

    /**
     * Non-null only while a request sent by this screen is pending; onResponse cancels it and sets
     * it back to null.
     */
    private ProgressDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_paint);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here rather than in onCreate picks up a car chosen on another screen and
        // refreshes the prices after returning from it.
        loadUserInfo();
    }

    private void loadUserInfo() {
        paintCarList = app.userInfo.paintCarList;
        if (paintCarList.size() > 0) {
            // A car chosen earlier is kept only if the list's contains still finds it. Otherwise,
            // and on the first run, the first car in the list becomes current.
            if (currentCar == null || !paintCarList.contains(currentCar)) {
                currentCar = (CarMaintainAddData) paintCarList.get(0);
            }
            carInfoLayout.setVisibility(View.VISIBLE);
            emptyCarLayout.setVisibility(View.GONE);
            contentLayout.setVisibility(View.VISIBLE);
            showCarInfo();
            requestPaintData();
        } else {
            carImageView.setImageResource(R.drawable.car_bg);
            carNameView.setText("请选择车辆品牌");
            carInfoLayout.setVisibility(View.GONE);
            contentLayout.setVisibility(View.GONE);
            emptyCarLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Asks for the current car's paint prices, sending the login from prefs, the app's location
     * and the city id.
     */
    private void requestPaintData() {
        RequestParams params = new RequestParams();
        params.put("user_id", prefs.getInt("user_id"));
        params.put("user_token", prefs.getString("user_token"));
        params.put("longitude", app.longitude);
        params.put("latitude", app.latitude);
        params.put("car_id", currentCar.carId);
        params.put("city_id", app.cityInfo.cityID);
        // The dialog appears only when send returns true, so onResponse can find loadingDialog
        // null.
        if (RequestSender.send(65, params, this)) {
            loadingDialog = DialogUtils.showProgressDialog(this, "加载中...", null);
        }
    }

    private void initViews() {
        changeCarLayout = (LinearLayout) findViewById(R.id.car_photo_id);
        changeCarLayout.setOnClickListener(this);

        carInfoLayout = (LinearLayout) findViewById(R.id.car_info_layout);
        emptyCarLayout = (LinearLayout) findViewById(R.id.no_car_layout);

        carImageView = (ImageView) findViewById(R.id.car_type_icon);
        carNameView = (TextView) findViewById(R.id.car_name);

        allPriceView = (TextView) findViewById(R.id.all_price);
        allDiscView = (TextView) findViewById(R.id.all_price_disc);

        paintPriceView = (TextView)findViewById(R.id.face_price);
        paintDiscView = (TextView)findViewById(R.id.face_price_disc);

        fullPaintCheckBox = (CheckBox) findViewById(R.id.face_all);
        partialPaintCheckBox = (CheckBox) findViewById(R.id.face_part);

        discountTotalView = (TextView)findViewById(R.id.total_disc_num);
        unusedTextView = (TextView) findViewById(R.id.garantee_imageview);
        unusedTextView2 = (TextView) findViewById(R.id.bytime_textview);
        priceTotalView = (TextView)findViewById(R.id.total_price_num);
        confirmButton = (Button)findViewById(R.id.confirm_order);
        confirmButton.setOnClickListener(this);
        priceBarLayout = (LinearLayout)findViewById(R.id.bottom_view);

        contentLayout = (LinearLayout)findViewById(R.id.main_layout);
        divider = findViewById(R.id.line);

        faceListView = (ListViewInScrollView)findViewById(R.id.face_list);
        // The adapter gets faceChecked, the same map that setFaceChecked writes to.
        faceAdapter = new PaintFaceAdapter(this, faceChecked);
        faceListView.setAdapter(faceAdapter);

        fullPaintCheckBox.setOnCheckedChangeListener(new PaintDiscountCheckedListener(this));
        partialPaintCheckBox.setOnCheckedChangeListener(new PaintPackageCheckedListener(this));
    }

    /**
     * A face that is already selected is ignored, so its price is never counted twice.
     */
    public void addFace(PaintFaceData faceData) {
        if (!selectedFaces.contains(faceData)) {
            selectedFaces.add(faceData);
            updatePriceView();
        }
    }

    /**
     * paintData must already be set by a successful request 65. paintDisc is the discounted price
     * of a face, what is paid: paintPrice 300 and paintDisc 250 give, with 3 faces, a total
     * (discountTotal) of 750 and a saving (priceTotal) of 150.
     */
    final void updatePriceView() {
        discountTotal = paintData.paintDisc;
        priceTotal = paintData.paintPrice - paintData.paintDisc;
        if (selectedFaces.size() > 0) {
            priceBarLayout.setVisibility(View.VISIBLE);
            confirmButton.setEnabled(true);
            discountTotal *= selectedFaces.size();
            priceTotal *= selectedFaces.size();
        } else {
            priceBarLayout.setVisibility(View.INVISIBLE);
            confirmButton.setEnabled(false);
        }
        discountTotalView.setText("￥" + discountTotal);
        priceTotalView.setText("￥" + priceTotal);
    }

    /**
     * Unlike addFace, this also writes false for the face into faceChecked before removing it. A
     * face that is not selected is ignored.
     */
    public void removeFace(PaintFaceData faceData) {
        if (selectedFaces.contains(faceData)) {
            setFaceChecked(faceData, false);
            selectedFaces.remove(faceData);
            updatePriceView();
        }
    }

    /**
     * Entries are keyed by imgId, so two faces that share an imgId share one flag.
     */
    private void setFaceChecked(PaintFaceData faceData, boolean checked) {
        faceChecked.put(faceData.imgId, checked);
    }

    @Override
    public void onResponse(int requestCode, BaseData data) {
        // The dialog is closed for every reply, including a null or failed one, before the data is
        // checked.
        if (loadingDialog != null) {
            loadingDialog.cancel();
            loadingDialog = null;
        }
        if (data != null) {
            if (requestCode == 65) {
                PaintDataResult result = (PaintDataResult)data;
                // Only result 0 updates the screen; any other result leaves the previous prices
                // and face list in place.
                if (result.result == 0) {
                    paintData = result.content;
                    allPriceView.setText("￥" + paintData.allPrice);
                    // The original prices are struck through and the discounted prices are set
                    // beside them.
                    TextDecorator.strikeThrough(allPriceView);
                    allDiscView.setText("￥" + paintData.allDisc);
                    paintPriceView.setText("￥" + paintData.paintPrice);
                    TextDecorator.strikeThrough(paintPriceView);
                    paintDiscView.setText("￥" + paintData.paintDisc);
                    // Both options are reset after each load. setChecked fires the listeners set
                    // in initViews when the state actually changes.
                    fullPaintCheckBox.setChecked(false);
                    partialPaintCheckBox.setChecked(false);
                    faceAdapter.setData(paintData.imgList);
                    faceAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.confirm_order:
                // Full paint takes precedence and uses a fixed count of 13. Partial uses the
                // number of picked faces, so 2 picked faces give faceNum 2. With neither box
                // checked, or with no faces picked, faceNum is 0 and nothing opens.
                if (fullPaintCheckBox.isChecked()) {
                    faceNum = 13;
                } else if (partialPaintCheckBox.isChecked()) {
                    if (selectedFaces.size() > 0) {
                        faceNum = selectedFaces.size();
                    } else {
                        faceNum = 0;
                    }
                } else {
                    faceNum = 0;
                }
                if (faceNum > 0) {
                    Intent intent = new Intent(this, ConfirmPaintShopActivity.class);
                    intent.putExtra("carId", currentCar.carId);
                    intent.putExtra("faceNum", faceNum);
                    // price and dis carry the totals from the last updatePriceView call; they are
                    // not recomputed here.
                    intent.putExtra("price", discountTotal);
                    intent.putExtra("dis", priceTotal);
                    intent.putExtra("driverFee", paintData.driverFee);
                    intent.putExtra("driverNotice", paintData.driverFeeContent);
                    intent.putExtra("shopList", paintData.shopList);
                    startActivity(intent);
                }
                break;
            case R.id.car_photo_id:
                // With saved cars the list screen opens, otherwise the brand screen. Either way
                // the result comes back under code 80.
                Intent intent = new Intent();
                intent.putExtra("city_id", app.cityInfo.cityID);
                intent.putExtra("tag", 3);
                List carList = app.userInfo.paintCarList;
                if (carList.size() != 0) {
                    intent.setClass(this, CarMaintainListActivity.class);
                } else {
                    intent.setClass(this, CarMaintainBrandActivity.class);
                }
                startActivityForResult(intent, 80);
                break;
        }
    }

    /**
     * The placeholder is used while loading, for an empty URL and on failure. Images are cached in
     * memory only.
     */
    private void showCarInfo() {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.car_brand_default)
                .showImageForEmptyUri(R.drawable.car_brand_default)
                .showImageOnFail(R.drawable.car_brand_default)
                .cacheInMemory(true)
                .cacheOnDisc(false)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .displayer(new SimpleBitmapDisplayer())
                .build();
        // The logo URL is built from the static_url pref and the current car's brandId.
        String logoUrl = TextUtil.getBrandImageUrl(prefs.getString("static_url"), currentCar.brandId);
        ImageLoader.getInstance().displayImage(logoUrl, carImageView, options);
        // Brand and series names are joined with no separator.
        carNameView.setText(currentCar.brandName + currentCar.seriesName);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            // Only currentCar changes here; the following onResume refreshes the views and pricing.
            if (resultCode == RESULT_OK) {
                // The car is taken only for code 80 with a carMaintainAdd extra. loadUserInfo then
                // keeps it only if paintCarList contains it.
                if (requestCode == 80 && data.hasExtra("carMaintainAdd")) {
                    currentCar = (CarMaintainAddData)data.getSerializableExtra("carMaintainAdd");
                }
            }
        }
    }
}
