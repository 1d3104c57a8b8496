/*
 * Acts on a tap on a menu row: an entry with an activity class starts it, msg "update" runs an
 * update check, and "evaluate" opens the app's store page; any other entry does nothing.
 */
package com.evmevik.main.adapter;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.evmevik.main.data.MenuData;
import com.evmevik.main.util.ClickThrottle;
import com.umeng.update.UmengUpdateAgent;

class MenuClickListener implements View.OnClickListener {
	final MenuAdapter adapter;
	private final MenuData menu;
	
	MenuClickListener(MenuAdapter adapter,MenuData menu){
		
		this.adapter=adapter;
		this.menu=menu;
		 
	}
	
	@Override
	public void onClick(View v) {
		
		// 点击进入下一个页面
		if (menu.activity != null) {
			
			Intent intent = new Intent(adapter.context, menu.activity);
			
			adapter.context.startActivity(intent);

		} else if ("update".equals(menu.msg)) {
			
			// The check runs only when isRapidClick returns false; the listener is registered
			// before update so the result reaches it.
			if (!ClickThrottle.isRapidClick()) {
				
				UmengUpdateAgent.setUpdateListener(new MenuUpdateListener(MenuClickListener.this));
				
				UmengUpdateAgent.setDeltaUpdate(false);
				
				UmengUpdateAgent.setUpdateOnlyWifi(true);
				
				UmengUpdateAgent.update(adapter.context);
				
			}
			
		} else if ("evaluate".equals(menu.msg)) {
			
			Uri uri1 = Uri.parse("market://details?id=" + adapter.context.getPackageName());
			
			Intent it1 = new Intent(Intent.ACTION_VIEW, uri1);
			
			try {
				
				adapter.context.startActivity(it1);
				
			} catch (ActivityNotFoundException e) {
				
				Toast.makeText(adapter.context, "您没有安装任何市场APP！", Toast.LENGTH_SHORT).show();
			}
		}
	}

}
