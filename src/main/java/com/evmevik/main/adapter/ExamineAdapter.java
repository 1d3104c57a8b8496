/*
 * Lists ExamineData items as data_cell rows showing a name and an optional notice, with views
 * cached in an ExamineViewHolder in each row's tag. A nonzero compact flag given to the
 * constructor shrinks both texts to size 11 on every row.
 */
package com.evmevik.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmevik.main.R;
import com.evmevik.main.data.ExamineData;
import com.evmevik.main.util.TextUtil;

import java.util.ArrayList;
import java.util.List;

public class ExamineAdapter extends BaseAdapter {
	private List examines;
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Zero keeps the layout's text size; any other value makes getView set size 11 on both text
	 * views.
	 */
	private int compact;

	@Override
	public int getCount() {
		return this.examines.size();
	}

	@Override
	public Object getItem(int position) {
		return examines.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ExamineViewHolder viewHolder = new ExamineViewHolder(this);
		if (convertView == null){
			convertView = inflater.inflate(R.layout.data_cell, null);
			viewHolder.nameView = (TextView) convertView.findViewById(R.id.name_text);
			viewHolder.noticeView = (TextView) convertView.findViewById(R.id.notice_text);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ExamineViewHolder) convertView.getTag();
		}
		
		ExamineData data = (ExamineData) examines.get(position);
		viewHolder.nameView.setText(data.dataName);
		// An empty notice clears the text the view already holds.
		if (!TextUtil.isEmpty(data.dataNotice)){
			viewHolder.noticeView.setText(data.dataNotice);
		} else {
			viewHolder.noticeView.setText("");
		}
		// Rows are only shrunk here, never reset; compact is fixed per adapter, so every recycled
		// row already has the same size.
		if (compact != 0){
			viewHolder.nameView.setTextSize(11);
			viewHolder.noticeView.setTextSize(11);
		}
		return convertView;
	}

	public ExamineAdapter(Context context, int compact) {
		inflater = LayoutInflater.from(context);
		this.context = context;
		this.compact = compact;
		this.examines = new ArrayList();
	}

	/**
	 * Replaces the list reference; the caller's later edits to it appear on the next refresh.
	 */
	public void setExamines(List examines){
		this.examines = examines;
	}
}
