/*
 * Lists car shops for a brand and city near the device and returns the shop the user picks to the
 * caller as a shop_data extra. onCreate reads the brand_id, city_id and order_type extras, then
 * loadUserInfo sends request 35, and onResponse sets a CarShopAdapter over the returned list. A
 * shop comes back in one of three ways: directly through returnShopResult, through the detail
 * screen (code 802), or through the address screen (code 801). For the last two, onActivityResult
 * forwards the returned shop_data unchanged and finishes.
 */
package com.evmevik.main.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.evmevik.main.R;
import com.evmevik.main.adapter.CarShopAdapter;
import com.evmevik.main.data.BaseData;
import com.evmevik.main.data.CarShopData;
import com.evmevik.main.data.CarShopList;
import com.evmevik.main.util.DialogUtils;
import com.evmevik.main.util.RequestParams;
import com.evmevik.main.util.RequestSender;
import com.evmevik.main.util.ResponseListener;

import java.util.List;

public class CarShopActivity extends BaseActivity implements View.OnClickListener, ResponseListener {

    private int orderType;
    private LinearLayout addressLayout;
    private View refreshView;
    private int brandId;
    private int cityId;
    private List shopList;
    private ListView shopListView;
    private ProgressDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_shop);
        // If an extra is absent, its field stays at 0, not at the default passed to getIntExtra.
        if (getIntent().hasExtra("order_type")) {
            orderType = getIntent().getIntExtra("order_type", 1);
        }
        if (getIntent().hasExtra("brand_id")) {
            brandId = getIntent().getIntExtra("brand_id", 0);
        }
        if (getIntent().hasExtra("city_id")) {
            cityId = getIntent().getIntExtra("city_id", 0);
        }
        // The request is sent before the views below are looked up, and onResponse uses
        // shopListView and refreshView.
        loadUserInfo();
        shopListView = (ListView)findViewById(R.id.shop_list);
        addressLayout = (LinearLayout)findViewById(R.id.change_address_id);
        addressLayout.setOnClickListener(this);
        refreshView = findViewById(R.id.refresh_desc);
        refreshView.setOnClickListener(this);
    }

    /**
     * Sends request 35 with the brand, the city and the app's current location. Tapping the
     * refresh view runs it again.
     */
    private void loadUserInfo() {
        RequestParams params = new RequestParams();
        params.put("brand_id", brandId);
        params.put("city_id", cityId);
        params.put("longitude", app.longitude);
        params.put("latitude", app.latitude);
        if (RequestSender.send(35, params, this)) {
            loadingDialog = DialogUtils.showProgressDialog(this, getString(R.string.dialog_loading), null);
        }
    }

    @Override
    public void onResponse(int requestCode, BaseData data) {
        switch (requestCode) {
            case 35:
                if (loadingDialog != null) {
                    loadingDialog.cancel();
                    loadingDialog = null;
                }
                // Only the first non-null reply sets up the list; a reply to a later refresh
                // leaves the current adapter in place. After a null reply the refresh view stays
                // visible so the user can retry.
                if (data != null && shopList == null) {
                    refreshView.setVisibility(View.GONE);
                    shopList = ((CarShopList)data).shopList;
                    CarShopAdapter adapter = new CarShopAdapter(this, shopList, prefs.getString("static_url"), brandId);
                    shopListView.setAdapter(adapter);
                }
                break;
        }
    }

    /**
     * Stamps brandID onto the shop, then finishes with the shop as this screen's result.
     */
    public void returnShopResult(CarShopData shopData, int brandID) {
        Intent data = new Intent();
        shopData.brandID = brandID;
        data.putExtra("shop_data", shopData);
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * CarShopInfoActivity uses the brandID set here to load the brand logo. Its button returns the
     * shop under code 802.
     */
    public void openShopInfo(CarShopData shopData, int brandID) {
        Intent intent = new Intent(this, CarShopInfoActivity.class);
        shopData.brandID = brandID;
        intent.putExtra("shop_data", shopData);
        startActivityForResult(intent, 802);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.refresh_desc:
                loadUserInfo();
                break;
            case R.id.change_address_id:
                Intent intent = new Intent();
                intent.setClass(getBaseContext(), UserAddressActivity.class);
                intent.putExtra("address_type", 1);
                startActivityForResult(intent, 801);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            if (resultCode == RESULT_OK) {
                // Both codes pass the returned shop_data on as this screen's own result and
                // finish, so the pick goes straight back to the caller.
                if (requestCode == 801) {
                    CarShopData shopData = (CarShopData)data.getSerializableExtra("shop_data");
                    Intent result = new Intent();
                    result.putExtra("shop_data", shopData);
                    setResult(RESULT_OK, result);
                    finish();
                } else if (requestCode == 802) {
                    CarShopData shopData = (CarShopData)data.getSerializableExtra("shop_data");
                    Intent result = new Intent();
                    result.putExtra("shop_data", shopData);
                    setResult(RESULT_OK, result);
                    finish();
                }
            }
        }
    }
}
