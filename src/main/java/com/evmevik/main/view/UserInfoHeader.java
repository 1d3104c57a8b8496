/*
 * Builds the user header shown at the top of a side drawer. The constructor inflates the layout
 * and binds its views, and bindData fills in level, phone, score and badge from a UserAccountData.
 * onClick routes taps to the profile screen, the message screen or a phone call.
 * createLayoutParams sizes the header for the drawer, and buildLevelText formats each label-value
 * pair.
 */
package com.evmevik.main.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmevik.main.DaijiaApp;
import com.evmevik.main.R;
import com.evmevik.main.activity.MessageNoticeActivity;
import com.evmevik.main.activity.MyInfoActivity;
import com.evmevik.main.data.BaseData;
import com.evmevik.main.data.UserAccountData;
import com.evmevik.main.util.PhoneUtils;

public class UserInfoHeader implements View.OnClickListener {
	private View rootView; //根View
	private GridView gridView; //Grid视图
	private ImageView avatarView; //头像
	private TextView  phoneView; //电话号码
	private TextView  levelView; //等级
	private TextView  scoreView;
	private ImageView callButton;
	private LinearLayout levelContainer;
	private LinearLayout infoContainer;
	private TextView messageButton; //消息按钮
	private TextView  advBadge; //广告数量提示

	private Context context;

	public UserInfoHeader(Context context) {
		// Inflating without a parent leaves the root's layout params unset; createLayoutParams
		// produces a set for it.
		this.rootView = LayoutInflater.from(context).inflate(R.layout.usrinfo_header, null);
		this.context  = context;

		// Views are looked up and listeners attached only when inflation produced a root;
		// otherwise every view field stays null.
		if (rootView != null) {
			gridView      = (GridView) rootView.findViewById(R.id.grid_view);
			avatarView    = (ImageView) rootView.findViewById(R.id.avatar);
			phoneView     = (TextView) rootView.findViewById(R.id.phone);
			levelView     = (TextView) rootView.findViewById(R.id.level);
			scoreView     = (TextView) rootView.findViewById(R.id.score);
			callButton    = (ImageView) rootView.findViewById(R.id.callBtn);
			// The call button, the info container and the message button all use this object as
			// their click listener, and onClick tells them apart by view id.
			callButton.setOnClickListener(this);
			levelContainer= (LinearLayout) rootView.findViewById(R.id.level_container);
			infoContainer = (LinearLayout) rootView.findViewById(R.id.userInfoContainer);
			infoContainer.setOnClickListener(this);
			messageButton = (TextView) rootView.findViewById(R.id.menu_item_msg);
			messageButton.setOnClickListener(this);
			advBadge      = (TextView) rootView.findViewById(R.id.adv_badge);
		}
	}

	public View getView() {
		return rootView;
	}

	public GridView getGridView() {
		return this.gridView;
	}

	/**
	 * 根据抽屉的状态生成Header的布局参数。
	 *
	 * @param application
	 * @param state
	 * @return
	 */
	public SlideMenuLayoutParams createLayoutParams(DaijiaApp application, int state) {
		// Any state other than 2 becomes 1, e.g. 0 or 3 both map to 1.
		int drawerState = (state != 2) ? 1 : 2;
		// 宽度为屏幕宽度减去80dp
		int nWidth = application.screenWidth - (int)(80.0 * application.density);

		SlideMenuLayoutParams params = new SlideMenuLayoutParams(nWidth,
				ViewGroup.LayoutParams.MATCH_PARENT, drawerState);
		return params;
	}

	public void bindData(BaseData data) {
		if (data instanceof UserAccountData) {
			UserAccountData item = (UserAccountData)data;
			// These defaults cover levels outside 1 to 4, which show as the base member.
			int    memberResId = R.drawable.member_base;
			String desc = "普通会员";

			switch (item.level) {
				case 1:
					desc = "普通会员";
					memberResId = R.drawable.member_base;
					break;
				case 2:
					desc = "白银会员";
					memberResId = R.drawable.member_silver;
					break;
				case 3:
					desc = "黄金会员";
					memberResId = R.drawable.member_gold;
					break;
				case 4:
					desc = "钻石会员";
					memberResId = R.drawable.member_diamond;
					break;
			}

			// Binding always makes the level container visible.
			levelContainer.setVisibility(View.VISIBLE);
			levelView.setText(buildLevelText("等级  ", desc));
			avatarView.setImageResource(memberResId);
			phoneView.setText(item.phone_number);
			String scoreLabel = context.getString(R.string.info_score);
			// Score uses the localized label from resources, with a space before the value.
			scoreView.setText(buildLevelText(scoreLabel + " ", String.valueOf(item.score)));

			if (item.adv_num > 0)  {
				advBadge.setVisibility(View.VISIBLE);
			} else {
				advBadge.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onClick(View view) {
		int viewId = view.getId();

		if (viewId == R.id.userInfoContainer) {
			context.startActivity(new Intent(context, MyInfoActivity.class));
		} else if (viewId == R.id.callBtn) {
			// Dials a fixed number through PhoneUtils.
			PhoneUtils.callPhone(context, "4000000000");
		} else if (viewId == R.id.menu_item_msg) {
			context.startActivity(new Intent(context, MessageNoticeActivity.class));
		}
	}

	/**
	 * 生成标签为灰色的文本
	 * @param label
	 * @param value
	 * @return
	 */
	private SpannableStringBuilder buildLevelText(String label, String value) {
		SpannableStringBuilder builder = new SpannableStringBuilder();
		builder.append(label);
		builder.append(value);
		// Only the label span is coloured: for "等级  " followed by "白银会员", characters 0 to 3 are
		// grey and the value keeps the default colour.
		builder.setSpan(new ForegroundColorSpan(Color.parseColor("#a4a4a4")),
				0, label.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		return builder;
	}
}
