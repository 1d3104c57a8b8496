/*
 * Shows the cached score with its value coloured, then on each resume requests the score history
 * (request type 18) and fills or hides the list from the reply.
 */
package com.evmevik.main.activity;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.evmevik.main.R;
import com.evmevik.main.adapter.ScoreHistoryAdapter;
import com.evmevik.main.data.BaseData;
import com.evmevik.main.data.UserScoreHistoryListData;
import com.evmevik.main.util.DialogUtils;
import com.evmevik.main.util.RequestParams;
import com.evmevik.main.util.RequestSender;
import com.evmevik.main.util.ResponseListener;

public class UserScoreActivity extends BaseActivity implements ResponseListener {
    private TextView scoreView;
    private ListView historyList;
    private ProgressDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_user_score_view);
	this.scoreView = (TextView) findViewById(R.id.textview_userscore_score);
	this.historyList = (ListView) findViewById(R.id.listView1);
    }

    @Override
    protected void onResume() {
	super.onResume();
	String value = getString(R.string.user_score_title);
	// The two spaces separate title and score; the score is read from prefs, not from the server.
	String msg = "  " + this.prefs.getInt("score");
	SpannableString styledText = new SpannableString(value + msg);
	// The span runs from the end of the title to the end of the text, so a title of length 5 with
	// score 120 colours positions 5 to 10: the two spaces and the digits.
	styledText.setSpan(new ForegroundColorSpan(
			       Color.parseColor("#00bbff")), value.length(),
			   (value + msg).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	this.scoreView.setText(styledText);
	loadUserInfo();
    }

    public void loadUserInfo() {
	RequestParams params = new RequestParams();
	params.put("user_id", this.prefs.getInt("user_id"));
	params.put("user_token", this.prefs.getString("user_token"));
	// The progress dialog is shown only when send returns true, so onResponse may find no dialog
	// to cancel.
	if (RequestSender.send(18, params, this)) {
	    this.loadingDialog = DialogUtils.showProgressDialog(this, getString(R.string.user_scores_loading_hint),
							  null);
	}
    }

    @Override
    public void onResponse(int requestType, BaseData data) {
	if (this.loadingDialog != null) {
	    this.loadingDialog.cancel();
	    this.loadingDialog = null;
	}
	if (data != null) {
	    UserScoreHistoryListData liData = (UserScoreHistoryListData) data;
	    if (liData.result == 0) {
		// An empty history hides both the list and its parent; the cast requires the list to sit
		// directly in a LinearLayout.
		if (liData.scoreList.size() <= 0) {
		    ((LinearLayout) this.historyList.getParent()).setVisibility(View.GONE);
		    this.historyList.setVisibility(View.GONE);
		} else {
		    ((LinearLayout) this.historyList.getParent()).setVisibility(View.VISIBLE);
		    this.historyList.setVisibility(View.VISIBLE);
		    // A new adapter is built on each successful reply, replacing the previous one.
		    ScoreHistoryAdapter adapter = new ScoreHistoryAdapter(this);
		    adapter.setScores(liData.scoreList);
		    this.historyList.setAdapter(adapter);
		}
	    } else {
		// Non-zero results show the server's message; a null reply only closes the dialog.
		Toast.makeText(this, liData.message, Toast.LENGTH_LONG).show();
	    }
	}
    }
}
