/* Stand-in for Google Play services' maps (a renderer and device service that cannot run here): a point. */
package com.google.android.gms.maps.model;

public class LatLng {

	public final double latitude, longitude;

	public LatLng(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}
}
