/*
 * Runs the driver search countdown on the activity's thread from messages 1, 2 and 3, which
 * SearchTickTask, SearchPollTask and SearchFailTask post. maxProgress is the shared countdown:
 * each tick shows it and then decrements it. At zero the handler stops the scheduler and either
 * moves on or shows a dialog.
 */
package com.evmevik.main.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.evmevik.main.R;
import com.evmevik.main.util.DialogUtils;

class DriverSearchHandler extends Handler {
	DriverSearchHandler(ChooseDriverActivity activity) {
		owner = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			// At zero with drivers found, phase becomes 1 and polling is scheduled. With no
			// drivers, a dialog offers RetryConfirmCallback or CancelSearchCallback.
			if (owner.maxProgress == 0) {
				owner.titleText.setText("");
				owner.loadingIcon.clearAnimation();
				owner.loadingLayout.setVisibility(View.GONE);
				owner.stopScheduler();
				if (owner.drivers.size() != 0) {
					owner.phase = 1;
					owner.schedulePolling();
				} else
					DialogUtils.showConfirmDialog(owner, "暂无司机！", owner
							.getString(R.string.choose_driver_empty_warn),
							new RetryConfirmCallback(this), new CancelSearchCallback(
									this), "不，算了", "好，可以");
			} else {
				// With maxProgress 5, the title ends in (5 followed by the seconds string and ")",
				// and maxProgress then drops to 4.
				owner.titleText.setText((new StringBuilder(String
						.valueOf(owner.getString(R.string.choose_driver_how_long_title))))
						.append("(").append(owner.maxProgress).append(
								owner.getString(R.string.sec)).append(")")
						.toString());
				ChooseDriverActivity chooseDriverActivity = owner;
				chooseDriverActivity.maxProgress = chooseDriverActivity.maxProgress - 1;
			}
		} else if (msg.what == 2) {
			// A poll requests drivers until the countdown reaches zero, and at zero it stops the
			// scheduler instead.
			if (owner.maxProgress == 0)
				owner.stopScheduler();
			else
				owner.requestDrivers(false);
		} else if (msg.what == 3)
			if (owner.maxProgress == 0) {
				// A search failure at zero stops the scheduler and shows a one-button dialog with
				// RetrySearchCallback.
				owner.titleText.setText("");
				owner.stopScheduler();
				DialogUtils.showMessageDialog(owner, "抱歉！", owner
						.getString(R.string.search_driver_empty_warn),
						new RetrySearchCallback(this), "知道了 ");
			} else {
				// Otherwise the title shows the remaining count followed by the comma string, and
				// the count drops by one.
				owner.titleText.setText(((new StringBuilder(String
						.valueOf(owner.getString(R.string.search_driver_on_line))))
						.append(owner.maxProgress)).append(
						owner.getString(R.string.comma)).toString());
				ChooseDriverActivity chooseDriverActivity = owner;
				chooseDriverActivity.maxProgress = chooseDriverActivity.maxProgress - 1;
			}
	}

	final ChooseDriverActivity owner;
}
