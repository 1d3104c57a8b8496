/*
 * Shows images full screen in a ViewPager, opening at the "image_position" extra (0 by default). A
 * text indicator shows the 1-based page over the size of ListRegistry.entries. onPageSelected
 * refreshes the indicator on each page change, and the two scroll callbacks do nothing.
 */
package com.evmevik.main.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.evmevik.main.ListRegistry;
import com.evmevik.main.R;

public class ImageDetailsActivity extends BaseActivity implements
		ViewPager.OnPageChangeListener {
	private ViewPager pager;
	private TextView pageIndicator;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.image_details_activity);
		int pagerPosition = getIntent().getIntExtra("image_position", 0);
		pageIndicator = (TextView) findViewById(R.id.pager_indicator);
		pager = (ViewPager) findViewById(R.id.pager);
		ImagePagerAdapter adapter = new ImagePagerAdapter(this);
		pager.setAdapter(adapter);
		pager.setCurrentItem(pagerPosition);
		pager.setOnPageChangeListener(this);
		pager.setEnabled(false);
		// For example, position 2 with 5 entries shows "3/5".
		pageIndicator.setText((pagerPosition + 1) + "/"
				+ ListRegistry.entries.size());
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// position is 0-based, so 1 is added to match the number shown in onCreate.
		pageIndicator.setText((position + 1) + "/" + ListRegistry.entries.size());
	}
}
