/*
 * Shows how much the signed-in user can invoice and leads on to choosing orders or viewing past
 * invoices. onCreate sends a user whose userId is not above zero to registration and closes this
 * screen. Each onResume asks the server, with request code 52, for the invoiceable amount and its
 * order list. onResponse stores both in amount and invoiceList, which onClick passes as extras to
 * InvoiceChooseActivity; until a successful reply arrives, tapping the choose row only shows a
 * toast.
 */
package com.evmevik.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evmevik.main.R;
import com.evmevik.main.data.BaseData;
import com.evmevik.main.data.InvoiceResult;
import com.evmevik.main.util.RequestParams;
import com.evmevik.main.util.RequestSender;
import com.evmevik.main.util.ResponseListener;
import com.evmevik.main.util.TextDecorator;

import java.util.ArrayList;

public class InvoiceActivity extends BaseActivity implements View.OnClickListener,ResponseListener{

    private TextView amountView;
    private TextView historyButton;
    private LinearLayout chooseLayout;
    /**
     * Invoiceable total from the last successful reply; stays 0 until one arrives.
     */
    private int amount;
    private ArrayList invoiceList;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.invoice_activity);
        initViews();
        // A userId of zero or below is treated as unregistered, so the registration screen opens
        // in place of this one.
        if (app.userId <= 0) {
            // 未注册
            startActivity(new Intent(this, UserRegisterActivity.class));
            Toast.makeText(this.getApplicationContext(), getString(R.string.register_first),
                    Toast.LENGTH_SHORT).show();
            finish();
        }
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the amount and list are fetched again each time the screen
        // comes back to the front.
        loadUserInfo();
    }
    private void loadUserInfo() {
        RequestParams params = new RequestParams();
        params.put("user_id",app.userId);
        params.put("user_token",app.userToken);
        // 52 is the request code; the reply returns through onResponse under the same flag.
        RequestSender.send(52, params, this);
    }
    private void initViews() {
        amountView = (TextView) findViewById(R.id.invoice_amount);
        historyButton = (TextView) findViewById(R.id.invoice_history);
        TextDecorator.underline(historyButton);
        historyButton.setOnClickListener(this);
        chooseLayout = (LinearLayout) findViewById(R.id.invoice_choose_layout);
        chooseLayout.setOnClickListener(this);
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        
        case R.id.invoice_choose_layout:
            // A list that is empty or not loaded yet blocks navigation, since there is nothing to
            // choose from.
            if(invoiceList!=null&&invoiceList.size()>0){
                Intent intent=new Intent(InvoiceActivity.this,InvoiceChooseActivity.class);
                // The list travels as a Serializable extra, and InvoiceChooseActivity reads it
                // back with getSerializableExtra under the same key.
                intent.putExtra("invoiceList", invoiceList);
                intent.putExtra("amount", amount);
                startActivity(intent);
            }
            else{
                Toast.makeText(InvoiceActivity.this, "暂无可开发票金额！", Toast.LENGTH_SHORT).show();
            }
            break;
        case R.id.invoice_history:
            Intent intent = new Intent();
            intent.setClass(InvoiceActivity.this, InvoiceHistoryActivity.class);
            startActivity(intent);
            break;
        default:
            break;
        }
    }
    @Override
    public void onResponse(int flag, BaseData data) {
        // A null reply, or a result other than 0, leaves the previous amount, text and list in
        // place.
        if(data!=null){
            switch(flag){
            case 52:
                InvoiceResult result=(InvoiceResult)data;
                if(result.result==0){
                    amount=result.content.amount;
                    amountView.setText(amount+"");
                    invoiceList=result.content.orderlist;
                }
                break;
            }
        }
    }

}
