/* Stand-in for Google Play services' maps (a renderer and device service that cannot run here): a line to draw. */
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public class PolylineOptions {

	public final List<LatLng> points = new ArrayList<LatLng>();
	public float width;
	public int color;

	public PolylineOptions addAll(Iterable<LatLng> points) {
		for (LatLng point : points)
			this.points.add(point);
		return this;
	}

	public PolylineOptions width(float width) {
		this.width = width;
		return this;
	}

	public PolylineOptions color(int color) {
		this.color = color;
		return this;
	}
}
