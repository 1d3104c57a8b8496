/*
 * Lets the user pick which orders to invoice and keeps a running total of their cash amounts.
 * onCreate takes the order list and the invoiceable amount from the intent extras. loadUserInfo
 * then hands the list and the checkedStates map to InvoiceAdapter. The public selectInvoice and
 * deselectInvoice keep selectedInvoices, totalAmount and the totalView text in step. Confirming
 * sends the selection and total to AddInvoiceActivity with request code 1, and a RESULT_OK reply
 * that carries data closes this screen too.
 */
package com.evmevik.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.evmevik.main.R;
import com.evmevik.main.adapter.InvoiceAdapter;
import com.evmevik.main.data.InvoiceData;

import java.util.ArrayList;
import java.util.HashMap;

public class InvoiceChooseActivity extends BaseActivity implements View.OnClickListener{

    private TextView  amountView;// 可开发票金额
    private TextView  totalView;// 已选择总金额
    private ListView invoiceListView;
    private LinearLayout confirmLayout;// 确认选择按钮
    private TextView titleView;

    private ArrayList invoiceList; // 可开发票列表
    private ArrayList selectedInvoices = new ArrayList(); // 选中开发票列表
    /**
     * Check marks keyed by order_id and passed to InvoiceAdapter; in this class only
     * deselectInvoice writes to it, and only ever false.
     */
    private HashMap checkedStates = new HashMap();
    private String placeholderText = "";
    private int amount = 0; // 可开发票总额
    /**
     * Sum of amount_cash over selectedInvoices, changed only by selectInvoice and deselectInvoice.
     */
    private int totalAmount = 0; // 已选择总额
    private InvoiceAdapter adapter;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.invoice_choose_activity);
		if (getIntent().hasExtra("invoiceList")) {
			invoiceList = (ArrayList) getIntent().getSerializableExtra(
	                "invoiceList");
        }
		if(getIntent().hasExtra("amount")){
	    	amount=getIntent().getIntExtra("amount", 0);
	    }
		initViews();
		// Must follow initViews, because it uses invoiceListView and amountView; with no list
		// extra, no adapter is set and the list stays empty.
		loadUserInfo();
	}
	private void loadUserInfo() {
		if(invoiceList!=null){
			adapter=new InvoiceAdapter(this, invoiceList,checkedStates);
			invoiceListView.setAdapter(adapter);
		}
        amountView.setText(amount+"");
	}
	private void initViews() {
		amountView=(TextView)findViewById(R.id.invoice_amount);
		totalView=(TextView)findViewById(R.id.invoice_selected_amount);
		invoiceListView=(ListView)findViewById(R.id.invoice_list);
		confirmLayout=(LinearLayout)findViewById(R.id.invoice_choose_confirm_layout);
		confirmLayout.setOnClickListener(this);
		titleView=(TextView)findViewById(R.id.invoice_choose_title);
		titleView.setText(prefs.getString("invoice_title1"));
	}

	public void selectInvoice(InvoiceData invoice) {
		// contains goes by equals, so selecting the same invoice twice is ignored and counted
		// once; for example, selecting orders of 30 and 20 gives 50.
		if(!selectedInvoices.contains(invoice)){
			selectedInvoices.add(invoice);
			totalAmount += invoice.amount_cash;
			totalView.setText(totalAmount+"");
		}
	}

	public void deselectInvoice(InvoiceData invoice) {
		if(selectedInvoices.contains(invoice)){
			setInvoiceChecked(invoice, false);
			selectedInvoices.remove(invoice);
			// Removing the last invoice resets the total to 0 rather than subtracting; for
			// example, 50 with two selected drops to 30 after removing the 20, then to 0 after
			// removing the 30.
			if(selectedInvoices.size()>0){
				totalAmount -= invoice.amount_cash ;
			}else{
				totalAmount=0;
			}
			totalView.setText(totalAmount+"");
		}
	}

	private void setInvoiceChecked(InvoiceData invoice , boolean checked ){
		checkedStates.put(invoice.order_id, Boolean.valueOf(checked));
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.invoice_choose_confirm_layout:
			// With nothing selected only a toast appears and no screen opens.
			if(selectedInvoices!=null&&selectedInvoices.size()>0){
				Intent intent=new Intent(InvoiceChooseActivity.this,AddInvoiceActivity.class);
        		intent.putExtra("invoiceList", selectedInvoices);
        		intent.putExtra("amount", totalAmount);
        		startActivityForResult(intent, 1);
			}else{
        		Toast.makeText(InvoiceChooseActivity.this, "请选择需要开票金额！", Toast.LENGTH_SHORT).show();
        	}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent it) {
		super.onActivityResult(requestCode, resultCode, it);
		// Only a RESULT_OK reply for request code 1 that carries an intent closes this screen; any
		// other return keeps the current selection.
		if (it != null && requestCode == 1 && resultCode == RESULT_OK) {
			InvoiceChooseActivity.this.finish(); 
		}
	}
}
