/*
 * Item click listener that opens MessageDetailActivity for the tapped row and passes that row's
 * advertId as advert_id. The position indexes the activity's pushList directly, so rows must line
 * up one to one with pushList.
 */
package com.evmevik.main.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.evmevik.main.data.PushListData;

class MessageNoticeItemClickListener implements AdapterView.OnItemClickListener {
	
	final MessageNoticeActivity activity;
	
	MessageNoticeItemClickListener(MessageNoticeActivity activity) {
		
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView adapterView, View itemView, int position, long row) {
		
		Intent intent = new Intent();
        intent.setClass(activity, MessageDetailActivity.class);
        intent.putExtra("advert_id", ((PushListData) activity.pushList.get(position)).advertId);
        activity.startActivity(intent);
	}
}
