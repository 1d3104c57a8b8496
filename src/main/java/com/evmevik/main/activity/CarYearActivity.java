/*
 * Lists the model years of one car series and passes the user's later pick back to the calling
 * screen. The series_id from the intent is read first, then sent as request 59. A progress dialog
 * appears only if the send call reports true, and onResponse closes it. A non-null answer refills
 * carYears and binds a new CarYearAdapter, while a null one hides the list. onActivityResult
 * relays a matching result from request 102 back to the caller and finishes.
 */
package com.evmevik.main.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.evmevik.main.R;
import com.evmevik.main.data.BaseData;
import com.evmevik.main.data.CarMaintainAddData;
import com.evmevik.main.data.CarYearList;
import com.evmevik.main.util.DialogUtils;
import com.evmevik.main.util.RequestParams;
import com.evmevik.main.util.RequestSender;
import com.evmevik.main.util.ResponseListener;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description : 年款选择
 **/
public class CarYearActivity extends BaseActivity implements ResponseListener {

    /**
     * 年款信息
     **/
    List carYears;

    /**
     * 年款信息ListView
     **/
    private ListView carYearListView;

    /**
     * ProgressDialog
     **/
    private ProgressDialog progressDialog;

    /**
     * Stays 0 when the intent has no series_id extra.
     */
    private int seriesId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.addcar_year);

        loadUserInfo();

        // Must come after loadUserInfo, which sets seriesId from the intent.
        requestCarYears();
    }

    private void loadUserInfo() {
        if (getIntent().hasExtra("series_id")) {
            seriesId = getIntent().getIntExtra("series_id", 0);
        }

        carYears = new ArrayList();
        carYearListView = (ListView) findViewById(R.id.list);
    }

    /**
     * 年款，数据联网下载；年款
     */
    private void requestCarYears() {
        RequestParams params = new RequestParams();
        params.put("series_id", seriesId);

        // The dialog is created only when send returns true, so onResponse's null check covers the
        // case where no dialog was shown.
        if (RequestSender.send(59, params, this)) {
            progressDialog = DialogUtils.showProgressDialog(this, "加载中...",
                    null);
        }
    }

    /**
     * 年款信息联网获取结果
     */
    @Override
    public void onResponse(int requestCode, BaseData result) {

        if (progressDialog != null) {
            progressDialog.cancel();
            progressDialog = null;
        }

        // A null result hides the list whatever the request code.
        if (result == null) {
            carYearListView.setVisibility(View.GONE);
        } else {
            if (requestCode == 59) {
                carYearListView.setVisibility(View.VISIBLE);

                // carYears is replaced before the new adapter is created and bound.
                carYears = ((CarYearList) result).carYearListDatas;
                bindAdapter(carYearListView);
            }
        }
    }

    /**
     * 年款绑定
     *
     * @param listView : ListView
     */
    private void bindAdapter(ListView listView) {
        CarYearAdapter adapter = new CarYearAdapter(this);
        listView.setAdapter(adapter);
    }

    /**
     * 接收选择结果并返回
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {

        super.onActivityResult(requestCode, resultCode, intent);

        // Relays carMaintainAdd when present, otherwise type 1. Any other OK result from 102
        // leaves this screen open.
        if (intent != null && resultCode == RESULT_OK) {
            Intent data = new Intent();

            if (requestCode == 102) {
                if (intent.hasExtra("carMaintainAdd")) {
                    data.putExtra("carMaintainAdd", (CarMaintainAddData) intent.getSerializableExtra("carMaintainAdd"));
                    setResult(RESULT_OK, data);
                    finish();
                } else if (intent.hasExtra("type")
                        && intent.getIntExtra("type", 0) == 1) {
                    data.putExtra("type", 1);
                    setResult(RESULT_OK, data);
                    finish();
                }
            }
        }
    }
}
