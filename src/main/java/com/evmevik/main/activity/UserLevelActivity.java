/*
 * Shows the user's member level, its discount text and their score, and links to four related
 * screens. onCreate binds the views and click handlers and leaves for registration when there is
 * no user id. onResume calls loadUserInfo each time, re-reading level and score from prefs so that
 * changes made on other screens appear on return. onClick picks the target activity by view id.
 */
package com.evmevik.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.evmevik.main.R;
import com.evmevik.main.util.TextDecorator;
import com.evmevik.main.util.TextUtil;

public class UserLevelActivity extends BaseActivity implements View.OnClickListener {
	private TextView levelName;
	private TextView levelDiscount;
	private TextView levelBenefit;
	private TextView levelDetailLink;

	private View couponButton;

	private int level;
	private TextView scoreView;
	private Button exchangeScoreButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_level);

		levelName = (TextView) findViewById(R.id.level_name);
		levelDiscount = (TextView) findViewById(R.id.level_discount);
		levelBenefit = (TextView) findViewById(R.id.level_benefit);
		levelDetailLink = (TextView) findViewById(R.id.level_detail);
		levelDetailLink.setOnClickListener(this);
		TextDecorator.underline(levelDetailLink);

		exchangeScoreButton = (Button) findViewById(R.id.btn_exchange_score);
		exchangeScoreButton.setOnClickListener(this);
		couponButton = findViewById(R.id.my_coupon);
		couponButton.setOnClickListener(this);
		findViewById(R.id.activate_coupon_entry).setOnClickListener(this);
		scoreView = (TextView) findViewById(R.id.score);
		// check whether user has logined
		if (app.userId <= 0) {
			startActivity(new Intent(this, UserRegisterActivity.class));
			Toast.makeText(getApplicationContext(), getString(R.string.tips_need_login), Toast.LENGTH_SHORT).show();
			finish();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		loadUserInfo();
	}

	private void loadUserInfo() {
		// Levels 1 to 4 are mapped below. Any other value leaves the name and discount empty and
		// the icon at ic_level_common.
		level = prefs.getInt("level");

		int icon = R.drawable.ic_level_common;
		String name = "";
		String discount = "";
		switch (level) {
		case 1:
			name = "普通会员";
			discount = getString(R.string.level_discount_common);
			break;
		case 2:
			name = "白银会员";
			discount = getString(R.string.level_discount_silver);
			icon = R.drawable.ic_level_silver;
			break;
		case 3:
			name = "黄金会员";
			discount = getString(R.string.level_discount_gold);
			icon = R.drawable.ic_level_gold;
			break;
		// Case 4 has no break and falls into default, which does nothing, so it behaves as if it
		// ended here.
		case 4:
			name = "钻石会员";
			icon = R.drawable.ic_level_diamond;
			discount = getString(R.string.level_discount_diamond);

		default:
			break;
		}

		levelName.setText(name);
		// The discount resource is parsed as a float. Values at or below 1 show the no-discount
		// text instead: "1.5" gives the multiplier text, "1" gives the no-discount text. A
		// non-numeric value would throw NumberFormatException. An empty discount leaves
		// levelDiscount unchanged.
		if (!TextUtil.isEmpty(discount)) {
			String text = "(享" + discount + getString(R.string.level_look_discount1) + ")";
			if (Float.parseFloat(discount) <= 1) {
				text = String.format("(%s)", getString(R.string.level_look_discount_no));
			}
			levelDiscount.setText(text);
		}

		levelName.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
		// For an unmapped level the description is formatted with an empty discount.
		levelBenefit.setText(String.format(getString(R.string.level_benefit_desc), discount));
		levelDetailLink.setText(String.format(getString(R.string.level_benefit_desc), discount));

		// Concatenating the score with "" turns the int into text for setText.
		scoreView.setText(prefs.getInt("score") + "");
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Only the four ids registered in onCreate reach this method, so the intent always gets a
		// class before startActivity.
		Intent intent = new Intent();
		if (id == R.id.level_detail) {
			intent.setClass(this, UserLevelDetailActivity.class);
		} else if (id == R.id.btn_exchange_score) {
			intent.setClass(this, UserScoreExchangeActivity.class);
		} else if (id == R.id.my_coupon) {
			intent.setClass(this, UserCouponActivity.class);
		} else if (id == R.id.activate_coupon_entry) {
			intent.setClass(this, UserCouponRegisterActivity.class);
		}
		startActivity(intent);
	}

}
