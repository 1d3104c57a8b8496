/*
 * Runs the action of one menu entry, checked in order: an entry with an activity class starts that
 * activity; otherwise a msg of "update" asks the Umeng update agent to check for updates on any
 * network, not only Wi-Fi, and "evaluate" opens this app's market page. Any other entry does
 * nothing on tap.
 */
package com.evmevik.main.adapter;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.evmevik.main.data.MenuData;
import com.umeng.update.UmengUpdateAgent;

class MenuClickListener2 implements View.OnClickListener {
    final MenuAdapter2 adapter;
    private final MenuData menu;

    MenuClickListener2(MenuAdapter2 adapter, MenuData menu) {
        this.adapter = adapter;
        this.menu = menu;
    }

    public void onClick(View v) {
        if (this.menu.activity != null) {
            this.adapter.context.startActivity(new Intent(this.adapter.context, this.menu.activity));
        } else if ("update".equals(this.menu.msg)) {
            UmengUpdateAgent.setUpdateOnlyWifi(false);
            UmengUpdateAgent.update(this.adapter.context);
        } else if ("evaluate".equals(this.menu.msg)) {
            try {
                this.adapter.context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + this.adapter.context.getPackageName())));
            } catch (ActivityNotFoundException e) {
                Toast.makeText(this.adapter.context, "您没有安装任何市场APP！", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
