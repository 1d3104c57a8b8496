/*
 * Shows before-and-after service photos for one order passed in the launching intent, with a
 * button that opens the comment screen for that order. The intent's type extra, 0 when absent,
 * sets the mode. Type 0 shows the button and re-fetches the order (request 19) on every resume.
 * Any other type hides the button, and type 1 also changes the title. A fetched order whose driver
 * score is above zero closes the screen. onCreate must run initViews before loadImages, because
 * loadImages resizes the bound image views.
 */
package com.evmevik.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.evmevik.main.R;
import com.evmevik.main.data.BaseData;
import com.evmevik.main.data.MyOrderData;
import com.evmevik.main.data.MyOrderDataResult;
import com.evmevik.main.util.RequestParams;
import com.evmevik.main.util.RequestSender;
import com.evmevik.main.util.ResponseListener;
import com.evmevik.main.util.TextUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

public class WaitForPayActivity extends BaseActivity implements OnClickListener, ResponseListener {
	private ImageView beforeImageView;
	private ImageView afterImageView;
	private TextView titleText;
	private Button commentButton;
	/**
	 * Set from the intent and replaced by the server copy on a successful reload; loadUserInfo
	 * passes whichever copy is current to the comment screen.
	 */
	private MyOrderData order;
	
	private int type = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(2130903142);
		
		if(getIntent().hasExtra("order")){
			order = (MyOrderData) getIntent().getSerializableExtra("order");
		}
		
		if(getIntent().hasExtra("type")){
			type = getIntent().getIntExtra("type", 0);
		}
		
		initViews();
		loadImages();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if(type == 0){
			loadOrder();
		}
	}
	
	private void loadOrder(){
		RequestParams params = new RequestParams();
		params.put("user_id", prefs.getInt("user_id"));
		params.put("user_token", prefs.getString("user_token"));
		// order_id is read from the intent's order, so this needs the order extra to have been
		// set.
		params.put("order_id", order.order_id);
		RequestSender.send(19, params, this);
	}
	
	private void loadImages(){
		String beforeWashImage = 
				TextUtil.getWashBeforeUrl(prefs.getString("static_url"), order.order_id);
		String afterWashImage = 
				TextUtil.getWashAfterUrl(prefs.getString("static_url"), order.order_id);
		
		// Images are 90 units narrower than app.screenWidth, with a 1.3 width-to-height ratio; a
		// width of 1080 gives 990 wide and (int)(990 / 1.3) = 761 high.
		int imageWidth = (int) (app.screenWidth - 90.0);
		int imageHeight = (int) (imageWidth / 1.3);
		// The cast assumes both image views sit inside a LinearLayout, and the same width and
		// height go to both so the two photos match in size.
		LinearLayout.LayoutParams params = 
				(LayoutParams) beforeImageView.getLayoutParams();
		params.width = imageWidth;
		params.height = imageHeight;
		beforeImageView.setLayoutParams(params);
		
		params = (LayoutParams) afterImageView.getLayoutParams();
		params.width = imageWidth;
		params.height = imageHeight;
		afterImageView.setLayoutParams(params);
		
		// One placeholder drawable covers loading, an empty URL and a failed load; images are
		// cached in memory and on disk and decoded at power-of-two sample sizes to limit memory.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showStubImage(2130837700)
				.showImageForEmptyUri(2130837700)
				.showImageOnFail(2130837700)
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.displayer(new SimpleBitmapDisplayer())
				.build();
		ImageLoader.getInstance().displayImage(beforeWashImage, beforeImageView, options);
		ImageLoader.getInstance().displayImage(afterWashImage, afterImageView, options);
	}
	
	private void initViews(){
		beforeImageView = (ImageView) findViewById(R.id.before_wash_image);
		afterImageView = (ImageView) findViewById(R.id.after_wash_image);
		titleText = (TextView) findViewById(R.id.title);
		commentButton = (Button) findViewById(R.id.comment_btn);
		
		if(type == 1){
			titleText.setText("车辆服务前后对比照");
		}
		
		commentButton.setOnClickListener(this);
		
		if(type == 0){
			commentButton.setVisibility(View.VISIBLE);
			commentButton.setEnabled(true);
			commentButton.setText("前往评价");
		}else{
			commentButton.setEnabled(false);
			commentButton.setVisibility(View.GONE);
		}
	}
	
	public void loadUserInfo() {
		Intent intent = new Intent(this, OrderCommentActivity.class);
		intent.putExtra("order", order);
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		
		switch (viewId) {
			case R.id.comment_btn:
				loadUserInfo();
				break;
			default:
				break;
		}
	}

	@Override
	public void onResponse(int requestId, BaseData data) {
		if(data == null){
			return;
		}
		
		if(requestId == 19){
			MyOrderDataResult dataResult = (MyOrderDataResult) data;
			// Only a zero result replaces order; other results keep the intent's copy.
			if(dataResult.result == 0){
				order = dataResult.content;
				// the order has already been rated
				if(order.driver_score > 0){
					finish();
				}
			}
		}
	}
}
