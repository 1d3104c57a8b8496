package com.evmevik.main.adapter;

import android.widget.Toast;

import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

/**
 * Reacts only to the "no update" status, with a toast. Other statuses are ignored here.
 */
class MenuUpdateListener implements UmengUpdateListener {
	final MenuClickListener parent;
	
	MenuUpdateListener(MenuClickListener parent){
		
		this.parent=parent;
	}

	@Override
	public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
		
		switch (updateStatus) {
		case UmengUpdateAgent.STATUS_NO_UPDATE:
			
			Toast.makeText(this.parent.adapter.context, "暂时没有更新！", Toast.LENGTH_SHORT)
					.show();
			break;
		}
	}
	
}
