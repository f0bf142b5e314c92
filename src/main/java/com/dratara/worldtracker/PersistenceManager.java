/*
 * Keeps one SQLite helper per application context for the address cache. getInstance builds a new
 * helper when it is handed a different application context. onCreate builds the five-column table
 * the first time version 1 is opened. updateValues rewrites an address only where the device, the
 * time and the old address all still match. Callers get the database from getWriteHandle and pass
 * it back into updateValues.
 */
package com.dratara.worldtracker;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dratara.worldtracker.utills.Constants;

/** Owns the address cache, the LocationDetails table. */
public class PersistenceManager extends SQLiteOpenHelper {

	private static PersistenceManager instance;
	private Context context;

	private PersistenceManager(Context context) {
		super(context, Constants.DATABASE_NAME, null, 1);
		this.context = context;
	}

	public static synchronized PersistenceManager getInstance(Context context) {
		// Comparing with the application context, not the caller's own context, lets every
		// activity share one helper, and the helper never holds an activity.
		if (instance == null
				|| instance.context != context.getApplicationContext())
			instance = new PersistenceManager(context.getApplicationContext());
		return instance;
	}

	public SQLiteDatabase getWriteHandle() {
		return getWritableDatabase();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Every column is TEXT, so latitude and longitude are stored and matched as strings.
		db.execSQL("CREATE TABLE " + Constants.LocationDetails_Table + " ("
				+ Constants.DeviceId_Column + " TEXT, "
				+ Constants.DateTime_Column + " TEXT, "
				+ Constants.Address_Column + " TEXT, "
				+ Constants.Latitude_Column + " TEXT, "
				+ Constants.Longitude_Column + " TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * Sets the address of this device's rows at this date/time whose address is still
	 * oldAddress, and returns how many it set.
	 */
	public int updateValues(SQLiteDatabase db, String oldAddress,
			String address, String deviceId, String dateTime) {
		ContentValues values = new ContentValues();
		values.put(Constants.Address_Column, address);
		return db.update(Constants.LocationDetails_Table, values,
				Constants.DeviceId_Column + " = ? AND "
						+ Constants.DateTime_Column + " = ? AND "
						+ Constants.Address_Column + " = ?", new String[] {
						deviceId, dateTime, oldAddress });
	}
}
