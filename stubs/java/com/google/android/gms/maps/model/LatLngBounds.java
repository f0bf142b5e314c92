/* Stand-in for Google Play services' maps (a renderer and device service that cannot run here): the box around some points. */
package com.google.android.gms.maps.model;

public class LatLngBounds {

	public final LatLng southwest, northeast;

	LatLngBounds(LatLng southwest, LatLng northeast) {
		this.southwest = southwest;
		this.northeast = northeast;
	}

	public static class Builder {
		private double south = Double.POSITIVE_INFINITY, west = south,
				north = Double.NEGATIVE_INFINITY, east = north;

		public Builder include(LatLng point) {
			south = Math.min(south, point.latitude);
			north = Math.max(north, point.latitude);
			west = Math.min(west, point.longitude);
			east = Math.max(east, point.longitude);
			return this;
		}

		public LatLngBounds build() {
			if (south > north)
				throw new IllegalStateException("no included points");
			return new LatLngBounds(new LatLng(south, west), new LatLng(north,
					east));
		}
	}
}
