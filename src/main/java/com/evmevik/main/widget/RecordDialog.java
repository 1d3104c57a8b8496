package com.evmevik.main.widget;

import android.app.Dialog;
import android.content.Context;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.view.Window;

import com.evmevik.main.R;

/**
 * Shown while the caller records a voice order with its own recorder: it tells the user to let go
 * of the button to finish. The caller starts and stops the recorder; the dialog only holds it.
 */
public class RecordDialog extends Dialog {
	private MediaRecorder recorder;

	public RecordDialog(Context context) {
		super(context, R.style.loading_dialog);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_record);
	}

	/** The recorder now running, or null when it could not start. */
	public void setRecorder(MediaRecorder recorder) {
		this.recorder = recorder;
	}
}
