/*
 * Shows one image chosen by the intent's type extra; seven type values each map to their own
 * drawable.
 */
package com.evmevik.main.activity;

import android.os.Bundle;
import android.widget.ImageView;

import com.evmevik.main.R;

public class ServiceAboutActivity extends BaseActivity {

	private ImageView imageView;
	/**
	 * 99 matches no case, so without extras this code sets no image.
	 */
	private int serviceType = 99;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_service_about);
		imageView = (ImageView) findViewById(R.id.service_about_img);

		if (getIntent().getExtras()!=null) {
			this.serviceType = getIntent().getExtras().getInt("type");
		}
		
		// Types without a case leave the image untouched. When extras exist but lack type, getInt
		// returns 0, which is also unmatched.
		switch (serviceType) {
		case 2:
			imageView.setImageResource(R.drawable.base_level_daijia_icon);
			break;
		case 3:
			imageView.setImageResource(R.drawable.base_level_taxi_icon);
			break;
		case 4:
			imageView.setImageResource(R.drawable.base_level_sjiao_icon);
			break;
		case 5:
			imageView.setImageResource(R.drawable.base_level_shouchongdian_icon);
			break;
		case 6:
			imageView.setImageResource(R.drawable.base_level_maodian_icon);
			break;
		case 7:
			imageView.setImageResource(R.drawable.base_level_taii_icon);
			break;
		case 12:
			imageView.setImageResource(R.drawable.base_level_make_icon);
			break;
		}

	}
}
