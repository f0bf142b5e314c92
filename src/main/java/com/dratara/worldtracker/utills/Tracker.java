/*
 * Reads a last known location once, in the constructor, and never requests updates, so every later
 * call sees that same fix. GPS is tried first, and the network provider only when GPS gave
 * nothing. Callers check canGetLocation, since both getters return 0 when no fix was found.
 * showSettingsAlert lets the user open location settings.
 */
package com.dratara.worldtracker.utills;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;

/** This device's last known location, from the GPS or else the network provider. */
public class Tracker {

	private Context context;
	private Location location;

	public Tracker(Context context) {
		this.context = context;
		LocationManager locationManager = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
		for (String provider : new String[] { LocationManager.GPS_PROVIDER,
				LocationManager.NETWORK_PROVIDER }) {
			// A disabled provider is skipped, and an enabled one may still return null, which
			// leaves the next provider its turn.
			if (location == null && locationManager.isProviderEnabled(provider))
				location = locationManager.getLastKnownLocation(provider);
		}
	}

	public boolean canGetLocation() {
		return location != null;
	}

	public double getLatitude() {
		return location == null ? 0 : location.getLatitude();
	}

	public double getLongitude() {
		return location == null ? 0 : location.getLongitude();
	}

	/** Offers to open the location settings. */
	public void showSettingsAlert() {
		new AlertDialog.Builder(context)
				.setTitle("Location settings")
				.setMessage("Location is not enabled. Do you want to go to settings menu?")
				.setPositiveButton("Settings",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								context.startActivity(new Intent(
										Settings.ACTION_LOCATION_SOURCE_SETTINGS));
							}
						}).setNegativeButton("Cancel", null).show();
	}
}
