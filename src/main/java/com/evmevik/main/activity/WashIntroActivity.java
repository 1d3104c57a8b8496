/*
 * Builds a swipeable intro of six drawable images, one page each, inside a DefinedScrollView. Only
 * the final page shows an enter button, and a WashPageListener is attached once every page has
 * been added.
 */
package com.evmevik.main.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;

import com.evmevik.main.R;
import com.evmevik.main.util.BitmapUtil;
import com.evmevik.main.view.DefinedScrollView;

public class WashIntroActivity extends BaseActivity {
	private LayoutInflater inflater;
	
	private LinearLayout pageLayout;
	private DefinedScrollView pagerView;
	private int[] imageIds = 
		{2130838101, 2130838104, 2130838103, 
			2130838100, 2130838099, 2130838102};
	
	private LayoutParams pageParams;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(2130903143);
		loadUserInfo();
	}
	
	private void loadUserInfo() {
		pagerView = (DefinedScrollView) findViewById(R.id.pager_view);
		
		// Each image is inflated into a page view with a null root, so the MATCH_PARENT params
		// passed to addView decide its size inside a fresh LinearLayout wrapper.
		for(int i=0; i<imageIds.length; i++){
			pageParams = new LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			inflater = getLayoutInflater();
			View pageView = 
					inflater.inflate(2130903241, null);
			ImageView imageView = (ImageView) pageView.findViewById(R.id.image);
			Button enterButton = (Button) pageView.findViewById(R.id.entry_btn);
			
			Bitmap bitmap = BitmapUtil.readBitmap(this, imageIds[i]);
			imageView.setImageBitmap(bitmap);
			// only the last page shows the enter button
			if(i == imageIds.length - 1){
				enterButton.setVisibility(View.VISIBLE);
			}else{
				enterButton.setVisibility(View.GONE);
			}
			
			// Every page gets a listener, but only the last page's button is visible, so only that
			// one can be tapped.
			enterButton.setOnClickListener(new IntroButtonClickListener(this));
			pageLayout = new LinearLayout(this);
			pageLayout.addView(pageView, pageParams);
			pagerView.addView(pageLayout);
		}
		pagerView.setPageListener(new WashPageListener(this));
	}
}
