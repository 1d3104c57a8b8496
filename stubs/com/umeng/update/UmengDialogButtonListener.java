// Stand-in for the update SDK's update-dialog button listener.
package com.umeng.update;

public interface UmengDialogButtonListener {
	void onClick(int id);
}
