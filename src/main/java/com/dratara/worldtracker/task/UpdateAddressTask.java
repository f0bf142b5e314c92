/*
 * Inserts one cached address on a background thread through the shared PersistenceManager. params
 * needs all five values in the order the class comment gives, or indexing throws. The result is
 * SQLite's new row id, or -1 when the insert fails. No listener is told.
 */
package com.dratara.worldtracker.task;

import android.content.ContentValues;
import android.content.Context;
import android.os.AsyncTask;

import com.dratara.worldtracker.PersistenceManager;
import com.dratara.worldtracker.utills.Constants;

/** Stores params (lat, lng, address, deviceId, dateTime) as a LocationDetails row. */
public class UpdateAddressTask extends AsyncTask<String, Void, Long> {

	private Context context;

	public UpdateAddressTask(Context context) {
		this.context = context;
	}

	@Override
	protected Long doInBackground(String... params) {
		ContentValues values = new ContentValues();
		values.put(Constants.Latitude_Column, params[0]);
		values.put(Constants.Longitude_Column, params[1]);
		values.put(Constants.Address_Column, params[2]);
		values.put(Constants.DeviceId_Column, params[3]);
		values.put(Constants.DateTime_Column, params[4]);
		return PersistenceManager.getInstance(context).getWriteHandle()
				.insert(Constants.LocationDetails_Table, null, values);
	}
}
