/*
 * Splash screen that makes sure the bundled city database exists, then moves on after a one-second
 * delay. If the database cannot be opened, cached address and city preferences are cleared and a
 * raw resource is copied into the app's database path. It also stores a base_url preference on
 * every launch. Leaving before the delay cancels the pending move, and coming back starts the full
 * second again.
 */
package com.evmevik.main.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import com.evmevik.main.R;
import com.evmevik.main.util.TextUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

@SuppressLint("SdCardPath") 
public class WelcomeActivity extends BaseActivity {
	public static String dbName = "city.db";
	/**
	 * The handler is created with the activity on the main thread, so the delayed runnable runs on
	 * the UI thread.
	 */
	private final Handler handler = new Handler();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(2130903144);
		
		boolean hasDBFile = loadUserInfo();
		if(!hasDBFile){
			// These cached keys are cleared only when the database is being copied; each is
			// checked first, so keys that are absent are left alone.
			if(!TextUtil.isEmpty(prefs.getString("history_address"))){
				prefs.remove("history_address");
			}
			if(!TextUtil.isEmpty(prefs.getString("history_shop_address"))){
				prefs.remove("history_shop_address");
			}
			if(!TextUtil.isEmpty(prefs.getString("on_service_citys"))){
				prefs.remove("on_service_citys");
			}
			try {
				// copyDatabase() handles its own IOExceptions, so this handler is never reached
				if (false) {
					throw new IOException();
				}
				copyDatabase();
			} catch (IOException e) {
				throw new Error("Error copying database");
			}
		}
		
		TextView version = (TextView) findViewById(R.id.welcome_version);
		String versionName = "";
		version.setText(versionName);
		
		prefs.putString("base_url", "http://user.carservice.example");
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		handler.postDelayed(new WelcomeRunnable(this), 1000);
	}

	@Override
	protected void onPause() {
		// Removing every callback stops the forward from firing after the user has left, and
		// onResume posts it again.
		handler.removeCallbacksAndMessages(null);
		super.onPause();
	}

	final void openNextScreen() {
		// The is_read flag picks the destination, false opening WelcomePageActivity and true
		// opening MainActivity; finishing keeps this splash off the back stack.
		if(!prefs.getBoolean("is_read")){
			startActivity(new Intent(this, WelcomePageActivity.class));
		}else{
			startActivity(new Intent(this, MainActivity.class));
		}
		finish();
	}
	
	public boolean loadUserInfo() {
		SQLiteDatabase sqliteDatabase = null;
		try {
			// Opening read-only just tests that a readable database is there; an SQLiteException,
			// as for a missing file, yields false, and a successful open is closed at once.
			String databaseFilename = getDatabasePath(dbName).getPath();
			sqliteDatabase = SQLiteDatabase.openDatabase(databaseFilename, null,
					SQLiteDatabase.OPEN_READONLY);
		} catch (SQLiteException e) {
		}

		if (sqliteDatabase != null) {
			sqliteDatabase.close();
		}
		return sqliteDatabase == null ? false : true;
	}

	public void copyDatabase() {
		// The file CityDbHelper opens; on a device it is /data/data/<package>/databases/.
		String databaseFilename = getDatabasePath(dbName).getPath();
		File dir = getDatabasePath(dbName).getParentFile();
		// The databases directory may not exist on a fresh install, and FileOutputStream does not
		// create parent directories.
		if (!dir.exists()){
			dir.mkdirs();
		}
		FileOutputStream outputStream = null;
		try {
			outputStream = new FileOutputStream(databaseFilename);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		InputStream inputStream = getResources().openRawResource(2131034112);
		byte[] buffer = new byte[8192];
		int count = 0;
		try {
			// Copies in 8192-byte chunks until read returns -1 or 0.
			while ((count = inputStream.read(buffer)) > 0) {
				outputStream.write(buffer, 0, count);
				outputStream.flush();
			}
		} catch (IOException e) {
			// A read or write failure deletes the partly written file, so the next launch's check
			// finds no database and copies it again.
			new File(databaseFilename).delete();
		}
		try {
			inputStream.close();
			outputStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
