/*
 * Lets the user enter mailing details for an invoice covering the orders passed in the intent,
 * then submits them as request 53 and returns RESULT_OK to the caller when the server accepts.
 * onCreate reads the extras and binds the views, then loadUserInfo fills the form from
 * app.userInfo and prefs. loadUserInfo also picks the postage type from the amount and builds the
 * comma-joined order ids. submitInvoice validates the fields before sending. The progress dialog
 * it opens is closed by onResponse whatever the outcome.
 */
package com.evmevik.main.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.evmevik.main.R;
import com.evmevik.main.data.AddOrderResult;
import com.evmevik.main.data.BaseData;
import com.evmevik.main.data.InvoiceData;
import com.evmevik.main.util.DialogUtils;
import com.evmevik.main.util.RequestParams;
import com.evmevik.main.util.RequestSender;
import com.evmevik.main.util.ResponseListener;
import com.evmevik.main.util.TextUtil;

import java.util.ArrayList;
import java.util.List;

public class AddInvoiceActivity extends BaseActivity implements View.OnClickListener, ResponseListener
{ 
	private EditText receiverEdit,mobileEdit,addressEdit,remarkEdit;
	private Button submitButton;
	private ProgressDialog progressDialog;
	private RadioButton postFreeRadio,postCollectRadio;
	private TextView postTypeView,titleView,amountView;
	private LinearLayout optionLayout;
	
	/**
	 * Raw list of InvoiceData taken from the "invoiceList" extra; it stays null when the extra is
	 * absent, and then no order ids are collected.
	 */
	private List invoiceList;
	/**
	 * Stays 0 when no "amount" extra is passed; it is shown as text and compared with the
	 * free-postage threshold.
	 */
	private int amount;
	
	/**
	 * Comma-separated order ids with a trailing comma, for example ids 7 and 9 give "7,9,"; built
	 * once in loadUserInfo and left empty when there is no list.
	 */
	private String orderIds = "";
	
	// 1:货到付款，2:免费包邮
	private int postType = 1;
	
