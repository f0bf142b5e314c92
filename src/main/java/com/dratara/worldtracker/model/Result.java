/*
 * Maps one entry of the device list reply, with each field named exactly as its JSON key.
 * LastLocation nests the vehicle's latest fix: position, status code, speed, time, AC state,
 * temperature and total distance.
 */
package com.dratara.worldtracker.model;

/** One vehicle of the device list. */
public class Result {

	/**
	 * DisplayName is public unlike the rest, but the mapper reads private fields too, so every
	 * field is filled the same way.
	 */
	public String DisplayName;
	private int Vehicletype;
	private LastLocation LastLocation;

	public String getDisplayName() {
		return DisplayName;
	}

	public int getVehicletype() {
		return Vehicletype;
	}

	public LastLocation getLastLocation() {
		return LastLocation;
	}

	public static class LastLocation {
		private double Latitude;
		private double Longitude;
		private int Status;
		private double SpeedKPH;
		private String DateTime;
		private int ACStatus1;
		private double Temp1;
		private double TotalDistance;

		public double getLatitude() {
			return Latitude;
		}

		public double getLongitude() {
			return Longitude;
		}

		public int getStatus() {
			return Status;
		}

		public double getSpeedKPH() {
			return SpeedKPH;
		}

		public String getDateTime() {
			return DateTime;
		}

		public int getACStatus1() {
			return ACStatus1;
		}

		public double getTemp1() {
			return Temp1;
		}

		public double getTotalDistance() {
			return TotalDistance;
		}
	}
}
