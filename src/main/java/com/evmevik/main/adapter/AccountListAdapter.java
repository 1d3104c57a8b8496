/*
 * Fills a list view's rows from two sources that setData sets together: the titles array decides
 * how many rows there are, and getValue picks each row's value from the account by its position. A
 * row view is inflated only when the list has no recycled view to hand back.
 */
package com.evmevik.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmevik.main.R;
import com.evmevik.main.data.UserAccountData;

/**
 * The account page's rows: each row title beside its value from the account reply, in the order
 * phone number, member level, balance, pay type, registration time.
 */
public class AccountListAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	/**
	 * Empty rather than null, so getCount returns 0 and no row is drawn until setData runs.
	 */
	private String[] titles = new String[0];
	private UserAccountData data;

	public AccountListAdapter(Context context) {
		super();
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Both sources are replaced and the list redrawn at once; titles must not be null, since
	 * getCount reads its length.
	 */
	public void setData(String[] titles, UserAccountData data) {
		this.titles = titles;
		this.data = data;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return titles.length;
	}

	@Override
	public Object getItem(int position) {
		return titles[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Row 1 maps the numeric level to a name; rows past 4 and null fields show as an empty string,
	 * so a sixth title gets a blank value.
	 */
	private String getValue(int position) {
		if (data == null) {
			return "";
		}
		String value;
		switch (position) {
		case 0:
			value = data.phone_number;
			break;
		case 1:
			value = levelName(data.level);
			break;
		case 2:
			value = data.balance;
			break;
		case 3:
			value = data.payString;
			break;
		case 4:
			value = data.create_time;
			break;
		default:
			value = "";
			break;
		}
		return value == null ? "" : value;
	}

	/**
	 * Levels 1 to 4 get fixed names; any other value, such as 7, is shown as its number, "7".
	 */
	private static String levelName(int level) {
		switch (level) {
		case 1:
			return "普通会员";
		case 2:
			return "白银会员";
		case 3:
			return "黄金会员";
		case 4:
			return "钻石会员";
		default:
			return String.valueOf(level);
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.view_account_item, parent, false);
		}
		((TextView) convertView.findViewById(R.id.account_item_title)).setText(titles[position]);
		((TextView) convertView.findViewById(R.id.account_item_value)).setText(getValue(position));
		return convertView;
	}
}
