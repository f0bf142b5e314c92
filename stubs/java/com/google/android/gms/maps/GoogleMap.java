/* Stand-in for Google Play services' maps (a renderer and device service that cannot run here):
 * keeps what it is told where a test can read it, and click lets a test tap a marker: the click
 * listener first, else the marker's info window.
 */
package com.google.android.gms.maps;

import java.util.ArrayList;
import java.util.List;

import android.view.View;

import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

public class GoogleMap {

	public static final int MAP_TYPE_NORMAL = 1;
	public static final int MAP_TYPE_SATELLITE = 2;
	public static final int MAP_TYPE_TERRAIN = 3;
	public static final int MAP_TYPE_HYBRID = 4;

	public int mapType = MAP_TYPE_NORMAL;
	public final List<Marker> markers = new ArrayList<Marker>();
	public final List<PolylineOptions> polylines = new ArrayList<PolylineOptions>();
	public CameraUpdate camera;
	public InfoWindowAdapter infoWindowAdapter;
	public OnMarkerClickListener onMarkerClickListener;
	/** The info window on show, or null. */
	public View infoWindow;

	public interface InfoWindowAdapter {
		View getInfoWindow(Marker marker);

		View getInfoContents(Marker marker);
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public void setMapType(int type) {
		mapType = type;
	}

	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(this, options);
		markers.add(marker);
		return marker;
	}

	public void addPolyline(PolylineOptions options) {
		polylines.add(options);
	}

	public void animateCamera(CameraUpdate update) {
		camera = update;
	}

	public void clear() {
		markers.clear();
		polylines.clear();
		infoWindow = null;
	}

	public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
		infoWindowAdapter = adapter;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		onMarkerClickListener = listener;
	}

	public void click(Marker marker) {
		if (onMarkerClickListener == null
				|| !onMarkerClickListener.onMarkerClick(marker))
			marker.showInfoWindow();
	}
}
