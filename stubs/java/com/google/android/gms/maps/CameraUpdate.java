/* Stand-in for Google Play services' maps (a renderer and device service that cannot run here): a camera move. */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLngBounds;

public class CameraUpdate {

	public final CameraPosition position;
	public final LatLngBounds bounds;
	public final int padding;

	CameraUpdate(CameraPosition position, LatLngBounds bounds, int padding) {
		this.position = position;
		this.bounds = bounds;
		this.padding = padding;
	}
}
