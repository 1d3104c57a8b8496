package com.evmevik.main.activity;

import com.evmevik.main.listener.OnWheelChangedListener;
import com.evmevik.main.view.WheelView;

/**
 * Stores the first wheel's new index in the activity's yearIndex; oldValue is ignored.
 */
class FirstWheelListener implements OnWheelChangedListener{

	FirstWheelListener(CarMaintainNumInfoActivity activity) {
		owner = activity;
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		owner.yearIndex = newValue;
	}


	final CarMaintainNumInfoActivity owner;
}
