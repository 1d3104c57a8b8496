package com.evmevik.main.activity;

import com.evmevik.main.listener.OnWheelChangedListener;
import com.evmevik.main.view.WheelView;

/**
 * Stores the second wheel's new index in the activity's monthIndex; oldValue is ignored.
 */
class SecondWheelListener  implements OnWheelChangedListener{

	SecondWheelListener(CarMaintainNumInfoActivity activity) {
		owner = activity;
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		owner.monthIndex = newValue;
	}


	final CarMaintainNumInfoActivity owner;

}
