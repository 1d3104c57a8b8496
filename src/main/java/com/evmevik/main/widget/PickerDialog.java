package com.evmevik.main.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TimePicker;

import com.evmevik.main.R;
import com.evmevik.main.listener.OnTimeSelectedListener;

/**
 * A time picker in a dialog. Confirming tells the listener the time as "H:MM" (e.g. "21:05"),
 * with the picker's id, and closes the dialog; cancelling only closes it.
 */
public class PickerDialog extends Dialog implements View.OnClickListener {
	private OnTimeSelectedListener listener;
	private TimePicker timePicker;

	public PickerDialog(Context context, OnTimeSelectedListener listener) {
		super(context, R.style.loading_dialog);
		this.listener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_picker);
		timePicker = (TimePicker) findViewById(R.id.picker_time);
		timePicker.setIs24HourView(true);
		findViewById(R.id.button_confirm).setOnClickListener(this);
		findViewById(R.id.button_cancel).setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.button_confirm) {
			listener.onTimeSelected(R.id.picker_time, timePicker.getCurrentHour() + ":"
					+ String.format("%02d", timePicker.getCurrentMinute()));
		}
		dismiss();
	}
}
