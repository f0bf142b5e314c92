/* Stand-in for Google Play services' maps (a renderer and device service that cannot run here): status codes. */
package com.google.android.gms.common;

public class ConnectionResult {
	public static final int SUCCESS = 0;
	public static final int SERVICE_MISSING = 1;
}
