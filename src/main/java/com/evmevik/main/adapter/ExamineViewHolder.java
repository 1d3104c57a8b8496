/*
 * Caches the name and notice views of one ExamineAdapter row.
 */
package com.evmevik.main.adapter;

import android.widget.TextView;

public class ExamineViewHolder {
	final ExamineAdapter adapter;

	public TextView nameView;
	public TextView noticeView;
	
	public ExamineViewHolder(ExamineAdapter adapter) {
		this.adapter = adapter;
	}
	
}
