/*
 * Gathers shared keys and codes: intent extra names, four vehicle status codes, the cache table
 * and column names, and server addresses. SERVER is read from the system property
 * worldtracker.server when Constants is first loaded, falling back to localhost port 8080. Whoever
 * sets that property must therefore do so before any code touches Constants; the test sets it in
 * its class setup. Every URL below is built from SERVER at that same moment.
 */
package com.dratara.worldtracker.utills;

public class Constants {

	// Intent extras handed to MapView by the screen that starts it
	public static final String LATITUDE = "latitude";
	public static final String LONGITUDE = "longitude";
	public static final String DATETIME = "date_time";
	public static final String SPEED = "speed";
	public static final String DISTANCE = "distance";
	public static final String DISPLAY_NAME = "display_name";
	public static final String HEADING = "heading";
	public static final String STATUS = "status";
	public static final String VEHICLE_TYPE = "vehicle_type";
	public static final String ACSTATUS = "ac_status";
	public static final String ACSTATUS1 = "ac_status1";
	public static final String TEMPERATURE = "temperature";

	// Vehicle status codes
	public static final int STOP = 21;
	public static final int IN_MOTION = 22;
	public static final int IDLING = 23;
	public static final int NOTWORKING = 24;

	// Address cache
	public static final String DATABASE_NAME = "worldtracker.db";
	public static final String LocationDetails_Table = "LocationDetails";
	public static final String DeviceId_Column = "DeviceId";
	public static final String DateTime_Column = "DateTime";
	public static final String Address_Column = "Address";
	public static final String Latitude_Column = "Latitude";
	public static final String Longitude_Column = "Longitude";

	// Tracking server
	public static final int SERVER_SUCCESS_CODE = 200;
	public static final String DEFAULT_APP_VERSION = "1.0";
	public static final String SERVER = System.getProperty(
			"worldtracker.server", "http://localhost:8080");
	/**
	 * This is a format string with two %s placeholders, latitude first: formatting with 12.9716
	 * and 77.5946 gives ?latlng=12.9716,77.5946&sensor=true.
	 */
	public static final String REVERSE_GEOCODE_URL = SERVER
			+ "/maps/api/geocode/json?latlng=%s,%s&sensor=true";
	public static final String GET_DEVICE_URL = SERVER
			+ "/api/GetDeviceList";

	// SOAP address service
	public static final String URL_ADDRESS = SERVER + "/AddressService.asmx";
	public static final String NAMESPACE = "http://tempuri.org/";
	public static final String ADDRESS_NULL_METHOD = "GetAddress";
	public static final String ADDRESS_NULL_ACTION = NAMESPACE
			+ ADDRESS_NULL_METHOD;
}
