/*
 * Adapter over two parallel arrays that pairs titles[i] with contents[i] in a freshly inflated
 * row. The count comes from titles, so contents must be at least as long or getView throws.
 */
package com.evmevik.main.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

class HelpQuestionAdapter extends BaseAdapter {
	final HelpQuestionActivity activity;
	private final String contents[];
	private final String titles[];

	HelpQuestionAdapter(HelpQuestionActivity helpquestionactivity, String titles[],
			String contents[]) {
		activity = helpquestionactivity;
		this.titles = titles;
		this.contents = contents;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewgroup) {
		view = activity
				.getLayoutInflater().inflate(
						0x7f0300a2, null);
		((TextView) view.findViewById(0x7f0603d8)).setText(titles[i]);
		((TextView) view.findViewById(0x7f0603d9)).setText(contents[i]);
		return view;
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public Object getItem(int i) {
		// getItem returns only the title, not the content.
		return titles[i];
	}

	@Override
	public int getCount() {
		return titles.length;
	}
}
