/*
 * Shows driver comments as comment_cell rows with phone, star icon, time and text, caching the
 * views in a CommentViewHolder kept in each row's tag. setComments swaps in a new list and
 * refreshes the list view at once.
 */
package com.evmevik.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmevik.main.R;
import com.evmevik.main.data.DriverCommentData;

import java.util.ArrayList;
import java.util.List;

public class CommentAdapter extends BaseAdapter {
	private Context context;
	private List comments;
	private LayoutInflater inflater;
	private CommentViewHolder holder;
	
	public CommentAdapter(Context context){
		this.context = context;
		inflater = LayoutInflater.from(context);
		comments = new ArrayList();
	}
	
	/**
	 * Keeps the passed list itself, not a copy, so the caller's later edits to it show up after
	 * the next refresh.
	 */
	public void setComments(List comments){
		this.comments = comments;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return comments.size();
	}

	@Override
	public Object getItem(int position) {
		return comments.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup group) {
		// Row views are looked up once on inflate and reused from the tag afterwards.
		if (view == null) {
			holder = new CommentViewHolder(this);
			view = inflater.inflate(R.layout.comment_cell, null);
			holder.phoneView = (TextView) view.findViewById(R.id.phone_text);
			holder.levelIcon = (ImageView) view.findViewById(R.id.star_icon);
			holder.timeView = (TextView) view.findViewById(R.id.time_text);
			holder.contentView = (TextView) view.findViewById(R.id.comment_text);
			view.setTag(holder);
		} else {
			holder = (CommentViewHolder) view.getTag();
		}
		
		DriverCommentData data = (DriverCommentData) getItem(position);
		holder.phoneView.setText(data.customer_phone);
		// Levels 3 to 5 pick a star drawable; any other level leaves 0, which clears the icon, so
		// a recycled row never keeps an old star.
		int icon = 0;
		switch (data.comment_level) {
		case 3:
			icon = R.drawable.star_level3;
			break;
		case 4:
			icon = R.drawable.star_level4;
			break;
		case 5:
			icon = R.drawable.star_level5;
			break;
		}
		holder.levelIcon.setImageResource(icon);
		holder.timeView.setText(data.comment_time);
		holder.contentView.setText(data.driver_comment);
		return view;
	}

}
