/*
 * Lists the car models of one brand and adds the chosen model to the user's paint car list.
 * onCreate reads the extras and sends request 45, whose reply fills the list through
 * CarModelAdapter. Choosing a model reaches addCarModel through callAddCarModel, which sends
 * request 61. On success, the server's list replaces app.userInfo.paintCarList and its first car
 * is returned as the carMaintainAdd extra.
 */
package com.evmevik.main.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.evmevik.main.R;
import com.evmevik.main.data.BaseData;
import com.evmevik.main.data.CarMaintainAdd;
import com.evmevik.main.data.CarMaintainAddData;
import com.evmevik.main.data.CarModelList;
import com.evmevik.main.util.DialogUtils;
import com.evmevik.main.util.RequestParams;
import com.evmevik.main.util.RequestSender;
import com.evmevik.main.util.ResponseListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CarTypeActivity extends BaseActivity implements ResponseListener {

    private String brandName;
    List modelList;
    /**
     * Picks the service_type for request 45: tag 2 sends 12, tag 3 sends 14, and any other value
     * sends none.
     */
    int tag;
    private int brandId;
    private ListView modelListView;
    private ProgressDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_type);
        loadUserInfo();
        requestModelList();
    }

    /**
     * Missing extras leave brandId and tag at 0. brand_name is also stored in prefs.
     */
    private void loadUserInfo() {
        if (getIntent().hasExtra("brand_id")) {
            brandId = getIntent().getIntExtra("brand_id", 0);
        }
        if (getIntent().hasExtra("tag")) {
            tag = getIntent().getIntExtra("tag", 0);
        }
        if (getIntent().hasExtra("brand_name")) {
            brandName = getIntent().getStringExtra("brand_name");
            prefs.putString("brand_name", brandName);
        }
        modelListView = (ListView)findViewById(R.id.car_model_list);
        // Starts out empty so it is non-null before request 45 replies.
        modelList = new ArrayList();
    }

    private void requestModelList() {
        RequestParams params = new RequestParams();
        params.put("brand_id", brandId);
        if(tag == 2){
        	params.put("service_type", 12);
        }else if(tag == 3){
        	params.put("service_type", 14);
        }
        if (RequestSender.send(45, params, this)) {
            loadingDialog = DialogUtils.showProgressDialog(this, "加载中...", null);
        }
    }

    // Lets the model list adapter trigger adding the chosen model
    static void callAddCarModel(CarTypeActivity activity, int modelId) {
        activity.addCarModel(modelId);
    }

    private void addCarModel(int modelId) {
        RequestParams params = new RequestParams();
        params.put("user_id", prefs.getInt("user_id"));
        params.put("user_token", prefs.getString("user_token"));
        params.put("brand_id", brandId);
        params.put("model_id", modelId);
        // This request always sends service_type 14, whatever the tag is.
        params.put("service_type", 14);
        if (RequestSender.send(61, params, this)) {
            loadingDialog = DialogUtils.showProgressDialog(this, "品牌添加中...", null);
        }
    }

    @Override
    public void onResponse(int requestCode, BaseData data) {
        // A null reply to either request hides the model list.
        if (loadingDialog != null) {
            loadingDialog.cancel();
            loadingDialog = null;
        }
        if (data == null) {
            modelListView.setVisibility(View.GONE);
        } else if (requestCode == 45) {
            modelListView.setVisibility(View.VISIBLE);
            modelList = ((CarModelList)data).modelList;
            bindModelAdapter(modelListView);
        } else if (requestCode == 61) {
            CarMaintainAdd carModelAdd = (CarMaintainAdd)data;
            // On result 0, the returned list becomes the app's paint car list and its first entry
            // becomes the result. Any other result keeps this screen open, and only the dialog is
            // closed.
            if (carModelAdd.result == 0) {
                app.userInfo.paintCarList = carModelAdd.addlList;
                Intent intent = new Intent();
                // carMaintainAdd is the key that CarPaintActivity.onActivityResult reads. addlList
                // must hold at least one car at this point.
                intent.putExtra("carMaintainAdd", (Serializable)carModelAdd.addlList.get(0));
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }

    private void bindModelAdapter(ListView listView) {
        CarModelAdapter carModelAdapter = new CarModelAdapter(this);
        listView.setAdapter(carModelAdapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            // Only RESULT_OK replies to code 101 are handled. A carMaintainAdd extra is passed on
            // as this screen's result, and type 1 finishes without setting a result.
            if (resultCode != RESULT_OK) {
                return;
            }
            if (requestCode != 101) {
                return;
            }
            if (data.hasExtra("carMaintainAdd")) {
                CarMaintainAddData maintainAdd = (CarMaintainAddData)data.getSerializableExtra("carMaintainAdd");
                Intent intent = new Intent();
                intent.putExtra("carMaintainAdd", maintainAdd);
                setResult(RESULT_OK, intent);
                finish();
            } else if (data.hasExtra("type") && data.getIntExtra("type", 0) == 1) {
                finish();
            }
        }
    }
}
