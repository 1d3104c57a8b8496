/*
 * Requests a list from the server as request 67, sending the user's id and token from prefs and
 * the app's longitude and latitude. The reply is shown through a ProvinceListAdapter, and a
 * loading dialog covers the wait until onResponse runs. The activity also passes results along: an
 * OK result for request code 1 carrying a cityId is handed back to its own caller.
 */
package com.evmevik.main.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.evmevik.main.R;
import com.evmevik.main.data.BaseData;
import com.evmevik.main.data.ProvinceResult;
import com.evmevik.main.util.RequestParams;
import com.evmevik.main.util.RequestSender;
import com.evmevik.main.util.DialogUtils;
import com.evmevik.main.util.ResponseListener;

import java.util.List;

public class ProvinceActivity extends BaseActivity implements ResponseListener{

	private ListView provinceList;
	private ProgressDialog loadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_province);
		provinceList =(ListView) findViewById(R.id.province_list);
		loadUserInfo();
	}
	
	

	private void loadUserInfo() {
		RequestParams params = new RequestParams();
		params.put("user_id", prefs.getInt("user_id"));
		params.put("user_token", prefs.getString("user_token"));
		params.put("longitude", app.longitude);
		params.put("latitude", app.latitude);
		// The loading dialog is shown only when RequestSender accepts request 67. If send returns
		// false, no dialog is created and onResponse has nothing to cancel.
		if (RequestSender.send(67, params, this)) {
			loadingDialog = DialogUtils.showProgressDialog(this, "加载中...", null);
		}	
	}

	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A missing cityId falls back to 0. Results for other codes, or without data, leave the
		// activity open.
		if(data!= null &&requestCode==1&& resultCode== RESULT_OK){
			int result =data.getIntExtra("cityId",0);
			Intent intent =new Intent();
			intent.putExtra("cityId", result);
			setResult(RESULT_OK, intent);
			finish();
		}
	}

	@Override
	public void onResponse(int taskId, BaseData data) {
		if (loadingDialog != null) {
			loadingDialog.cancel();
			loadingDialog = null;
		}
		if(data==null){
			return;
		}
		// Only a reply to request 67 with result 0 fills the list. Any other result leaves it
		// empty.
		if (taskId == 67) {
			ProvinceResult result =(ProvinceResult) data;
			if(result.result==0){
				List items= result.content;
				provinceList.setAdapter(new ProvinceListAdapter(this, items));
			}
		}		
	}
}
