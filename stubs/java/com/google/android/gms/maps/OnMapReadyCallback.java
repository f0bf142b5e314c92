/* Stand-in for Google Play services' maps (a renderer and device service that cannot run here): map callback. */
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
	void onMapReady(GoogleMap googleMap);
}
