/* Stand-in for Google Play services' maps (a renderer and device service that cannot run here):
 * answers what available holds, SUCCESS unless a test sets it.
 */
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

public class GooglePlayServicesUtil {

	public static int available = ConnectionResult.SUCCESS;

	public static int isGooglePlayServicesAvailable(Context context) {
		return available;
	}

	public static Dialog getErrorDialog(int errorCode, Activity activity,
			int requestCode) {
		return new AlertDialog.Builder(activity).setMessage(
				"Google Play services error " + errorCode).create();
	}
}
