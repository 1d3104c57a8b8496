package com.evmevik.main.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.TextView;

import com.evmevik.main.listener.DriverCountListener;

/**
 * A list dialog of numbered choices (" 1名", " 2名"...). The pick is shown in the given text view as
 * its number, and an activity that is a DriverCountListener is told it.
 */
public class ChoiceDialogs {
	public static AlertDialog create(final Activity activity, final String[] items,
			final TextView target, String title) {
		return new AlertDialog.Builder(activity).setTitle(title)
				.setItems(items, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						String number = items[which].replaceAll("[^0-9]", "");
						if (activity instanceof DriverCountListener) {
							((DriverCountListener) activity).onDriverNumberSet(which, number);
						} else {
							target.setText(number);
						}
					}
				}).create();
	}
}
