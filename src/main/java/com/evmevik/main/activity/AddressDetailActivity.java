/*
 * Shows the AddressData passed in the intent, lets the user type a detailed address, and on save
 * returns the same object with editDetail set as RESULT_OK. The save handler writes into
 * addressData, so the "address" extra has to be present.
 */
package com.evmevik.main.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.evmevik.main.R;
import com.evmevik.main.data.AddressData;
import com.evmevik.main.util.TextUtil;

public class AddressDetailActivity extends BaseActivity implements View.OnClickListener
{	
	private Button saveButton;
	private TextView addressView;
	
	private AddressData addressData;
	private Button cityButton;
	private EditText detailEdit;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screen_address_detail);
		
		if(getIntent().hasExtra("address"))
		{
			addressData = (AddressData)getIntent().getSerializableExtra("address");
		}
		loadUserInfo();
	}
	

	private void loadUserInfo()
	{
		addressView = (TextView)findViewById(R.id.address_prompt);
		detailEdit = (EditText)findViewById(R.id.detail_address_edit);
		cityButton = (Button)findViewById(R.id.city_button);
		
		saveButton = (Button)findViewById(R.id.save_button);
		saveButton.setOnClickListener(this);
		
		if(addressData != null)
		{
			// City names containing "市" are shortened with TextUtil.cityPrefix before they are
			// shown; other names are shown unchanged.
			if(addressData.city.contains("市"))
			{
				cityButton.setText(TextUtil.cityPrefix(addressData.city));
			}else
			{
				cityButton.setText(addressData.city);
			}
			addressView.setText(addressData.address);
		}
	}
	
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.save_button:
			// The trimmed detail text is stored on the object that came in and is returned as the
			// "address" extra.
			addressData.editDetail = detailEdit.getText().toString().trim();
			Intent intent = new Intent();
			intent.putExtra("address", addressData);
			this.setResult(Activity.RESULT_OK, intent);
			this.finish();
			break;
		}
	}
}
