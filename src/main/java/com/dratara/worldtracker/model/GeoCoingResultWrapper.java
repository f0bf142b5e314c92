/*
 * Fields are filled by name from the JSON reply. Keys not declared here, such as each result's
 * types, are skipped because unknown properties are allowed.
 */
package com.dratara.worldtracker.model;

import java.util.List;

/** Reverse geocoding reply: status and results[].formatted_address. */
public class GeoCoingResultWrapper {

	private String status;
	private List<GeoCodingResult> results;

	public String getStatus() {
		return status;
	}

	public List<GeoCodingResult> getResults() {
		return results;
	}

	public static class GeoCodingResult {
		private String formatted_address;

		public String getFormattedAddress() {
			return formatted_address;
		}
	}
}
