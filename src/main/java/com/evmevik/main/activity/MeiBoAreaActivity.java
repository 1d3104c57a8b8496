/*
 * Fetches a branch list with request 70 through RequestSender.sendMeiBo, sent with no parameters,
 * and shows it through MeiBoAreaAdapter. A progress dialog appears only if the send was accepted
 * and closes on any reply. A ResultFlag of 1 fills the list; any other value shows ResultMessage
 * in a toast. When a screen started for request code 1 returns RESULT_OK, its terminalData extra
 * becomes this activity's own result and the activity finishes.
 */
package com.evmevik.main.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.Toast;

import com.evmevik.main.R;
import com.evmevik.main.data.BaseData;
import com.evmevik.main.data.MeiBoAreaResult;
import com.evmevik.main.data.MeiBoTerminalData;
import com.evmevik.main.util.DialogUtils;
import com.evmevik.main.util.RequestSender;
import com.evmevik.main.util.ResponseListener;

import java.util.ArrayList;

public class MeiBoAreaActivity extends BaseActivity implements ResponseListener {

	private ListView areaListView;
	private ProgressDialog progressDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mei_bo_area_layout);
		areaListView = (ListView) findViewById(R.id.areaListView);
		loadUserInfo();
	}

	private void loadUserInfo() {
		boolean sent = RequestSender.sendMeiBo(70, null, this);
		if (sent) {
			progressDialog = DialogUtils.showProgressDialog(this, "加载中...", null);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a RESULT_OK reply with data for request code 1 is passed on; anything else keeps
		// this screen open.
		if (data != null && requestCode == 1 && resultCode == RESULT_OK) {
			MeiBoTerminalData bData  = (MeiBoTerminalData) data.getSerializableExtra("terminalData");
			Intent intent = new Intent();
			intent.putExtra("terminalData", bData);
			setResult(RESULT_OK, intent);
			finish();
		}
	}
	
	@Override
	public void onResponse(int flag, BaseData result) {
		// The dialog is cleared before the null check, so it closes whatever the reply holds.
		if (progressDialog != null) {
			progressDialog.cancel();
			progressDialog = null;
		}
		if ( result != null ) {
			switch(flag) {
				case 70: {
					MeiBoAreaResult areaResult = (MeiBoAreaResult) result;
					// ResultFlag 1 counts as success here, and BranchList goes to the adapter as
					// received.
					if (areaResult.ResultFlag == 1) {
						ArrayList areas = areaResult.Data.BranchList;
						MeiBoAreaAdapter areaAdapter = new MeiBoAreaAdapter(MeiBoAreaActivity.this, areas);
						areaListView.setAdapter(areaAdapter);
					} else {
						Toast toast = Toast.makeText(MeiBoAreaActivity.this, areaResult.ResultMessage, Toast.LENGTH_SHORT);
						toast.show();
					}
					break;
				}
			}
		}
	}
}
