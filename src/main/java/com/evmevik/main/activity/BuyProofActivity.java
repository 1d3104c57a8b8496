/*
 * Shows the voucher for a purchased service from the MyOrderData passed in the intent: an icon
 * chosen by service type, the service code, the booked time and the order state. The use button
 * calls a fixed number through PhoneUtils.
 */
package com.evmevik.main.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmevik.main.R;
import com.evmevik.main.data.MyOrderData;
import com.evmevik.main.util.PhoneUtils;

public class BuyProofActivity extends BaseActivity implements View.OnClickListener
{
	private MyOrderData orderData;
	
	private TextView maintainCodeView,reservationTimeView,statusView,tipView,timeLabelView;
	private Button useButton;
	private ImageView iconView;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screen_buy_proof);
		
		if(getIntent().hasExtra("orderData"))
		{
			orderData = (MyOrderData)getIntent().getSerializableExtra("orderData");
		}
		
		loadUserInfo();
		// showOrderInfo must run after loadUserInfo, which assigns the views it fills, and it
		// reads orderData, so the "orderData" extra is needed.
		showOrderInfo();
	}
	
	private void loadUserInfo()
	{
		reservationTimeView = (TextView)findViewById(R.id.reservation_time_prompt);
		maintainCodeView = (TextView)findViewById(R.id.maintain_code_prompt);
		statusView = (TextView)findViewById(R.id.status_prompt);
		tipView = (TextView)findViewById(R.id.invoice_type_prompt);
		
		useButton = (Button)findViewById(R.id.use_button);
		iconView = (ImageView)findViewById(R.id.buy_proof_icon);
		
		timeLabelView = (TextView)findViewById(R.id.reservation_time_label);
		
		useButton.setOnClickListener(this);
	}

	private void showOrderInfo()
	{
		int iconId = R.drawable.buy_wash_order_img;
		// Service types 14 and 15 choose other drawables, and any other value keeps
		// buy_wash_order_img.
		switch (orderData.service_type)
		{
		case 14:
			iconId = R.drawable.buy_beauty_order_img;
			break;
		case 15:
			iconId = R.drawable.buy_maintain_order_img;
			break;
		}
		iconView.setImageResource(iconId);
		reservationTimeView.setText(orderData.reservation_time);
		maintainCodeView.setText(orderData.maintain_code);
		
		// Type 12 gets its own tip text and time label, and every other type shares the second
		// wording.
		if(orderData.service_type == 12)
		{
			tipView.setText("您到达4S店后出示编码可享受购买的保养服务，请尽量按照您填写的保养时间前往保养。");
			timeLabelView.setText("保养时间");
		}else
		{
			tipView.setText("您到达服务店后出示编码可享受购买的服务，请尽量按照您填写的预约时间前往服务店面。");
			timeLabelView.setText("预约时间");
		}
		
		// An order_state of 5 greys out the code, marks it as used and hides the use button; any
		// other state shows it in green with the button visible.
		if(orderData.order_state == 5)
		{
			maintainCodeView.setTextColor(this.getResources().getColor(R.color.light_gray));
			statusView.setText("(已使用)");
			statusView.setTextColor(this.getResources().getColor(R.color.light_gray));
			useButton.setVisibility(View.GONE);
			
		}else
		{
			maintainCodeView.setTextColor(this.getResources().getColor(R.color.green));
			statusView.setText("(待使用...)");
			statusView.setTextColor(this.getResources().getColor(R.color.green));
			useButton.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.use_button:
			// Places a call to a fixed number through PhoneUtils.callPhone.
			PhoneUtils.callPhone(this, "4000000000");
			break;
		}
	}
}
