/*
 * Collects free-text feedback and submits it as request 11. loadUserInfo adds the stored user_id
 * and user_token, the URL-encoded text, and order_id and score fixed at 0. A progress dialog is
 * shown only when the send is accepted. onResponse clears the dialog; a result of 0 shows a toast
 * and closes the screen, a result of 1 shows a failure toast, and other results do nothing.
 */
package com.evmevik.main.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.evmevik.main.R;
import com.evmevik.main.data.BaseData;
import com.evmevik.main.data.UserSubmitSuggestionData;
import com.evmevik.main.util.DialogUtils;
import com.evmevik.main.util.RequestParams;
import com.evmevik.main.util.RequestSender;
import com.evmevik.main.util.ResponseListener;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class HelpSuggestionActivity extends BaseActivity implements
		ResponseListener {
	EditText adviceInput;
	private View submitButton;
	private Dialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.acitivity_help_suggestion);
		adviceInput = (EditText) findViewById(R.id.advice_input);
		submitButton = findViewById(R.id.advice_submit_button);
		submitButton
				.setOnClickListener(new HelpSuggestionSubmitListener(this));
	}

	final void loadUserInfo() {
		RequestParams params = new RequestParams();
		params.put("user_id", prefs.getInt("user_id"));
		params.put("user_token", prefs.getString("user_token"));
		String advice = adviceInput.getText().toString();
		if (advice == null) {
			Toast.makeText(getApplicationContext(),
					R.string.prompt_suggestion_empty, Toast.LENGTH_SHORT)
					.show();
		} else {
			try {
				// Form-encodes the text as UTF-8; for example, a space becomes "+". If encoding
				// fails, the raw text is sent.
				advice = URLEncoder.encode(advice, "UTF-8");
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
			params.put("order_id", 0);
			params.put("score", 0);
			params.put("advice", advice);
			final boolean requestSucc = RequestSender.send(
					11, params, this);
			if (requestSucc) {
				progressDialog = DialogUtils
						.showProgressDialog(this,
								getString(R.string.prompt_help_suggestion_doing),
								null);
			}
		}
	}

	@Override
	public void onResponse(int requestCode, BaseData data) {
		// The dialog is cancelled before the data is checked, so a null response still clears it.
		if (progressDialog != null) {
			progressDialog.cancel();
			progressDialog = null;
		}
		// A null response shows no toast and keeps the form open with its text.
		if (data != null) {
			UserSubmitSuggestionData userSubmitSuggestionData = (UserSubmitSuggestionData) data;
			if (userSubmitSuggestionData.result == 0) {
				Toast.makeText(getApplicationContext(),
						R.string.prompt_help_suggestion_received,
						Toast.LENGTH_SHORT).show();
				finish();
			} else if (userSubmitSuggestionData.result == 1) {
				Toast.makeText(getApplicationContext(),
						R.string.prompt_help_suggestion_submit_failed,
						Toast.LENGTH_SHORT).show();
			}
		}
	}
}