	@SuppressWarnings("unchecked")
	@Override 
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screen_add_invoice);
		
		if(getIntent().hasExtra("invoiceList"))
		{
			invoiceList = (ArrayList<InvoiceData>)getIntent().getSerializableExtra("invoiceList");
		}
		
		if(getIntent().hasExtra("amount"))
		{
			amount = getIntent().getIntExtra("amount", 0);
		}
		
		// bindViews has to run first because loadUserInfo writes into the view fields it assigns.
		bindViews();
		loadUserInfo();
	}
	
	private void loadUserInfo()
	{
		amountView.setText(amount+"");
		titleView.setText(prefs.getString("invoice_title2"));
		
		receiverEdit.setText(app.userInfo.invoice_receiver);
		
		// A saved invoice mobile wins; otherwise the account mobile from prefs is used.
		if(!TextUtil.isEmpty(app.userInfo.invoice_mobile))
		{
			mobileEdit.setText(app.userInfo.invoice_mobile);
		}else
		{
			mobileEdit.setText(prefs.getString("user_mobile"));
		}
		addressEdit.setText(app.userInfo.invoice_address);
		// The boundary counts as free postage: with a threshold of 200, an amount of 200 gives
		// postType 2 and 199 gives postType 1.
		if(amount >= prefs.getInt("invoice_post_fee"))
		{
			postTypeView.setText("免费快递");
			postType = 2;
		}else
		{
			postTypeView.setText("快递到付");
			postType = 1;
		}
		
		if(invoiceList != null && invoiceList.size() > 0)
		{
			for (int i = 0; i<invoiceList.size(); i++)
			{
				// Ids are appended in list order, and each one is followed by a comma.
				orderIds = orderIds + ((InvoiceData)invoiceList.get(i)).order_id + ",";
			}
		}
	}
	
	private void bindViews()
	{
		amountView = (TextView)findViewById(R.id.amount_prompt);
		
		receiverEdit = (EditText)findViewById(R.id.contact_name);
		mobileEdit = (EditText)findViewById(R.id.mobile_edit);
		addressEdit = (EditText)findViewById(R.id.address_edit);		
		
		submitButton = (Button)findViewById(R.id.submit_button);
		
		optionLayout = (LinearLayout)findViewById(R.id.post_type_layout);
		remarkEdit = (EditText)findViewById(R.id.remark_edit);
		
		postFreeRadio = (RadioButton)findViewById(R.id.free_post_button);
		postCollectRadio = (RadioButton)findViewById(R.id.collect_post_button);
		
		submitButton.setOnClickListener(this);
		
		postTypeView = (TextView)findViewById(R.id.post_type_prompt);
		titleView = (TextView)findViewById(R.id.invoice_type_prompt);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.submit_button:
			submitInvoice();
			break;
		}
	}
	
	private void submitInvoice()
	{
		String receiver = receiverEdit.getText().toString().trim();
		String mobile = mobileEdit.getText().toString().trim();
		String address = addressEdit.getText().toString().trim();
		String remark = remarkEdit.getText().toString().trim();
		
		// Checks run in this order, and the first failure shows its toast and sends nothing; the
		// mobile must be exactly 11 characters after trimming.
		if(TextUtil.isEmpty(receiver))
		{
			Toast.makeText(AddInvoiceActivity.this, "请填写邮寄联系人姓名!", Toast.LENGTH_SHORT).show();
		}else if(TextUtil.isEmpty(mobile))
		{
			Toast.makeText(AddInvoiceActivity.this, "请填写邮寄联系人电话!", Toast.LENGTH_SHORT).show();
		}else if(TextUtil.isEmpty(address))
		{
			Toast.makeText(AddInvoiceActivity.this, "请填写邮寄地址!", Toast.LENGTH_SHORT).show();
		}else if(mobile.length() != 11)
		{
			Toast.makeText(AddInvoiceActivity.this, "邮寄联系人电话格式不正确!", Toast.LENGTH_SHORT).show();
		}else if(postType == 0 && TextUtil.isEmpty(remark))
		{
			Toast.makeText(AddInvoiceActivity.this, "请填写邮寄地址的邮编!", Toast.LENGTH_SHORT).show();
		}else
		{
			RequestParams params = new RequestParams();
			
			params.put("user_id", app.userId);
    		params.put("user_token", app.userToken);
    		params.put("orders", orderIds);
    		params.put("amount", amount);
    		// Receiver and address are URL-encoded through TextUtil, but the mobile is sent as
    		// typed.
    		params.put("invoice_receiver", TextUtil.urlEncode(receiver));
    		params.put("invoice_mobile", mobile);
    		params.put("invoice_address", TextUtil.urlEncode(address));
    		params.put("post_type", postType);
    		
			// send reports whether the request was dispatched, and the progress dialog is shown
			// only in that case.
			boolean isNetworkOk = RequestSender.send(53, params, this);
			if(isNetworkOk)
			{
				progressDialog = DialogUtils.showProgressDialog(AddInvoiceActivity.this,"正在提交发票信息...",null);
			}
		}
	}

	@Override
	public void onResponse(int requestId, BaseData result)
	{
		// The dialog is closed on every callback, including a null result, so it cannot stay on
		// screen after a failed request.
		if(progressDialog != null)
		{
			progressDialog.cancel();
			progressDialog = null;
		}
		
		// A null result or a different request id leaves the form open with nothing else done.
		if(result != null && requestId == 53)
		{
			AddOrderResult invoiceResult = (AddOrderResult)result;
			
			// A result of 0 means success and closes the screen; any other value shows the
			// server's message instead.
			if(invoiceResult.result == 0)
			{
				Toast.makeText(AddInvoiceActivity.this, "提交成功！", Toast.LENGTH_SHORT).show();
				Intent intent = new Intent();
				this.setResult(Activity.RESULT_OK,intent);
				this.finish();
			}else
			{
				Toast.makeText(AddInvoiceActivity.this, invoiceResult.message, Toast.LENGTH_SHORT).show();
			}
		}
	}
}
