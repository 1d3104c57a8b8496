/*
 * Lists the user's past invoices fetched from the server. onCreate binds the list and empty views,
 * then sends request 54 with the user id and token. A progress dialog shows only when
 * RequestSender.send reports that the request was taken. onResponse closes that dialog and, for a
 * non-null reply, shows either the empty view or the list backed by an InvoiceHistoryAdapter.
 */
package com.evmevik.main.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.evmevik.main.R;
import com.evmevik.main.adapter.InvoiceHistoryAdapter;
import com.evmevik.main.data.BaseData;
import com.evmevik.main.data.InvoiceHistoryList;
import com.evmevik.main.util.DialogUtils;
import com.evmevik.main.util.RequestParams;
import com.evmevik.main.util.RequestSender;
import com.evmevik.main.util.ResponseListener;

import java.util.List;

public class InvoiceHistoryActivity extends BaseActivity implements ResponseListener{

    private ListView historyListView;
    private ProgressDialog progressDialog;
    private List invoiceList;
    private InvoiceHistoryAdapter adapter;
    private LinearLayout emptyView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.invoice_history_activity);
        // Views are bound before the request goes out, because the reply handler toggles their
        // visibility.
        loadUserInfo();
        loadHistory();
    }
    private void loadUserInfo() {
        historyListView = (ListView)findViewById(R.id.historyListView);
        emptyView=(LinearLayout)findViewById(R.id.invoice_empty_view);
    }
    private void loadHistory() {
        RequestParams params=new RequestParams();
        params.put("user_id", app.userId);
        params.put("user_token", app.userToken);
        // When send returns false no dialog is shown, and onResponse finds progressDialog null.
        boolean requestBooked = RequestSender.send(54, params, this);
        if ( requestBooked ) {
            progressDialog = DialogUtils.showProgressDialog(this,
                    "加载发票列表...",
                    null);
        }
    }
    @Override
    public void onResponse(int flag, BaseData data) {
        // The dialog is closed before the null check, so it goes away even when the reply carries
        // no data.
        if (progressDialog != null) {
            progressDialog.cancel();
            progressDialog = null;
        }
        if(data!=null){
            switch (flag) {
            case 54:{
                InvoiceHistoryList result=(InvoiceHistoryList)data;
                invoiceList=result.invoiceList;
                // An empty list hides the list view and shows the empty view; otherwise the
                // reverse happens, with a new adapter built on each reply.
                if(invoiceList.size()<1){
                    emptyView.setVisibility(View.VISIBLE);
                    historyListView.setVisibility(View.GONE);
                }else{
                    emptyView.setVisibility(View.GONE);
                    historyListView.setVisibility(View.VISIBLE);
                    adapter=new InvoiceHistoryAdapter(InvoiceHistoryActivity.this, invoiceList);
                    historyListView.setAdapter(adapter);
                }
            }
            break;
            }
        }
    }
}
