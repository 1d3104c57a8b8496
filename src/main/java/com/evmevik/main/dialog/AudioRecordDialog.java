/*
 * Full-screen dialog that records a mono 8 kHz microphone clip to one fixed file on external
 * storage and plays it back. startRecording deletes the old file, starts the recorder and shows
 * the dialog with an animation in place of the control row; stopRecording stops the recorder and
 * swaps in the play controls, or hides the dialog if the take is too short. playRecording replays
 * the same file and PlaybackCompletionListener resets the button when it ends; every button click
 * goes to the OnButtonClickListener, and onStop releases the player.
 */
package com.evmevik.main.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

import com.evmevik.main.R;
import com.evmevik.main.listener.OnButtonClickListener;

import java.io.File;

public class AudioRecordDialog extends Dialog implements View.OnClickListener
{
	private Context context;
	private ImageView controlButton;
	private View container;
	private MediaRecorder recorder;
	private MediaPlayer player;
	private long startTime;
	private OnButtonClickListener callback;
	private ImageView animationView;
	private AnimationDrawable animation;
	
	public AudioRecordDialog(Context context, int theme) {
		super(context, theme);
		
		this.context = context;
	}
	
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_audio_record);
		getWindow().setLayout(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);		
	
		animationView = (ImageView)findViewById(R.id.audio_animation);
		
		controlButton = (ImageView)findViewById(R.id.record_stop);
		controlButton.setOnClickListener(this);
		
		View b = findViewById(R.id.button_cancel);
		b.setOnClickListener(this);
		// The cancel button's parent is toggled as a whole: hidden during the recording animation,
		// shown again by setImageState.
		container = (View)b.getParent();
		
		b = findViewById(R.id.button_confirm);
		b.setOnClickListener(this);
	}
	
	public void setImageState(int resId)
	{
		// Non-null only between show() and the next state change; stopping it swaps the animation
		// for the control row.
		if(animation != null){
			animation.stop();
			animation = null;
			container.setVisibility(View.VISIBLE);
			animationView.setVisibility(View.INVISIBLE);		
		}
		
		controlButton.setImageResource(resId);
		if (resId == R.drawable.audio_record_recording_selector)
			controlButton.setEnabled(false);
		else
			controlButton.setEnabled(true);
	}
	
	public void setCallback(OnButtonClickListener callback) {
		this.callback = callback;
	}

	public void show()
	{
		super.show();
		
		container.setVisibility(View.INVISIBLE);
		animationView.setVisibility(View.VISIBLE);		
		animationView.setImageResource(R.drawable.audio_record);
		animation = (AnimationDrawable) animationView.getDrawable();		
		animation.start();		
	}

	public void hide()
	{
		super.hide();
		
		container.setVisibility(View.INVISIBLE);
		controlButton.setImageResource(R.drawable.audio_record_stop_selelctor);
	}
		
	public void startRecording()
	{
		// The folder and file name here must match playRecording, which rebuilds the same path to
		// play the clip.
		String dirPath = Environment.getExternalStorageDirectory().getPath() + "/anshifu";
		File dir = new File(dirPath);
		if(!dir.exists())
			dir.mkdir();
		
		String filePath = dirPath + "/record.mp3";		
		File aFile = new File(filePath);
		if(aFile.isFile()) {
			aFile.delete();
		}
		
		try{
			recorder = new MediaRecorder();
			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.DEFAULT);
			recorder.setOutputFile(filePath);
			recorder.setAudioSamplingRate(8000);
			recorder.setAudioChannels(1);
			recorder.prepare();
			recorder.start();
			startTime = System.currentTimeMillis();
		}catch(Exception e){
			// On any setup failure the recorder is released and nulled, yet the dialog is still
			// shown below; stopRecording then skips its stop step.
			if(recorder != null){
				recorder.release();
				recorder = null;
			}
		}	
	
		show();
	}
	
	public void stopRecording()
	{
		setImageState(R.drawable.audio_record_play_selelctor); 
		
		// stop record if possible
		if(recorder != null){
			try{
				// stop() throws RuntimeException when no valid audio was captured, e.g. on an
				// immediate stop; it is ignored so release still runs.
				recorder.stop();
			}catch(RuntimeException e){}
			recorder.release();
			recorder = null;
		}
			
		long duration = System.currentTimeMillis() - startTime; 
		
        // Integer division makes this a 500 ms threshold: 480 ms gives 4 and hides the dialog with
        // a toast, 500 ms gives 5 and keeps the play controls.
        if(duration / 100 < 5) {
        	hide();
			Toast.makeText(context, R.string.toast_record_too_short, Toast.LENGTH_SHORT).show();
        } 
	}
	
	public void playRecording()
	{
		String dirPath = Environment.getExternalStorageDirectory().getPath() + "/anshifu";
		String filePath = dirPath + "/record.mp3";
		
		// Only one player exists at a time: an earlier one is stopped and released before a new
		// clip starts.
		if(player != null){
			player.stop();
			player.release();
			player = null;
		}
		
		try{
			// MediaPlayer.create returns null when the file can't be prepared; the resulting
			// exception lands in the empty catch, so nothing plays and no message shows.
			player = MediaPlayer.create(context, Uri.parse("file://"+filePath));
			player.setOnCompletionListener(new PlaybackCompletionListener(this));
			player.start();
		}
		catch(Exception e){}	
	}

	/**
	 * A dismissed dialog releases its player, so no clip keeps playing after its screen is gone.
	 */
	@Override
	protected void onStop()
	{
		if(player != null){
			player.release();
			player = null;
		}
		super.onStop();
	}

	@Override
	public void onClick(View v) {
		
		int id = v.getId();
		// setCallback must be called before any button is tapped; the tag passed is always empty.
		callback.onButtonClick(id, "");
	}

}
