/*
 * Shows pushed messages as rows of title and creation time, greying the titles of messages whose
 * read flag is 1. Rows are inflated once and their views cached in a PushListHolder tag; the
 * constructor's list is used directly.
 */
package com.evmevik.main.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmevik.main.R;
import com.evmevik.main.data.PushListData;

import java.util.List;

public class PushListAdapter extends BaseAdapter {

	private Context context;
	private List items;

	public PushListAdapter(Context context, List items) {
		super();
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int arg0) {
		return items.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		PushListHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.listview_item_push_list, null);
			holder = new PushListHolder(PushListAdapter.this);
			holder.titleView = (TextView) convertView
					.findViewById(R.id.push_list_title);
			holder.timeView = (TextView) convertView
					.findViewById(R.id.invoice_create_date);

			convertView.setTag(holder);
		} else {
			holder = (PushListHolder) convertView.getTag();
		}

		holder.titleView
				.setText(((PushListData) items.get(position)).title);
		// The creation time is shown as stored, without reformatting.
		holder.timeView
				.setText(((PushListData) items.get(position)).createTime);
		// Both colours are set explicitly because a recycled row may still carry the other one;
		// any read value other than 1 shows black.
		if (((PushListData) items.get(position)).read == 1) {
			holder.titleView.setTextColor(Color.parseColor("#ff666666"));
		}else{
			holder.titleView.setTextColor(Color.parseColor("#000000"));
		}
		return convertView;
	}
}
