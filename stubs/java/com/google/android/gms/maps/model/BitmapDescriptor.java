/* Stand-in for Google Play services' maps (a renderer and device service that cannot run here): a marker icon by resource id. */
package com.google.android.gms.maps.model;

public class BitmapDescriptor {

	public final int resourceId;

	BitmapDescriptor(int resourceId) {
		this.resourceId = resourceId;
	}
}
