/*
 * Submit handler for the suggestion form: empty advice text shows a toast from a string resource,
 * and anything else calls loadUserInfo on the activity.
 */
package com.evmevik.main.activity;

import android.view.View;
import android.widget.Toast;

import com.evmevik.main.util.TextUtil;

class HelpSuggestionSubmitListener implements View.OnClickListener {
	final HelpSuggestionActivity activity;

	HelpSuggestionSubmitListener(HelpSuggestionActivity helpsuggestionactivity) {
		activity = helpsuggestionactivity;
	}

	@Override
	public void onClick(View view) {
		// The Editable is turned into a String before TextUtil.isEmpty checks it.
		if (TextUtil.isEmpty((new StringBuilder())
				.append(activity.adviceInput.getText()).toString()))
			Toast.makeText(activity.getApplicationContext(),
					0x7f09013a, Toast.LENGTH_SHORT).show();
		else
			activity.loadUserInfo();
	}
}
