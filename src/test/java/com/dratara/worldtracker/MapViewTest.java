/*
 * Runs MapView under Robolectric against a local HTTP server that answers each path from queued
 * bodies and records every request. Assertions read the map's markers, camera, map type and info
 * window, plus speech, toasts and dialogs through shadows. The server starts once per class and
 * its address goes into worldtracker.server, so the URLs in Constants point at it. Before each
 * test, replies and requests are reset and a default geocode reply is set. Helpers build intents
 * and reply bodies, and poll until background work reaches the activity.
 */
package com.dratara.worldtracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dratara.worldtracker.utills.Constants;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

/** Drives MapView as its host does, with a local HTTP server standing for the network. */
@RunWith(RobolectricTestRunner.class)
public class MapViewTest {

	/**
	 * These are the paths of Constants' three URLs, which the server matches replies against.
	 */
	static final String GEOCODE = "/maps/api/geocode/json", DEVICES = "/api/GetDeviceList",
			SOAP = "/AddressService.asmx";
	/** Replies by path, taken in turn; the last one stays. */
	static final Map<String, LinkedList<String>> replies = new HashMap<>();
	/**
	 * Holds each request's URI and body in arrival order, so index 1 is a test's second request,
	 * for example the one right after open's geocode lookup.
	 */
	static final List<String> requests = new ArrayList<>();
	/**
	 * Static and never reset, so it keeps growing across every test in the run.
	 */
	static int deviceId = 100;

