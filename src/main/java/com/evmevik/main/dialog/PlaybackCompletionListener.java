/*
 * Completion callback for AudioRecordDialog playback: when a clip ends it sets the play image
 * again, which also re-enables the control button.
 */
package com.evmevik.main.dialog;

import android.media.MediaPlayer;

import com.evmevik.main.R;

class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener
{
	final AudioRecordDialog dialog;
	
	PlaybackCompletionListener(AudioRecordDialog dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		dialog.setImageState(R.drawable.audio_record_play_selelctor);
	}
}
