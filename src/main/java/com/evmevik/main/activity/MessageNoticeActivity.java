/*
 * Lists push notices for the current user. onCreate binds the list and empty-state views, then
 * sends request 56 with the credentials held by app. onResponse closes the progress dialog and,
 * for code 56, stores the returned list: an empty list shows the empty layout, otherwise a
 * PushListAdapter is set on the ListView. Row clicks go to a MessageNoticeItemClickListener built
 * in the constructor.
 */
package com.evmevik.main.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.evmevik.main.R;
import com.evmevik.main.adapter.PushListAdapter;
import com.evmevik.main.data.BaseData;
import com.evmevik.main.data.PushList;
import com.evmevik.main.util.DialogUtils;
import com.evmevik.main.util.RequestParams;
import com.evmevik.main.util.RequestSender;
import com.evmevik.main.util.ResponseListener;

import java.util.List;

/**
 * 消息通知
 */
public class MessageNoticeActivity extends BaseActivity implements
		ResponseListener {

	/**
	 * Holds the list from the last code 56 response; it stays null until then.
	 */
	List pushList;
	private ListView listView;
	private LinearLayout emptyView;
	private ProgressDialog progressDialog;
	private PushListAdapter adapter;
	private OnItemClickListener itemClickListener;

	public MessageNoticeActivity() {
		super();
		// Built in the constructor so initViews can attach it to the ListView.
		itemClickListener = new MessageNoticeItemClickListener(this);
	}

	/** 界面初始化 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_notice);
		initViews();
		loadNotices();

	}

	/** 初始化控件 */
	private void initViews() {

		listView = (ListView) findViewById(R.id.listView);
		listView.setOnItemClickListener(itemClickListener);
		
		emptyView = (LinearLayout) findViewById(R.id.data_none_layout);

	}

	/** 加载通知 */
	private void loadNotices() {

		RequestParams params = new RequestParams();
		params.put("user_id", app.userId);
		params.put("user_token", app.userToken);
		// The dialog is shown only when the request was actually sent.
		boolean send = RequestSender.send(56, params, this);
		if (send) {
			progressDialog = DialogUtils.showProgressDialog(this, "加载消息通知..", null);
		}

	}

	/** 返回数据 */
	@Override
	public void onResponse(int requestCode, BaseData result) {

		if (progressDialog != null) {
			progressDialog.cancel();
			progressDialog = null;
		}

		boolean success = result != null;
		if (!success) {
			return;
		} else if (requestCode == 56) {
			// This local shadows the field, so the field is set explicitly through this.pushList.
			PushList pushList = (PushList) result;
			this.pushList = pushList.pushList;

			// With no entries no adapter is set, so the list stays empty and only the empty layout
			// shows.
			if (this.pushList.size() == 0) {
				emptyView.setVisibility(View.VISIBLE);
			} else {
				adapter = new PushListAdapter(this, this.pushList);
				listView.setAdapter(adapter);
			}
			
		}

	}

}
