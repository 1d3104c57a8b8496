/*
 * Shows level details and a progress bar toward the badge milestones. onResume fills the level
 * name, discount, icon and the "times needed" line from prefs. onWindowFocusChanged runs once the
 * layout has real sizes. It scales the progress bar by the stored transaction count and marks
 * badges at 3, 9 and 18. setHighlightText enlarges and colours the middle part of a three-part
 * label.
 */
package com.evmevik.main.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evmevik.main.R;
import com.evmevik.main.util.TextUtil;

public class UserLevelDetailActivity extends BaseActivity {
	private TextView levelName;
	private TextView levelDiscount;
	private TextView needTimesText;
	private TextView nextLevelName;

	private ImageView progressContainer;
	private ImageView progressBar;

	private ImageView badge1;
	private ImageView badge2;
	private ImageView badge3;

	private int level;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_level_detail);

		levelName = (TextView) findViewById(R.id.level_name);
		levelDiscount = (TextView) findViewById(R.id.level_discount);
		needTimesText = (TextView) findViewById(R.id.level_goal_count);
		nextLevelName = (TextView) findViewById(R.id.level_next);
		progressContainer = (ImageView) findViewById(R.id.progress_container);
		progressBar = (ImageView) findViewById(R.id.progress_bar);
		badge1 = (ImageView) findViewById(R.id.level_badge_1);
		badge2 = (ImageView) findViewById(R.id.level_badge_2);
		badge3 = (ImageView) findViewById(R.id.level_badge_3);

		// check whether user has logined
		if (app.userId <= 0) {
			startActivity(new Intent(this, UserRegisterActivity.class));
			Toast.makeText(getApplicationContext(), getString(R.string.tips_need_login), Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		loadUserInfo();
	}

	private void loadUserInfo() {
		level = prefs.getInt("level");

		int icon = R.drawable.ic_level_common;
		String name = "";
		String nextName = "";
		String discount = "";
		// nextName is set only for levels 1 to 3. Level 4 and any unknown level leave it empty,
		// which later selects the top-level text.
		switch (level) {
		case 1:
			name = "普通会员";
			nextName = "白银会员";
			discount = getString(R.string.level_discount_common);
			break;
		case 2:
			name = "白银会员";
			nextName = "黄金会员";
			discount = getString(R.string.level_discount_silver);
			icon = R.drawable.ic_level_silver;
			break;
		case 3:
			name = "黄金会员";
			nextName = "钻石会员";
			discount = getString(R.string.level_discount_gold);
			icon = R.drawable.ic_level_gold;
			break;
		case 4:
			name = "钻石会员";
			icon = R.drawable.ic_level_diamond;
			discount = getString(R.string.level_discount_diamond);

		default:
			break;
		}

		levelName.setText(name);
		if (!TextUtil.isEmpty(discount)) {
			String disCount = "(享" + discount + getString(R.string.level_look_discount1) + ")";
			if (Float.parseFloat(discount) <= 1) {
				disCount = "(里程无加倍)";
			}
			levelDiscount.setText(disCount);
		}

		// setCompoundDrawables does not size the drawable itself, so its bounds are set to its
		// intrinsic size first.
		Drawable drawable = getResources().getDrawable(icon);
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		levelName.setCompoundDrawables(drawable, null, null, null);

		// An empty nextName shows the level_lefte text and hides the next-level name.
		if (TextUtil.isEmpty(nextName)) {
			needTimesText.setText(R.string.level_lefte);
			nextLevelName.setVisibility(View.INVISIBLE);
		} else {
			// needTransactionTimes is shown as the highlighted number between the two fixed pieces
			// of text.
			setHighlightText(needTimesText, "您还差  ", prefs.getInt("needTransactionTimes") + "", "  次升级为");
			nextLevelName.setText(nextName);
		}

	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// View widths are only non-zero after layout, so the bar is sized on gaining focus rather
		// than in onResume. It is recomputed on every regain.
		if (hasFocus) {
			int max = progressContainer.getWidth();
			int progress = prefs.getInt("transactionTimes");
			// The count is clamped to the range 0 to 18.
			if (progress < 0) {
				progress = 0;
			}
			if (progress >= 18) {
				progress = 18;
			}
			ViewGroup.LayoutParams layoutParams = progressBar.getLayoutParams();
			int p = 0;
			// The count maps onto 54 units in three pieces: 6 units each for the first 3, 3 each
			// for the next 6, and 2 each for the last 9. Each badge therefore sits at a third of
			// the bar. Example: 6 gives 18 + 3*3 = 27 units, exactly half the bar.
			if (progress <= 3) {
				p = progress * 6;
			} else if (progress <= 9) {
				p = 18 + 3 * (progress - 3);
			} else if (progress <= 18) {
				p = 36 + 2 * (progress - 9);
			}
			// Multiplying before dividing keeps integer precision; with max 300 and p 27 the width
			// is 8100/54 = 150.
			layoutParams.width = p * max / 54;
			layoutParams.height = progressContainer.getHeight();
			progressBar.setLayoutParams(layoutParams);

			// The badges are only ever switched to the received image, never back.
			if (progress >= 3)
				badge1.setImageResource(R.drawable.ic_level_detail_badge_recieved);
			if (progress >= 9)
				badge2.setImageResource(R.drawable.ic_level_detail_badge_recieved);
			if (progress >= 18)
				badge3.setImageResource(R.drawable.ic_level_detail_badge_recieved);
		}
	}

	public void setHighlightText(TextView tv, String text1, String text2, String text3) {
		SpannableString ss = new SpannableString(text1 + text2 + text3);
		if (text2 == null)
			text2 = "";
		// Spans cover only text2's range, from text1.length() to the end of text1+text2. An empty
		// text2 gets no styling.
		if (text2.length() > 0) {
			int size = 17;
			// The true argument makes the size 17 density-independent pixels rather than raw
			// pixels.
			ss.setSpan(new AbsoluteSizeSpan(size, true), text1.length(), (text1 + text2).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			ss.setSpan(new ForegroundColorSpan(Color.parseColor("#ed9424")), text1.length(), (text1 + text2).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		tv.setText(ss);
	}

}
