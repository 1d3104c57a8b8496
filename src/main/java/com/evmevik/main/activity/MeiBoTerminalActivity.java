/*
 * Lists the terminals for one branch code passed in as the ddCode extra. loadUserInfo sends
 * request 71 through RequestSender.sendMeiBo with that code under DDCode, and shows a progress
 * dialog only if the send was accepted. onResponse closes the dialog and, when ResultFlag is 1,
 * shows TerminalList through MeiBoTerminalAdapter; any other flag puts ResultMessage in a toast.
 */
package com.evmevik.main.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.Toast;

import com.evmevik.main.R;
import com.evmevik.main.data.BaseData;
import com.evmevik.main.data.MeiBoTerminalResult;
import com.evmevik.main.util.DialogUtils;
import com.evmevik.main.util.RequestParams;
import com.evmevik.main.util.RequestSender;
import com.evmevik.main.util.ResponseListener;

import java.util.ArrayList;

public class MeiBoTerminalActivity extends BaseActivity implements ResponseListener {

	private ListView terminalListView;
	private ProgressDialog progressDialog;
	/**
	 * Stays null when no ddCode extra is given and is then put into the request as it is.
	 */
	private String ddCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mei_bo_terminal_layout);
		if (getIntent().hasExtra("ddCode")) {
			ddCode = getIntent().getStringExtra("ddCode");
		}
		terminalListView = (ListView) findViewById(R.id.terminalListView);
		loadUserInfo();
    }
	
	private void loadUserInfo () {
		RequestParams params = new RequestParams();
		params.put("DDCode", ddCode);
		boolean sent = RequestSender.sendMeiBo(71, params, this);
		if (sent) {
			progressDialog = DialogUtils.showProgressDialog(this, "加载中...", null);
		}
	}

	@Override
	public void onResponse(int flag, BaseData result) {
		// Cleared before the null check, so the dialog closes even for an empty reply.
		if (progressDialog != null) {
			progressDialog.cancel();
			progressDialog = null;
		}
		if ( result != null ) {
			switch(flag) {
				case 71: {
					MeiBoTerminalResult terminalResult = (MeiBoTerminalResult) result;
					if (terminalResult.ResultFlag == 1) {
						ArrayList terminals = terminalResult.Data.TerminalList;
						MeiBoTerminalAdapter termAdapter	= new MeiBoTerminalAdapter(MeiBoTerminalActivity.this, terminals);
						terminalListView.setAdapter(termAdapter);
					} else {
						Toast.makeText(MeiBoTerminalActivity.this, terminalResult.ResultMessage, Toast.LENGTH_SHORT).show();
					}
					break;
				}
			}
		}
	}
}
