/*
 * GetAddressTask and GetDeviceTask cast their starting context to this type to deliver their
 * ServiceResponse on the main thread.
 */
package com.dratara.worldtracker.utills;

import com.dratara.worldtracker.model.ServiceResponse;

public interface OnTaskFinishListener {
	void onTaskFinish(ServiceResponse response);
}
