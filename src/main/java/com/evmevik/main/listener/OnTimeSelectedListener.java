package com.evmevik.main.listener;

/**
 * Told the time the user set in a picker dialog (see widget.PickerDialog).
 */
public interface OnTimeSelectedListener {
	/** controlID is the picker's view id, timeStr the time as "H:MM". */
	public void onTimeSelected(int controlID, String timeStr);
}
