/*
 * Lists coupons that can be bought with score and exchanges one for score. Each resume shows the
 * cached score from prefs and sends request type 10 for the available coupons, while the exchange
 * button sends request type 16 with selectedCouponId. Both replies arrive in onResponse, and a
 * successful exchange writes the new score into the view and into prefs under "score", the key
 * this screen and UserScoreActivity read on resume. The other two buttons open the score history
 * and the user's coupons.
 */
package com.evmevik.main.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.evmevik.main.R;
import com.evmevik.main.adapter.ScoreExchangeAdapter;
import com.evmevik.main.data.BaseData;
import com.evmevik.main.data.UserExchangeCouponResult;
import com.evmevik.main.data.UserScoreExchangeCouponDataList;
import com.evmevik.main.util.DialogUtils;
import com.evmevik.main.util.RequestParams;
import com.evmevik.main.util.RequestSender;
import com.evmevik.main.util.ResponseListener;

import java.util.ArrayList;
import java.util.List;

public class UserScoreExchangeActivity extends BaseActivity implements
	OnClickListener, ResponseListener {
    private TextView scoreView;
    private View scoreHistoryButton;
    private View couponButton;
    private View exchangeButton;
    private ListView couponList;
    /**
     * Replaced wholesale by each type 10 reply and handed to the adapter.
     */
    private List couponItems;
    private ProgressDialog loadingDialog;
    private int score;
    private ScoreExchangeAdapter couponAdapter;
    /**
     * Static, so one value is shared by every instance of this activity and sent as coupon_id by
     * exchangeCoupon.
     */
    private static String selectedCouponId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_user_score_exchange);
	this.scoreView = (TextView) findViewById(R.id.textview_user_score);
	this.exchangeButton = findViewById(R.id.button_exchange_coupon);
	this.exchangeButton.setOnClickListener(this);
	this.scoreHistoryButton = findViewById(R.id.button_exchange_history);
	this.scoreHistoryButton.setOnClickListener(this);
	this.couponButton = findViewById(R.id.button_user_coupon);
	this.couponButton.setOnClickListener(this);
	this.couponList = (ListView) findViewById(R.id.listview_exchange_coupon);
	this.couponItems = new ArrayList();
    }

    @Override
    protected void onResume() {
	super.onResume();
	this.score = this.prefs.getInt("score");
	this.scoreView.setText(String.valueOf(this.score));
	loadUserInfo();
    }

    public void loadUserInfo() {
	RequestParams params = new RequestParams();
	params.put("user_id", this.prefs.getInt("user_id"));
	params.put("user_token", this.prefs.getString("user_token"));
	// No progress dialog for this request; the list appears when the reply arrives.
	RequestSender.send(10, params, this);
    }

    public void exchangeCoupon() {
	RequestParams params = new RequestParams();
	params.put("user_id", this.prefs.getInt("user_id"));
	params.put("user_token", this.prefs.getString("user_token"));
	params.put("coupon_id", selectedCouponId);
	// The dialog appears only when send reports that the request went out.
	if (RequestSender.send(16, params, this)) {
	    this.loadingDialog = DialogUtils.showProgressDialog(this, getString(R.string.user_score_exchange_loading_hint), null);
	}
    }

    @Override
    public void onResponse(int requestType, BaseData dt) {
	// Runs for every reply type, not only type 16.
	if (this.loadingDialog != null) {
	    this.loadingDialog.cancel();
	    this.loadingDialog = null;
	}
	if (dt != null) {
	    if (requestType == 10) {
		UserScoreExchangeCouponDataList exchangeDataList = (UserScoreExchangeCouponDataList) dt;
		this.couponItems = exchangeDataList.availableList;
		// An empty list leaves the list view's visibility and adapter as they were; only a
		// non-empty list makes it visible with a fresh adapter.
		if (exchangeDataList.availableList.size() > 0) {
		    this.couponList.setVisibility(View.VISIBLE);
		    // The static_url pref is passed to the adapter together with the items.
		    this.couponAdapter = new ScoreExchangeAdapter(this, this.couponItems, this.prefs.getString("static_url"));
		    this.couponList.setAdapter(this.couponAdapter);
		}
	    } else if (requestType == 16) {
		UserExchangeCouponResult couponResult = (UserExchangeCouponResult) dt;
		if (couponResult.result == 0) {
		    Toast.makeText(getApplicationContext(), getString(R.string.user_score_exchange_success), Toast.LENGTH_SHORT).show();
		    this.scoreView.setText(String.valueOf(couponResult.content.user_score));
		    // Saving to prefs keeps the next onResume, here or in UserScoreActivity, from showing
		    // the old score.
		    this.prefs.putInt("score", couponResult.content.user_score);
		} else {
		    Toast.makeText(getApplicationContext(), couponResult.message, Toast.LENGTH_SHORT).show();
		}
	    }
	}
    }

    @Override
    public void onClick(View v) {
	int id = v.getId();
	if (id == R.id.button_exchange_coupon) {
	    this.exchangeCoupon();
	} else if (id == R.id.button_exchange_history) {
	    startActivity(new Intent(this, UserScoreActivity.class));
	} else if (id == R.id.button_user_coupon) {
	    startActivity(new Intent(this, UserCouponActivity.class));
	}
    }
}
