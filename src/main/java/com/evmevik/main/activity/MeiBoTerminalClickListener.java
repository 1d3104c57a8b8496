/*
 * Click listener that returns the tapped terminal as the terminalData extra with RESULT_OK and
 * finishes the terminal screen, which completes the startActivityForResult call made from the area
 * list.
 */
package com.evmevik.main.activity;

import android.content.Intent;
import android.view.View;

import com.evmevik.main.data.MeiBoTerminalData;

class MeiBoTerminalClickListener implements View.OnClickListener {
	
	final MeiBoTerminalAdapter adapter;
	private final MeiBoTerminalData terminal;
	
	MeiBoTerminalClickListener(MeiBoTerminalAdapter adapter, MeiBoTerminalData terminal) {
		
		this.adapter  = adapter;
		this.terminal = terminal;
	}
	
	@Override
	public void onClick(View v) {
		
		Intent result = new Intent();
		result.putExtra("terminalData", terminal);
		adapter.activity.setResult(MeiBoTerminalActivity.RESULT_OK, result);
		adapter.activity.finish();
	}
}
