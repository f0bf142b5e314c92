/* Stand-in for Google Play services' maps (a renderer and device service that cannot run here):
 * a marker on a map; its info window is drawn through the map's InfoWindowAdapter.
 */
package com.google.android.gms.maps.model;

import android.view.View;

import com.google.android.gms.maps.GoogleMap;

public class Marker {

	private final GoogleMap map;
	private final LatLng position;
	private final String title;
	private String snippet;
	public final BitmapDescriptor icon;

	public Marker(GoogleMap map, MarkerOptions options) {
		this.map = map;
		position = options.position;
		title = options.title;
		snippet = options.snippet;
		icon = options.icon;
	}

	public LatLng getPosition() {
		return position;
	}

	public String getTitle() {
		return title;
	}

	public String getSnippet() {
		return snippet;
	}

	public void setSnippet(String snippet) {
		this.snippet = snippet;
	}

	public void remove() {
		map.markers.remove(this);
		hideInfoWindow();
	}

	public void showInfoWindow() {
		GoogleMap.InfoWindowAdapter adapter = map.infoWindowAdapter;
		View view = adapter == null ? null : adapter.getInfoWindow(this);
		if (view == null && adapter != null)
			view = adapter.getInfoContents(this);
		map.infoWindow = view;
	}

	public void hideInfoWindow() {
		map.infoWindow = null;
	}
}
