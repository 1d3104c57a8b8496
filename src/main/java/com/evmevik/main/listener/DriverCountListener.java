package com.evmevik.main.listener;

/**
 * Told the driver count the user picked in a choice dialog (see util.ChoiceDialogs).
 */
public interface DriverCountListener {
	/** position is the row picked, item its number as text. */
	public void onDriverNumberSet(int position, String item);
}
