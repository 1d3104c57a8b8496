/*
 * Renders a score history as a table: a fixed heading row first, one row per history entry, and a
 * legend row last. The legend pairs the add, reduce and other icons with their labels. Entries
 * arrive through setScores and are shifted down one position to make room for the heading.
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
import com.evmevik.main.data.UserScoreHistoryData;

import java.util.ArrayList;
import java.util.List;

public class ScoreHistoryAdapter extends BaseAdapter {

	/**
	 * Replaced wholesale by setScores, which does not notify the list, so a redraw needs
	 * notifyDataSetChanged.
	 */
	private List scores;

	private ScoreHistoryViewHolder holder;

	private LayoutInflater inflater;

	public ScoreHistoryAdapter(Context context) {
		super();
		inflater = LayoutInflater.from(context);
		scores = new ArrayList();
	}

	public void setScores(List scores) {
		this.scores = scores;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.user_score_history_adapter,
					null);
			holder = new ScoreHistoryViewHolder(this);
			holder.dateView = (TextView) convertView
					.findViewById(R.id.score_date);
			holder.itemView = (TextView) convertView
					.findViewById(R.id.score_item);
			holder.distanceView = (TextView) convertView
					.findViewById(R.id.score_km);
			holder.iconOne = (ImageView) convertView
					.findViewById(R.id.icon_one);
			holder.iconTwo = (ImageView) convertView
					.findViewById(R.id.icon_two);
			holder.iconThree = (ImageView) convertView
					.findViewById(R.id.icon_three);
			convertView.setTag(holder);
		} else {
			holder = (ScoreHistoryViewHolder) convertView.getTag();
		}

		// Every branch sets all three icon visibilities, since a recycled row may come from any of
		// the three row kinds.
		if (position == 0) {
			holder.dateView.setText("日期");
			holder.itemView.setText("项目");
			holder.distanceView.setText("里程");
			holder.iconOne.setVisibility(View.GONE);
			holder.iconTwo.setVisibility(View.GONE);
			holder.iconThree.setVisibility(View.GONE);
		} else if (position == this.getCount() - 1) {
			holder.dateView.setText("增加");
			holder.itemView.setText("减少");
			holder.distanceView.setText("其他");
			holder.iconOne.setVisibility(View.VISIBLE);
			holder.iconTwo.setVisibility(View.VISIBLE);
			holder.iconThree.setVisibility(View.VISIBLE);
			holder.iconOne.setImageResource(R.drawable.add);
			holder.iconTwo.setImageResource(R.drawable.reduce);
			holder.iconThree.setImageResource(R.drawable.other);
		} else {
			// Row p shows entry p - 1; e.g. with 3 entries getCount is 5, rows 1 to 3 show entries
			// 0 to 2, and row 4 is the legend.
			UserScoreHistoryData data = (UserScoreHistoryData) scores
					.get(position - 1);
			// dateScore must have at least 11 characters; its first 11 are shown.
			holder.dateView.setText(data.dateScore.substring(0, 11));
			holder.itemView.setText(data.changeScore + "");
			holder.iconOne.setVisibility(View.GONE);
			holder.iconTwo.setVisibility(View.VISIBLE);
			holder.iconThree.setVisibility(View.GONE);
			// The sign of changeScore picks the icon: positive gives add, negative gives reduce,
			// and zero gives other.
			if (data.changeScore > 0) {
				holder.iconTwo.setImageResource(R.drawable.add);
			} else if (data.changeScore < 0) {
				holder.iconTwo.setImageResource(R.drawable.reduce);
			} else {
				holder.iconTwo.setImageResource(R.drawable.other);
			}
			holder.distanceView.setText(data.balanceScore);
		}
		return convertView;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public Object getItem(int position) {
		return scores.get(position);
	}

	@Override
	public int getCount() {
		// Two extra rows hold the heading and the legend, so an empty history still shows both.
		return scores.size() + 2;
	}

}