	@BeforeClass
	public static void startServer() throws Exception {
		// Port 0 lets the system choose a free port, which is read back when the property is set.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			String path = exchange.getRequestURI().getPath();
			requests.add(exchange.getRequestURI() + " "
					+ new String(exchange.getRequestBody().readAllBytes(), "UTF-8"));
			// A path with no queue set makes queue null and the handler fails, so a test must set
			// replies for every path it triggers.
			LinkedList<String> queue = replies.get(path);
			byte[] reply = (queue.size() > 1 ? queue.poll() : queue.peek()).getBytes("UTF-8");
			// A SOAP reply containing a Fault element is sent with status 500; every other reply
			// is sent with 200.
			exchange.sendResponseHeaders(path.equals(SOAP) && new String(reply).contains("Fault>")
					? 500 : 200, reply.length);
			exchange.getResponseBody().write(reply);
			exchange.close();
		});
		server.start();
		// This must happen before Constants is initialized, because its URLs are fixed when that
		// class loads.
		System.setProperty("worldtracker.server", "http://127.0.0.1:" + server.getAddress().getPort());
	}

	@Before
	public void clear() {
		// replies and requests are static, so clearing them keeps one test's queues and records
		// out of the next test.
		replies.clear();
		requests.clear();
		// Each test starts with Play services reported as available; the test that sets
		// SERVICE_MISSING relies on this reset.
		GooglePlayServicesUtil.available = ConnectionResult.SUCCESS;
		ShadowTextToSpeech.addLanguageAvailability(Locale.UK);
		// Every test starts with one successful geocode reply, which the test may replace.
		reply(GEOCODE, geocode("OK", "Cubbon Park, Bengaluru"));
	}

	static void reply(String path, String... bodies) {
		// Replaces any earlier queue for the path instead of appending to it.
		replies.put(path, new LinkedList<>(List.of(bodies)));
	}

	static String geocode(String status, String address) {
		// The extra types array is ignored on parse, since unknown properties are allowed.
		return "{\"status\":\"" + status + "\",\"results\":[{\"formatted_address\":\"" + address
				+ "\",\"types\":[\"park\"]}]}";
	}

	static String soap(String address) {
		return "<s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\"><s:Body>"
				+ "<GetAddressResponse xmlns=\"http://tempuri.org/\"><GetAddressResult>" + address
				+ "</GetAddressResult></GetAddressResponse></s:Body></s:Envelope>";
	}

	static void waitFor(BooleanSupplier done) throws InterruptedException {
		// Polls every 20 ms and fails with timed out once 10 seconds have passed.
		for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean();) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(20);
			// Idling the main looper runs work posted to it, such as task results, which is how
			// background replies reach the activity.
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** Starts MapView with one vehicle's extras; a new device id each time skips the cache. */
	static Intent vehicle(int status, int type) {
		// MapView reads every extra. Status and type pick the marker icon; for example, IN_MOTION
		// with type 1 gives bus_22_0 in the first test.
		return new Intent(RuntimeEnvironment.getApplication(), MapView.class)
				.putExtra(Constants.LATITUDE, "12.9716").putExtra(Constants.LONGITUDE, "77.5946")
				.putExtra(Constants.DATETIME, "2026-12-18 09:15:00").putExtra(Constants.SPEED, "42")
				.putExtra(Constants.DISTANCE, "1520").putExtra(Constants.DISPLAY_NAME, "Bus 1")
				.putExtra(Constants.STATUS, status).putExtra(Constants.VEHICLE_TYPE, type)
				.putExtra(Constants.ACSTATUS1, 1).putExtra(Constants.TEMPERATURE, 24.5)
				.putExtra("device_id", deviceId++);
	}

	/** Opens MapView and waits for its address lookup to finish. */
	static MapView open(Intent intent) throws InterruptedException {
		// setup() drives the activity through create, start and resume and makes it visible.
		MapView activity = Robolectric.buildActivity(MapView.class, intent).setup().get();
		waitFor(() -> activity.textToSpeech != null);
		return activity;
	}

	static GoogleMap map(MapView activity) {
		return ((SupportMapFragment) activity.getSupportFragmentManager()
				.findFragmentById(R.id.map)).getMap();
	}

	static String shown(GoogleMap map, Marker marker) {
		// Clicking the marker makes the map build its info window, and the info TextView's text is
		// then read from it.
		map.click(marker);
		return ((TextView) map.infoWindow.findViewById(R.id.info)).getText().toString();
	}

	static String spoken(MapView activity) {
		// The init listener is called by hand with SUCCESS so MapView's speech callback runs; the
		// last spoken text is null when nothing was spoken.
		shadowOf(activity.textToSpeech).getOnInitListener().onInit(TextToSpeech.SUCCESS);
		return shadowOf(activity.textToSpeech).getLastSpokenText();
	}

	@Test
	public void showsVehicleWithIconCameraAndInfoWindow() throws Exception {
		// The prefmapdisplay value Satelite is expected to give MAP_TYPE_HYBRID, as asserted
		// below.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("prefmapdisplay", "Satelite").commit();
		GoogleMap map = map(open(vehicle(Constants.IN_MOTION, 1)));
		// The most recently added marker is taken as the vehicle's.
		Marker marker = map.markers.get(map.markers.size() - 1);
		assertEquals(R.drawable.bus_22_0, marker.icon.resourceId);
		assertEquals(12.9716, map.camera.position.target.latitude, 0);
		assertEquals(GoogleMap.MAP_TYPE_HYBRID, map.mapType);
		// The info text joins the display name, status word, speed, time, AC state, temperature,
		// distance and the address from the default geocode reply.
		assertEquals("Bus 1\nStatus :Motion\nSpeed : 42 Km/Hr \nDateTime : 2026-12-18 09:15:00\n"
				+ "AC Status : ON\nTemperature : 24.5\nDistance : 1520 Kms \n"
				+ "Address : Cubbon Park, Bengaluru", shown(map, marker));
	}

	@Test
	public void storedAddressIsSpokenAndReusedWithoutRequest() throws Exception {
		// The same intent carries the same device id, so the second open can find the first open's
		// stored address.
		Intent intent = vehicle(Constants.STOP, 2);
		MapView first = open(intent);
		waitFor(() -> first.get_addrsFromDb() != null);
		assertEquals("Cubbon Park, Bengaluru", spoken(first));
		requests.clear();
		// Clearing the static address first shows that the value asserted below came from the
		// second open.
		MapView.address = null;
		MapView again = open(intent);
		// No request at all means the second open took the address from the database instead of
		// geocoding.
		assertTrue(requests.isEmpty());
		assertEquals("Cubbon Park, Bengaluru", MapView.address);
		Marker marker = map(again).markers.get(0);
		assertEquals(R.drawable.truck_21, marker.icon.resourceId);

		// With Play services reported missing, a dialog is shown, and the database address is
		// still read.
		GooglePlayServicesUtil.available = ConnectionResult.SERVICE_MISSING;
		MapView noMap = open(vehicle(Constants.STOP, 2));
		assertTrue(ShadowAlertDialog.getLatestDialog().isShowing());
		waitFor(() -> noMap.get_addrsFromDb() != null);
	}

	@Test
	public void volumePreferenceOffSpeaksNothing() throws Exception {
		// Setting prefselectvolume to false turns speech off, so nothing is spoken.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putBoolean("prefselectvolume", false).commit();
		assertNull(spoken(open(vehicle(Constants.IN_MOTION, 1))));
	}

	@Test
	public void geocodeStatusesPickTheAddress() throws Exception {
		// OVER_QUERY_LIMIT leaves the address as an empty string, not null.
		reply(GEOCODE, geocode("OVER_QUERY_LIMIT", "x"));
		open(vehicle(Constants.IDLING, 3));
		assertEquals("", MapView.address);

		requests.clear();
		// UNKNOWN_ERROR leads to a second lookup: the first reply fails and the second gives MG
		// Road, so exactly two requests are made.
		reply(GEOCODE, geocode("UNKNOWN_ERROR", "x"), geocode("OK", "MG Road"));
		open(vehicle(Constants.IDLING, 3));
		waitFor(() -> "MG Road".equals(MapView.address));
		assertEquals(2, requests.size());
	}

	@Test
	public void zeroResultsAsksTheSoapService() throws Exception {
		// ZERO_RESULTS falls back to the SOAP service, whose request comes right after the geocode
		// one.
		reply(GEOCODE, geocode("ZERO_RESULTS", "x"));
		reply(SOAP, soap("2.0 Km from Hebbal"));
		open(vehicle(Constants.NOTWORKING, 4));
		waitFor(() -> "2.0 Km from Hebbal".equals(MapView.address));
		// The SOAP body carries the coordinates as latitude and longitude elements.
		assertTrue(requests.get(1).contains("<latitude>12.9716</latitude><longitude>77.5946"));
	}

	@Test
	public void mapTypeMenu() throws Exception {
		MapView activity = open(vehicle(Constants.IN_MOTION, 1));
		shadowOf(activity).clickMenuItem(R.id.satelite_view);
		assertEquals(GoogleMap.MAP_TYPE_SATELLITE, map(activity).mapType);
		shadowOf(activity).clickMenuItem(R.id.tarran_view);
		assertEquals(GoogleMap.MAP_TYPE_TERRAIN, map(activity).mapType);
		// With no active network, Online.isOnline is false, so the normal view item only shows a
		// toast and the map type stays terrain.
		shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
		shadowOf(activity).clickMenuItem(R.id.normal_view);
		assertEquals(GoogleMap.MAP_TYPE_TERRAIN, map(activity).mapType);
		assertEquals("Please Connect to the internet ", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void locationFoundOpensDirectionsOrSettingsAlert() throws Exception {
		MapView activity = open(vehicle(Constants.IN_MOTION, 1));
		// Before any location provider has a fix, choosing this item shows an alert dialog.
		shadowOf(activity).clickMenuItem(R.id.action_location_found);
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());

		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(12.5);
		here.setLongitude(77.25);
		LocationManager locationManager = (LocationManager) activity
				.getSystemService(Context.LOCATION_SERVICE);
		// GPS is enabled and given a fix, so GPS, the first provider tried, has a location to
		// report.
		shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
		shadowOf(activity).clickMenuItem(R.id.action_location_found);
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, started.getAction());
		// saddr is the device fix and daddr the vehicle, both written with six decimals, so 12.5
		// appears as 12.500000.
		assertEquals("http://maps.google.com/maps?saddr=12.500000,77.250000&daddr=12.971600,77.594600",
				started.getDataString());
	}

	static String device(String name, int type, double lat, int status) {
		// A Temp1 of 3000.0 shows as Not Available in the info window asserted later.
		return "{\"DisplayName\":\"" + name + "\",\"Vehicletype\":" + type + ",\"LastLocation\":"
				+ "{\"Latitude\":" + lat + ",\"Longitude\":77.6,\"Status\":" + status
				+ ",\"SpeedKPH\":30.5,\"DateTime\":\"09:00\",\"ACStatus1\":0,\"Temp1\":3000.0,"
				+ "\"TotalDistance\":12.0}}";
	}

	static MapView allVehicles(int statusCode) throws Exception {
		// Stores the credentials under the preference keys the device request reads, so its body
		// carries UserName demo.
		RuntimeEnvironment.getApplication().getSharedPreferences("MyPref", 0).edit()
				.putString("userNamePreference", "demo").putString("passwordPreferenmce", "pw").commit();
		// Two vehicles, Car 1 at 12.9 and Car 12 at 13.1, with the given status code in
		// ResultStatus.
		reply(DEVICES, "{\"Result\":[" + device("Car 1", 6, 12.9, Constants.IN_MOTION) + ","
				+ device("Car 12", 10, 13.1, Constants.STOP) + "],\"ResultStatus\":{\"StatusCode\":"
				+ statusCode + ",\"StatusMessage\":\"Wrong password.\"}}");
		MapView activity = open(vehicle(Constants.IN_MOTION, 1));
		shadowOf(activity).clickMenuItem(R.id.all_vehicles);
		// Tapping cross while the request is still out must not stop the markers or dialog from
		// appearing.
		activity.cross.performClick(); // before the list arrives
		// Success produces markers and failure produces an alert; either one ends the wait.
		waitFor(() -> !activity.markerlist.isEmpty()
				|| ShadowAlertDialog.getLatestAlertDialog() != null);
		// One more idle lets work posted after the markers or dialog appear finish.
		shadowOf(Looper.getMainLooper()).idle();
		// Request 1 is the device list POST, which follows the geocode lookup made by open.
		assertTrue(requests.get(1).contains("\"UserName\":\"demo\""));
		return activity;
	}

	@Test
	public void allVehiclesFailureAsksToLoginAgain() throws Exception {
		allVehicles(401);
		// The server's StatusMessage is shown with the login advice appended.
		assertEquals("Wrong password. Please Log out and login again.", shadowOf(
				ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void allVehiclesShowsEachVehicleAndItsAddressOnTap() throws Exception {
		MapView activity = allVehicles(Constants.SERVER_SUCCESS_CODE);
		GoogleMap map = map(activity);
		assertEquals(View.VISIBLE, activity.rl.getVisibility());
		assertEquals(2, activity.markerlist.size());
		assertTrue(map.markers.containsAll(activity.markerlist));
		assertEquals(R.drawable.erish_green, activity.markerlist.get(0).icon.resourceId);
		assertEquals(R.drawable.tractor_red, activity.markerlist.get(1).icon.resourceId);
		// The camera bounds span both vehicles: north-east at Car 12's 13.1 and south-west at Car
		// 1's 12.9.
		assertEquals(13.1, map.camera.bounds.northeast.latitude, 0);
		assertEquals(12.9, map.camera.bounds.southwest.latitude, 0);

		reply(GEOCODE, geocode("OK", "Hebbal"));
		Marker car12 = activity.markerlist.get(1);
		// Tapping a marker geocodes that vehicle at that moment, so the new Hebbal reply is used.
		map.click(car12);
		waitFor(() -> map.infoWindow != null);
		// This window uses its own labels, such as AcStatus and two spaces after Address; an
		// ACStatus1 of 0 shows as OFF.
		assertEquals("Car 12\nStatus :Stop\nSpeed : 30.5 Km/Hr \nDateTime : 09:00\nAcStatus : OFF\n"
				+ "Temperature : Not Available\nDistance : 12.0 Kms \nAddress :  Hebbal",
				((TextView) map.infoWindow.findViewById(R.id.info)).getText().toString());

		// Car 1's geocode finds nothing, so the SOAP service answers, and its request carries
		// latitude 12.9.
		reply(GEOCODE, geocode("ZERO_RESULTS", "x"));
		reply(SOAP, soap("2.0 Km from Hebbal"));
		map.click(activity.markerlist.get(0));
		waitFor(() -> map.infoWindow != null && ((TextView) map.infoWindow.findViewById(R.id.info))
				.getText().toString().matches("(?s)Car 1\n.*Address :  2.0 Km from Hebbal"));
		assertTrue(requests.get(requests.size() - 1).contains("<latitude>12.9</latitude>"));
	}

	@Test
	public void searchFiltersClearsAndZoomsToPickedVehicle() throws Exception {
		MapView activity = allVehicles(Constants.SERVER_SUCCESS_CODE);
		ListView list = activity.listviewVehicles;
		// The search ignores case, so CAR 12 matches only Car 12.
		activity.autosearchvehicle.setText("CAR 12");
		assertEquals(1, list.getAdapter().getCount());
		// Deleting the 2 leaves CAR 1, which matches both names because Car 12 contains it.
		activity.autosearchvehicle.getText().delete(5, 6);
		assertEquals(2, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("Car 1", ((TextView) row).getText().toString());

		// Picking a row zooms to that one vehicle, so both bounds corners sit at 12.9.
		list.performItemClick(row, 0, 0);
		LatLng center = map(activity).camera.bounds.northeast;
		assertEquals(12.9, center.latitude, 0);
		assertEquals(map(activity).camera.bounds.southwest.latitude, center.latitude, 0);

		// cross clears the text and empties the list, leaving no rows even though car matches both
		// vehicles.
		activity.autosearchvehicle.setText("car");
		activity.cross.performClick();
		assertEquals(0, list.getAdapter().getCount());
	}
}
