/*
 * Shows a list of help entries and opens a help screen for a chosen position. onCreate builds the
 * title array, finds the list and binds an adapter created with this activity, and openPage starts
 * one of four help screens for positions 0 to 3.
 */
package com.evmevik.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.evmevik.main.R;

public class HelpMenuActivity extends BaseActivity {
	private ListView helpList;
	
	String[] menuTitles;

	private void bindAdapter(ListView list) {
		HelpMenuAdapter adapter = new HelpMenuAdapter(this);
		list.setAdapter(adapter);
	}

	public void onBack(View view) {
		finish();
	}

	/**
	 * Positions 0 to 3 open the question, agreement, about and suggestion screens. Any other index
	 * starts nothing, including 4, the position of the fifth title.
	 */
	public void openPage(int index) {
		Intent intent = new Intent();
		switch (index) {
		case 0:
			intent.setClass(getBaseContext(), HelpQuestionActivity.class);
			startActivity(intent);
			break;
		case 1:
			intent.setClass(getBaseContext(), HelpAgreementActivity.class);
			startActivity(intent);
			break;
		case 2:
			intent.setClass(getBaseContext(), HelpAboutActivity.class);
			startActivity(intent);
			break;
		case 3:
			intent.setClass(getBaseContext(), HelpSuggestionActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.header_layout);
		// The first four titles come from string resources and the fifth is a fixed literal. The
		// array is filled before the adapter is bound.
		menuTitles = new String[] {
				getString(R.string.title_activity_help_question), getString(R.string.title_activity_help_agreement),
				getString(R.string.title_activity_help_about), getString(R.string.title_activity_help_suggestion),"2.3.131115A"};
		helpList = (ListView) findViewById(R.id.help_list);
		bindAdapter(helpList);
	}

}
