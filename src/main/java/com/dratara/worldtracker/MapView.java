/*
 * Shows one vehicle's last reported position on a Google map, using a status-coloured icon and an
 * info window built from intent extras. The vehicle's street address comes from a local table,
 * else a reverse-geocoding request, else a SOAP fallback, and is read aloud by text-to-speech. An
 * options menu switches map types, opens directions from the phone's location, or loads every
 * device, plots them all and offers a searchable list that zooms to a chosen vehicle. Map drawing
 * always waits for getMapAsync to reach onMapReady, which calls initilizeMap. Each task result
 * lands in onTaskFinish, where the count field decides how the result is read. The static status,
 * address and addressmap2 fields carry text from those results to the info-window adapters, which
 * read them when a window is drawn.
 */
package com.dratara.worldtracker;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.dratara.worldtracker.model.DeviceListResponseWrapper;
import com.dratara.worldtracker.model.GeoCoingResultWrapper;
import com.dratara.worldtracker.model.GetDeviceRequest;
import com.dratara.worldtracker.model.Result;
import com.dratara.worldtracker.model.ServiceResponse;
import com.dratara.worldtracker.task.GetAddressTask;
import com.dratara.worldtracker.task.GetDeviceTask;
import com.dratara.worldtracker.task.MarshalDouble;
import com.dratara.worldtracker.task.UpdateAddressTask;
import com.dratara.worldtracker.utills.Constants;
import com.dratara.worldtracker.utills.DirectionsJSONParser;
import com.dratara.worldtracker.utills.OnTaskFinishListener;
import com.dratara.worldtracker.utills.Online;
import com.dratara.worldtracker.utills.Tracker;
import com.dratara.worldtracker.utills.VTSUtills;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.codehaus.jackson.JsonGenerationException;
import org.codehaus.jackson.map.JsonMappingException;
import org.codehaus.jackson.map.ObjectMapper;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * The activity receives five kinds of callback: task completion, text-to-speech start-up,
 * search-box edits, list-row clicks and map readiness. The single-vehicle path and the
 * all-vehicles path write to the same fields.
 */
public class MapView extends FragmentActivity implements OnTaskFinishListener,
		TextToSpeech.OnInitListener, TextWatcher,
		AdapterView.OnItemClickListener, OnMapReadyCallback {
	/**
	 * Null until onMapReady runs. While it is null, initilizeMap asks for the map again instead of
	 * drawing.
	 */
	private GoogleMap googleMap;
	TextToSpeech textToSpeech = null;
	private PersistenceManager manager;
	private SQLiteDatabase sqLiteDatabase;
	Cursor co = null;
	/**
	 * latitude_all and longitute_all are decimal strings from the intent. status holds the most
	 * recently derived status text, address the single vehicle's address and addressmap2 the last
	 * clicked marker's address. Being static, they keep their values across instances of the
	 * activity.
	 */
	public static String latitude_all, longitute_all, status, address,
			addressmap2;
	/**
	 * Intent values shown as-is in the single vehicle's info window; speed is forced to "0" unless
	 * the vehicle is in motion.
	 */
	String dateTime, speed, distance, displayName, heading;
	SharedPreferences sharedPrefs;
	Marker marker;
	Marker clickedMarker;
	int intentStatus;
	int vehicletype;
	/**
	 * Drawable id of the icon for the next marker. onCreate sets it for the intent's vehicle, and
	 * map_allvehicle overwrites it for each vehicle in turn.
	 */
	int mapResource = 0;
	int mapResourceaa = 0;
	String display;
	Button hybrid;
	Button satelite;
	boolean mut;

	/**
	 * Address read from the local table for this device and time, or null when no row matched.
	 */
	private String addrs = null;
	/**
	 * Tells onTaskFinish what a response holds: 0 is the single vehicle's geocode, 1 the device
	 * list, 2 a clicked marker's geocode. The all-vehicles menu sets it to 1 and a marker click
	 * sets it to 2.
	 */
	private int count = 0;
	/**
	 * Counts marker clicks. In the count-2 branch, a value of 0 or 1 triggers a second geocode
	 * request and moves it to 2.
	 */
	private int mapcount = 0;
	/**
	 * Becomes 1 once the device list has been requested, so later taps on the all-vehicles item do
	 * nothing.
	 */
	private int menucount = 0;

	// All Vehicle
	private DeviceListResponseWrapper listResponse;
	EditText autosearchvehicle;
	ImageView cross;
	/**
	 * Loop index used by map_allvehicle; kept as a field rather than a local.
	 */
	private int i;
	ListView listviewVehicles;

	/**
	 * Position of the last clicked marker. The count-2 geocode retry and the SOAP fallback read
	 * it.
	 */
	private LatLng latlong;
	boolean acstatus;
	/**
	 * 0 is shown as OFF, 1 as ON, and any other value, including the default -1, as Not Available.
	 */
	int acstatus1;
	String acstatus1string;
	double temperature;
	String temperaturestring;
	SharedPreferences pref;
	Context context;
	RelativeLayout rl;
	Dialog dialog;
	/**
	 * Taken from the "device_id" extra, default 0. Together with dateTime it keys the stored
	 * address in get_addrsFromDb and the update in onTaskFinish.
	 */
	int DeviceId;

	/**
	 * The single vehicle's marker. It is removed before each redraw so only one copy stays, and
	 * removed when all vehicles are shown.
	 */
	Marker myLocationMarker = null;

	/**
	 * Every marker map_allvehicle adds. onItemClick matches them by title prefix.
	 */
	ArrayList<Marker> markerlist = new ArrayList<Marker>();
	static int check_view;

	/**
	 * Reads the extras, derives display strings and the icon, then starts the address lookup. The
	 * map request made first can complete before or after the address arrives; both routes end in
	 * initilizeMap, which replaces the marker each time.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.map_activity);

		SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
				.findFragmentById(R.id.map);
		// onMapReady will be called later on the main thread and draws the vehicle once the map
		// exists.
		mapFragment.getMapAsync(this);

		autosearchvehicle = (EditText) findViewById(R.id.autoSearchmap);
		listviewVehicles = (ListView) findViewById(R.id.listViewVehicle);
		rl = (RelativeLayout) findViewById(R.id.rel);
		cross = (ImageView) findViewById(R.id.cross_btn);

		listviewVehicles.setOnItemClickListener(this);
		sharedPrefs = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());
		latitude_all = getIntent().getStringExtra(Constants.LATITUDE);
		longitute_all = getIntent().getStringExtra(Constants.LONGITUDE);
		dateTime = getIntent().getStringExtra(Constants.DATETIME);
		speed = getIntent().getStringExtra(Constants.SPEED);
		distance = getIntent().getStringExtra(Constants.DISTANCE);
		displayName = getIntent().getStringExtra(Constants.DISPLAY_NAME);
		heading = getIntent().getStringExtra(Constants.HEADING);
		// A missing extra gives 0, which goes through the status chain below like any other value.
		intentStatus = getIntent().getIntExtra(Constants.STATUS, 0);
		vehicletype = getIntent().getIntExtra(Constants.VEHICLE_TYPE, 0);
		DeviceId = getIntent().getIntExtra("device_id", 0);

		acstatus = getIntent().getBooleanExtra(Constants.ACSTATUS, false);
		acstatus1 = getIntent().getIntExtra(Constants.ACSTATUS1, -1);
		temperature = getIntent().getDoubleExtra(Constants.TEMPERATURE, 0);

		
		// Only a vehicle in motion keeps the speed from the intent; every other status shows 0 Km/Hr.
		if (intentStatus != Constants.IN_MOTION)
			speed = "0";

		// 3000.0 marks a missing temperature reading
		int compare = Double.compare(temperature, 3000.0);

		// Example: with no ACSTATUS1 extra, acstatus1 stays -1 and the text becomes "Not
		// Available".
		if (acstatus1 == 0)
			acstatus1string = "OFF";
		else if (acstatus1 == 1)
			acstatus1string = "ON";
		else
			acstatus1string = "Not Available";

		System.out.println("ACSTATUS ! " + acstatus1);
		System.out.println("ACSTATUS String! " + acstatus1string);

		// Double.compare returns 0 only for exactly 3000.0, so a reading like 2999.9 is still
		// shown as a number.
		if (compare == 0)
			temperaturestring = "Not Available";
		else
			temperaturestring = String.valueOf(temperature);

		System.out.println("TEMP ! " + temperature);
		System.out.println("TEMP String! " + temperaturestring);

		// Hides the keyboard, clears the search text and gives the list an empty adapter. Clearing
		// the text also fires onTextChanged with empty text, which empties the list again.
		cross.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(autosearchvehicle.getWindowToken(),
						0);
				ArrayList<Result> getdata = new ArrayList<Result>();
				autosearchvehicle.setText("");
				if (listResponse != null)
					for (Result item : listResponse.getResult()) {
						getdata.remove(item);
					}
				Adapter_LastLocation adapter = new Adapter_LastLocation(
						MapView.this, getdata);
				listviewVehicles.setAdapter(adapter);
				adapter.notifyDataSetChanged();
			}
		});

		// The default "normal" is lowercase, so it matches none of the names checked in
		// initilizeMap and falls to the final else, which gives a normal map.
		display = sharedPrefs.getString("prefmapdisplay", "normal");

		// The status picks the colour set (motion, idling, stop, not working) and vehicletype
		// picks the shape. Types 3, 0 and any unlisted number fall to the car. Example: IDLING
		// with type 4 gives bike_23_0. An unmatched status gives blue_car and leaves the static
		// status text as it was, which is null on first use.
		if (intentStatus == Constants.IN_MOTION) {
			status = "Motion";
			if (vehicletype == 1)
				mapResource = R.drawable.bus_22_0;
			else if (vehicletype == 2)
				mapResource = R.drawable.green_truck;
			else if (vehicletype == 4)
				mapResource = R.drawable.bike_22_0;
			else if (vehicletype == 5)
				mapResource = R.drawable.greenman;
			else if (vehicletype == 6)
				mapResource = R.drawable.erish_green;
			else if (vehicletype == 7)
				mapResource = R.drawable.arrow_green;
			else if (vehicletype == 8)
				mapResource = R.drawable.poplane_small_green;
			else if (vehicletype == 9)
				mapResource = R.drawable.ambul_small_greeen;
			else if (vehicletype == 10)
				mapResource = R.drawable.tractor_green;
			else if (vehicletype == 11)
				mapResource = R.drawable.jcb_green;
			else
				mapResource = R.drawable.green_car;
		} else if (intentStatus == Constants.IDLING) {
			status = "Idling";
			if (vehicletype == 1)
				mapResource = R.drawable.bus_23_0;
			else if (vehicletype == 2)
				mapResource = R.drawable.yellow_truck;
			else if (vehicletype == 4)
				mapResource = R.drawable.bike_23_0;
			else if (vehicletype == 5)
				mapResource = R.drawable.yellowman;
			else if (vehicletype == 6)
				mapResource = R.drawable.erish_yellow;
			else if (vehicletype == 7)
				mapResource = R.drawable.arrow_yellow;
			else if (vehicletype == 8)
				mapResource = R.drawable.poplane_small_orange;
			else if (vehicletype == 9)
				mapResource = R.drawable.ambul_small_yellow;
			else if (vehicletype == 10)
				mapResource = R.drawable.tractor_yellow;
			else if (vehicletype == 11)
				mapResource = R.drawable.jcb_yellow;
			else
				mapResource = R.drawable.yellow_car;
		} else if (intentStatus == Constants.STOP) {
			status = "Stop";
			if (vehicletype == 1)
				mapResource = R.drawable.bus_21_0;
			else if (vehicletype == 2)
				mapResource = R.drawable.truck_21;
			else if (vehicletype == 4)
				mapResource = R.drawable.bike_21_0;
			else if (vehicletype == 5)
				mapResource = R.drawable.redman;
			else if (vehicletype == 6)
				mapResource = R.drawable.erish_red;
			else if (vehicletype == 7)
				mapResource = R.drawable.arrow_red;
			else if (vehicletype == 8)
				mapResource = R.drawable.poplane_small_red;
			else if (vehicletype == 9)
				mapResource = R.drawable.ambul_small_red;
			else if (vehicletype == 10)
				mapResource = R.drawable.tractor_red;
			else if (vehicletype == 11)
				mapResource = R.drawable.jcb_red;
			else
				mapResource = R.drawable.red_car;
		} else if (intentStatus == Constants.NOTWORKING) {
			status = "Not Working";
			if (vehicletype == 1)
				mapResource = R.drawable.bus_24_0;
			else if (vehicletype == 2)
				mapResource = R.drawable.blue_truck;
			else if (vehicletype == 4)
				mapResource = R.drawable.bike_24_0;
			else if (vehicletype == 5)
				mapResource = R.drawable.blueman;
			else if (vehicletype == 6)
				mapResource = R.drawable.erish_blue;
			else if (vehicletype == 7)
				mapResource = R.drawable.arrow_blue;
			else if (vehicletype == 8)
				mapResource = R.drawable.poplane_small_blue;
			else if (vehicletype == 9)
				mapResource = R.drawable.ambul_small_blue;
			else if (vehicletype == 10)
				mapResource = R.drawable.tractor_blue;
			else if (vehicletype == 11)
				mapResource = R.drawable.jcb_blue;
			else
				mapResource = R.drawable.blue_car;
		} else
			mapResource = R.drawable.blue_car;

		// Registered only after the views and fields above are set, because every edit reads
		// listResponse and listviewVehicles.
		autosearchvehicle.addTextChangedListener(this);
		try {
			// currently network is connectd so we getFROM WEB
			if (Online.isOnline(this)) {
				// 1-check adress in data base for this lat long
				addrs = get_addrsFromDb();
				System.out.println(" ADDRESS = " + addrs);
				// 2- if condn for address is not present then go for web call
				// else get directly address and if else end
				if (addrs == null || addrs.equals("abc") || addrs.equals("")) {
					// The result reaches onTaskFinish while count is still 0. The format fills the
					// constant URL with the latitude and longitude strings as received.
					new GetAddressTask(MapView.this)
							.execute(new String[] { String.format(
									Constants.REVERSE_GEOCODE_URL,
									latitude_all, longitute_all) });
				} else {
					onTaskFinish(null);
				}
			} else {
				Toast.makeText(this, "Please Connect to the internet ",
						Toast.LENGTH_LONG).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Removes all markers, polylines and listeners from the map before the activity is destroyed.
	 */
	@Override
	protected void onDestroy() {
		if (googleMap != null) {
			googleMap.clear();
			System.gc();
		}
		super.onDestroy();
	}

	/**
	 * Returns the address column of the last matching row, or null when none matches. On an empty
	 * cursor, moveToFirst leaves isAfterLast true, the loop is skipped and null is returned. A
	 * read error is swallowed and whatever was read so far is returned.
	 */
	public String get_addrsFromDb() {
		manager = PersistenceManager.getInstance(getApplicationContext());
		sqLiteDatabase = manager.getWriteHandle();

		String STATEMENT = "SELECT " + Constants.Address_Column + " FROM "
				+ Constants.LocationDetails_Table + " WHERE "
				+ Constants.DeviceId_Column + " = ? AND "
				+ Constants.DateTime_Column + " = ?;";
		// String.valueOf on a null dateTime yields the text "null", so a missing extra is matched
		// against that literal.
		Cursor cursor = sqLiteDatabase.rawQuery(STATEMENT, new String[] {
				String.valueOf(DeviceId), String.valueOf(dateTime) });
		cursor.moveToFirst();
		String TempAdress = null;
		try {
			while (!cursor.isAfterLast()) {
				TempAdress = cursor.getString(0);
				// Stops when there is no next row; otherwise the loop re-reads until isAfterLast.
				if (!cursor.moveToNext())
					break;
			}
		} catch (Exception e) {
		}
		cursor.close();
		return TempAdress;

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.mainnew, menu);
		return true;
	}

	/**
	 * Each map-type item works only when online and does nothing if the map is not ready yet. The
	 * location item needs the phone's location, and the all-vehicles item runs only once.
	 */
	@SuppressLint("ShowToast")
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {

		// Opens a maps URL going from the phone's position to the vehicle. Locale.ENGLISH keeps a
		// decimal point in %f, which prints six decimals; for example, 12.5 becomes 12.500000.
		case R.id.action_location_found:

			if (Online.isOnline(this)) {

				gps = new Tracker(MapView.this);
				// When location cannot be read, the tracker's settings prompt is shown and nothing
				// is opened.
				if (gps.canGetLocation()) {
					gps = new Tracker(MapView.this);
					Log.d("Your Location", "latitude:" + gps.getLatitude()
							+ ", longitude: " + gps.getLongitude());
					Double saddrLat = gps.getLatitude();
					Double saddrLng = gps.getLongitude();
					Double daddr_lat = Double.valueOf(latitude_all);
					Double daddr_longt = Double.valueOf(longitute_all);
					String url = String.format(Locale.ENGLISH,
							"http://maps.google.com/maps?saddr="
									+ "%f,%f&daddr=%f,%f", saddrLat, saddrLng,
							daddr_lat, daddr_longt);
					startActivity(new Intent(android.content.Intent.ACTION_VIEW,
							Uri.parse(url)));
				} else {

					gps.showSettingsAlert();
				}
			} else {
				Toast.makeText(this, "Please Connect to the internet ",
						Toast.LENGTH_LONG).show();
			}

			return true;

		case R.id.normal_view:
			if (Online.isOnline(this)) {
				if (googleMap != null)
					googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
			} else {
				Toast.makeText(this, "Please Connect to the internet ",
						Toast.LENGTH_LONG).show();
			}
			return true;

		case R.id.satelite_view:
			if (Online.isOnline(this)) {
				if (googleMap != null)
					googleMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
			} else {
				Toast.makeText(this, "Please Connect to the internet ",
						Toast.LENGTH_LONG).show();
			}
			return true;

		case R.id.tarran_view:
			if (Online.isOnline(this)) {
				if (googleMap != null)
					googleMap.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
			} else {
				Toast.makeText(this, "Please Connect to the internet ",
						Toast.LENGTH_LONG).show();
			}
			return true;
		// count is set after execute, but the task reports on the main thread only after this
		// handler returns, so onTaskFinish always sees count 1 for the device list.
		case R.id.all_vehicles:
			if (Online.isOnline(this)) {
				if (menucount == 0) {

					// Shows the layout holding the search box and vehicle list.
					rl.setVisibility(View.VISIBLE);
					this.setTitle("All Vehicles");
					// The body is the JSON built by getDeviceListPayload, or null if serialization
					// failed.
					new GetDeviceTask(this)
							.execute(new String[] { getDeviceListPayload() });

					// Removes the single vehicle's marker so only the fleet markers remain.
					if (myLocationMarker != null)
						myLocationMarker.remove();
					count = 1;
					menucount = 1;
				}
			} else {
				Toast.makeText(MapView.this, "Please Connect to the internet ",
						Toast.LENGTH_SHORT).show();
			}

			return true;

		default:
			return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * Handles three cases. If Play services are missing, it stops text-to-speech and shows the
	 * services error dialog. If the map is not ready, it requests it, and onMapReady calls back
	 * here. Otherwise it sets the map type, replaces the vehicle marker and moves the camera. The
	 * info-window adapter is set whenever a map exists.
	 */
	private void initilizeMap(String latitude, String longitude) {

		int status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(
				getBaseContext());
		if (status != ConnectionResult.SUCCESS) {
			if (textToSpeech != null) {
				textToSpeech.stop();
				textToSpeech.shutdown();
			}
			// Request code passed with the error dialog; its result would come back to
			// onActivityResult under 10.
			int requestCode = 10;
			Dialog dialog = GooglePlayServicesUtil.getErrorDialog(status, this,
					requestCode);
			dialog.show();

		} else if (googleMap == null) {
			SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
					.findFragmentById(R.id.map);
			mapFragment.getMapAsync(this);
		} else {

			// The preference names map to map types this way: "Satelite" gives hybrid, "Tarran"
			// gives terrain, and "Normal", empty or anything else gives normal.
			if (display == null || display.equals("")) {
				googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
			} else if (display.equals("Satelite")) {
				googleMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
			} else if (display.equals("Normal")) {
				googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
			} else if (display.equals("Tarran")) {
				googleMap.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
			} else {
				googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
			}

			// parseDouble throws on a null or non-numeric coordinate, so no marker is drawn in
			// that case.
			double d_latitude = Double.parseDouble(latitude);
			double d_longitude = Double.parseDouble(longitude);
			LatLng postion = new LatLng(d_latitude, d_longitude);
			// Zoom 16, bearing 360 (the same as north) and a 30-degree tilt, centred on the
			// vehicle.
			CameraPosition cameraPosition = new CameraPosition.Builder()
					.target(postion).zoom(16).bearing(360).tilt(30).build();
			// initilizeMap runs several times, from onMapReady and from each address result, so
			// the old marker is dropped first to leave a single one.
			if (myLocationMarker != null)
				myLocationMarker.remove();
			myLocationMarker = googleMap.addMarker(new MarkerOptions().position(
					new LatLng(d_latitude, d_longitude)).icon(
					BitmapDescriptorFactory.fromResource(mapResource)));
			googleMap
					.animateCamera(CameraUpdateFactory
							.newCameraPosition(cameraPosition));

			if (googleMap == null) {
				Toast.makeText(getApplicationContext(),
						"Sorry! unable to create maps", Toast.LENGTH_SHORT)
						.show();
			}
		}

		// A marker gets the vehicle's details only when its latitude, printed by Double.toString,
		// equals the latitude_all string exactly; otherwise the window shows "My Location".
		// Example: latitude_all "12.5" matches a marker at 12.5, but "12.50" would not.
		if (googleMap != null)
			googleMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {

			@SuppressLint("InflateParams")
			@Override
			public View getInfoContents(Marker marker) {
				View v = getLayoutInflater()
						.inflate(R.layout.custom_info, null);
				marker.hideInfoWindow();
				if (String.valueOf(marker.getPosition().latitude).equals(
						latitude_all)) {

					TextView tv = (TextView) v.findViewById(R.id.info);
					// address is read when the window is built, so a geocode result that arrives
					// after drawing appears the next time the window opens.
					tv.setText(displayName + "\n" + "Status :" + MapView.status
							+ "\n" + "Speed : " + speed + " Km/Hr " + "\n"
							+ "DateTime : " + dateTime + "\n" + "AC Status : "
							+ acstatus1string + "\n" + "Temperature : "
							+ temperaturestring + "\n" + "Distance : "
							+ distance + " Kms " + "\n" + "Address : "
							+ MapView.address);

					tv.setTextColor(Color.BLACK);
				} else {
					TextView tv = (TextView) v.findViewById(R.id.info);
					tv.setText("My Location");
					tv.setTextColor(Color.BLACK);

				}
				return v;
			}

			// Returning null lets the map draw its default frame around the view from
			// getInfoContents.
			@Override
			public View getInfoWindow(Marker marker) {
				return null;
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Needs a ready map and a parsed device list. For each result it derives the AC and
	 * temperature text, status and icon. It then adds a multi-line titled marker, records it and
	 * widens the bounds. Finally it fits the camera to all markers and installs the info adapter
	 * and the click handler. With no results, LatLngBounds.Builder.build() throws
	 * IllegalStateException; the catch in onTaskFinish then ends handling before the camera moves
	 * or the listeners are set.
	 */
	private void map_allvehicle() {

		if (display == null || display.equals(""))
			googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
		else if (display.equals("Satelite"))
			googleMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
		else if (display.equals("Normal"))
			googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
		else if (display.equals("Tarran"))
			googleMap.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
		else
			googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);

		LatLngBounds.Builder boundsbuilder = new LatLngBounds.Builder();

		for (i = 0; i < listResponse.getResult().size(); i++) {

			// These writes replace the single vehicle's values held in the same fields.
			acstatus1 = listResponse.getResult().get(i).getLastLocation()
					.getACStatus1();
			temperature = listResponse.getResult().get(i).getLastLocation()
					.getTemp1();

			int compare = Double.compare(temperature, 3000.0);

			if (acstatus1 == 0)
				acstatus1string = "OFF";
			else if (acstatus1 == 1)
				acstatus1string = "ON";
			else
				acstatus1string = "Not Available";

			System.out.println("ACSTATUS ! " + acstatus1);
			System.out.println("ACSTATUS String! " + acstatus1string);

			if (compare == 0)
				temperaturestring = "Not Available";
			else
				temperaturestring = String.valueOf(temperature);

			System.out.println("TEMP ! " + temperature);
			System.out.println("TEMP String! " + temperaturestring);

			vehicletype = listResponse.getResult().get(i).getVehicletype();

			// As in onCreate, an unmatched status keeps the previous vehicle's status text.
			if (listResponse.getResult().get(i).getLastLocation().getStatus() == Constants.IN_MOTION) {
				status = "Motion";
				if (vehicletype == 1)
					mapResource = R.drawable.bus_22_0;
				else if (vehicletype == 2)
					mapResource = R.drawable.green_truck;
				else if (vehicletype == 4)
					mapResource = R.drawable.bike_22_0;
				else if (vehicletype == 5)
					mapResource = R.drawable.greenman;
				else if (vehicletype == 6)
					mapResource = R.drawable.erish_green;
				else if (vehicletype == 7)
					mapResource = R.drawable.arrow_green;
				else if (vehicletype == 8)
					mapResource = R.drawable.poplane_small_green;
				else if (vehicletype == 9)
					mapResource = R.drawable.ambul_small_greeen;
				else if (vehicletype == 10)
					mapResource = R.drawable.tractor_green;
				else if (vehicletype == 11)
					mapResource = R.drawable.jcb_green;
				else
					mapResource = R.drawable.green_car;
			} else if (listResponse.getResult().get(i).getLastLocation()
					.getStatus() == Constants.IDLING) {
				status = "Idling";
				if (vehicletype == 1)
					mapResource = R.drawable.bus_23_0;
				else if (vehicletype == 2)
					mapResource = R.drawable.yellow_truck;
				else if (vehicletype == 4)
					mapResource = R.drawable.bike_23_0;
				else if (vehicletype == 5)
					mapResource = R.drawable.yellowman;
				else if (vehicletype == 6)
					mapResource = R.drawable.erish_yellow;
				else if (vehicletype == 7)
					mapResource = R.drawable.arrow_yellow;
				else if (vehicletype == 8)
					mapResource = R.drawable.poplane_small_orange;
				else if (vehicletype == 9)
					mapResource = R.drawable.ambul_small_yellow;
				else if (vehicletype == 10)
					mapResource = R.drawable.tractor_yellow;
				else if (vehicletype == 11)
					mapResource = R.drawable.jcb_yellow;
				else
					mapResource = R.drawable.yellow_car;
			} else if (listResponse.getResult().get(i).getLastLocation()
					.getStatus() == Constants.STOP) {
				status = "Stop";
				if (vehicletype == 1)
					mapResource = R.drawable.bus_21_0;
				else if (vehicletype == 2)
					mapResource = R.drawable.truck_21;
				else if (vehicletype == 4)
					mapResource = R.drawable.bike_21_0;
				else if (vehicletype == 5)
					mapResource = R.drawable.redman;
				else if (vehicletype == 6)
					mapResource = R.drawable.erish_red;
				else if (vehicletype == 7)
					mapResource = R.drawable.arrow_red;
				else if (vehicletype == 8)
					mapResource = R.drawable.poplane_small_red;
				else if (vehicletype == 9)
					mapResource = R.drawable.ambul_small_red;
				else if (vehicletype == 10)
					mapResource = R.drawable.tractor_red;
				else if (vehicletype == 11)
					mapResource = R.drawable.jcb_red;
				else
					mapResource = R.drawable.red_car;
			} else if (listResponse.getResult().get(i).getLastLocation()
					.getStatus() == Constants.NOTWORKING) {
				status = "Not Working";
				if (vehicletype == 1)
					mapResource = R.drawable.bus_24_0;
				else if (vehicletype == 2)
					mapResource = R.drawable.blue_truck;
				else if (vehicletype == 4)
					mapResource = R.drawable.bike_24_0;
				else if (vehicletype == 5)
					mapResource = R.drawable.blueman;
				else if (vehicletype == 6)
					mapResource = R.drawable.erish_blue;
				else if (vehicletype == 7)
					mapResource = R.drawable.arrow_blue;
				else if (vehicletype == 8)
					mapResource = R.drawable.poplane_small_blue;
				else if (vehicletype == 9)
					mapResource = R.drawable.ambul_small_blue;
				else if (vehicletype == 10)
					mapResource = R.drawable.tractor_blue;
				else if (vehicletype == 11)
					mapResource = R.drawable.jcb_blue;
				else
					mapResource = R.drawable.blue_car;
			} else
				mapResource = R.drawable.blue_car;

			double lat = listResponse.getResult().get(i).getLastLocation()
					.getLatitude();
			double longt = listResponse.getResult().get(i).getLastLocation()
					.getLongitude();
			// The title starts with the display name followed by "\n", which onItemClick relies
			// on. It ends with "Address : ". The snippet is addressmap2 as it stands now: null
			// until a marker click resolves one, and afterwards the last clicked marker's address.
			marker = googleMap.addMarker(new MarkerOptions()
					.position(new LatLng(lat, longt))
					.title(listResponse.getResult().get(i).getDisplayName()
							+ "\n"
							+ "Status :"
							+ status
							+ "\n"
							+ "Speed : "
							+ listResponse.getResult().get(i)
									.getLastLocation().getSpeedKPH()
							+ " Km/Hr "
							+ "\n"
							+ "DateTime : "
							+ listResponse.getResult().get(i)
									.getLastLocation().getDateTime()
							+ "\n"
							+ "AcStatus : "
							+ acstatus1string
							+ "\n"
							+ "Temperature : "
							+ temperaturestring
							+ "\n"
							+ "Distance : "
							+ listResponse.getResult().get(i)
									.getLastLocation().getTotalDistance()
							+ " Kms " + "\n" + "Address : ").snippet(addressmap2)
					.icon(BitmapDescriptorFactory.fromResource(mapResource)));

			markerlist.add(marker);
			boundsbuilder.include(marker.getPosition());
		}

		// 90-pixel margin around the bounds so edge markers are not drawn at the screen border.
		int padding = 90;
		CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(
				boundsbuilder.build(), padding);
		googleMap.animateCamera(cu);

		// This adapter's view has only its text colour set, so its text is whatever the layout
		// holds. onTaskFinish replaces it after the first clicked-marker response.
		googleMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {

			@Override
			public View getInfoContents(Marker marker) {
				View v = getLayoutInflater()
						.inflate(R.layout.custom_info, null);

				TextView tv = (TextView) v.findViewById(R.id.info);

				tv.setTextColor(Color.BLACK);

				return v;
			}

			@Override
			public View getInfoWindow(Marker marker) {
				return null;
			}
		});

		// Each click stores the marker and its position and asks for its address with count 2.
		// Returning true consumes the click, so the map neither centres on the marker nor opens
		// its window; the count-2 branch decides when to show it.
		googleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {

			@Override
			public boolean onMarkerClick(Marker marker) {

				latlong = marker.getPosition();
				clickedMarker = marker;
				marker.hideInfoWindow();

				new GetAddressTask(MapView.this).execute(new String[] { String
						.format(Constants.REVERSE_GEOCODE_URL,
								latlong.latitude, latlong.longitude) });
				count = 2;
				mapcount = mapcount + 1;
				return true;
			}
		});
	}

	/**
	 * Speaks the current address only when UK English is available and the "prefselectvolume"
	 * preference (default true) allows it. QUEUE_FLUSH drops anything still queued.
	 */
	@Override
	public void onInit(int status) {
		if (status == TextToSpeech.SUCCESS) {
			Boolean prefselctspeak = sharedPrefs.getBoolean(
					"prefselectvolume", true);
			int result = textToSpeech.setLanguage(Locale.UK);
			if (result == TextToSpeech.LANG_MISSING_DATA
					|| result == TextToSpeech.LANG_NOT_SUPPORTED) {
				Log.e("TTS", "This Language is not supported");

			} else {
				if (address != null && prefselctspeak) {
					textToSpeech.speak(address, TextToSpeech.QUEUE_FLUSH, null);
				}
			}
		} else {
			Log.e("TTS", "Initilization Failed!");
		}
	}

	/**
	 * Fills the device request from the "MyPref" preferences, where missing keys become null. It
	 * is serialized with Jackson. Any serialization error is printed and null is returned.
	 */
	private String getDeviceListPayload() {

		pref = this.getApplicationContext().getSharedPreferences(
				"MyPref", MODE_PRIVATE);
		GetDeviceRequest getDeviceRequestWrapper = new GetDeviceRequest();
		getDeviceRequestWrapper.setAppVersion(Constants.DEFAULT_APP_VERSION);
		getDeviceRequestWrapper.setIMEI(pref
				.getString("imeiPreference", null));
		getDeviceRequestWrapper.setPassword(pref.getString(
				"passwordPreferenmce", null));
		getDeviceRequestWrapper.setPhoneModel(pref.getString(
				"phoneModelPreference", null));
		getDeviceRequestWrapper.setRegID(pref.getString("regIdPreference",
				null));
		getDeviceRequestWrapper.setUserName(pref.getString(
				"userNamePreference", null));
		ObjectMapper mapper = new ObjectMapper();
		try {
			return mapper.writeValueAsString(getDeviceRequestWrapper);
		} catch (JsonGenerationException e) {
			e.printStackTrace();
		} catch (JsonMappingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Stop is called before shutdown so speech is cut off and the engine released whenever the
	 * activity leaves the screen.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		if (textToSpeech != null) {
			textToSpeech.stop();
			textToSpeech.shutdown();
		}
	}

	/**
	 * A null response comes only from onCreate's stored-address path. Otherwise count chooses how
	 * the response is read. Every exception, including failed casts, empty result lists and a
	 * missing map, is printed and ends handling.
	 */
	@Override
	public void onTaskFinish(ServiceResponse response) {

		try {
			if (response != null) {
				System.out.println(" COUNT = " + count);
				if (count == 0) {
					// The status strings are those of the geocoding web service. OK stores the
					// first formatted address. OVER_QUERY_LIMIT draws with an empty address.
					// ZERO_RESULTS hands off to the SOAP lookup. UNKNOWN_ERROR sends the same
					// request again, and keeps doing so while that status returns. Any other
					// status draws nothing here.
					GeoCoingResultWrapper getAddrespojo = (GeoCoingResultWrapper) response
							.getResponseObject();
					String status = getAddrespojo.getStatus();
					if (status.equals("OK")) {
						// The map is drawn before address is assigned; this works because the info
						// window reads address when opened.
						initilizeMap(latitude_all, longitute_all);
						address = getAddrespojo.getResults().get(0)
								.getFormattedAddress();
						// The task is handed five values: latitude, longitude, the new address,
						// device id and dateTime.
						new UpdateAddressTask(MapView.this).execute(
								new String[] { latitude_all, longitute_all,
										address, String.valueOf(DeviceId),
										dateTime });
					} else if (status.equals("OVER_QUERY_LIMIT")) {
						address = "";
						initilizeMap(latitude_all, longitute_all);

					} else if (status.equals("ZERO_RESULTS")) {
						System.out.println("ZERO_RESULTS");
						// The SOAP result's onPostExecute sets address and draws the map, since
						// count is still 0 there.
						new GetAddressViaSoap().execute(new String[] { "" });
					} else if (status.equals("UNKNOWN_ERROR")) {
						new GetAddressTask(MapView.this)
								.execute(new String[] { String.format(
										Constants.REVERSE_GEOCODE_URL,
										latitude_all, longitute_all) });
					}
					// Runs for every status. onInit speaks address once the engine is ready; the
					// engine it replaces, and at last onStop, shut down.
					if (textToSpeech != null)
						textToSpeech.shutdown();
					textToSpeech = new TextToSpeech(this, this);
					manager = PersistenceManager
							.getInstance(getApplicationContext());
					sqLiteDatabase = manager.getWriteHandle();
					// Runs for every status, with address as it stands at this point. For
					// ZERO_RESULTS and UNKNOWN_ERROR that is still the value from before this
					// response.
					int c = manager.updateValues(sqLiteDatabase, "", address,
							String.valueOf(DeviceId), dateTime);
					System.out.println(" CCCCC " + c);
				}

				else if (count == 1) {
					// Unlike the geocode results, the device list is parsed here from the raw
					// response message into DeviceListResponseWrapper.
					listResponse = (DeviceListResponseWrapper) VTSUtills
							.parseServiceResponse(
									response.getResponseMessage(),
									DeviceListResponseWrapper.class, this)
							.getResponseObject();
					// Only the server's success code plots the vehicles. Any other code shows the
					// server message with a prompt to log in again.
					if (listResponse.getResultStatus().getStatusCode() == Constants.SERVER_SUCCESS_CODE) {
						map_allvehicle();
					} else {
						VTSUtills
								.openAlert(
										this,
										listResponse.getResultStatus()
												.getStatusMessage()
												+ " Please Log out and login again.");
					}
				} else if (count == 2) {
					System.out.println("Map Count = " + mapcount);
					GeoCoingResultWrapper getAddrespojo = (GeoCoingResultWrapper) response
							.getResponseObject();
					String status = getAddrespojo.getStatus();
					// OVER_QUERY_LIMIT blanks the address. ZERO_RESULTS starts the SOAP lookup,
					// which later sets the snippet and shows the window. Any other status,
					// UNKNOWN_ERROR included, reads the first result, and an empty list throws.
					if (status.equals("OVER_QUERY_LIMIT")) {
						addressmap2 = "";
					} else if (status.equals("ZERO_RESULTS")) {
						System.out.println("ZERO_RESULTS");
						new GetAddressViaSoap().execute(new String[] { "" });
					} else
						addressmap2 = getAddrespojo.getResults().get(0)
								.getFormattedAddress();

					clickedMarker.setSnippet(addressmap2);
					// Trace for the first click: mapcount goes from 0 to 1; the first response
					// sees 1, repeats the request, sets 2 and hides the window; the second
					// response sees 2 and shows it. After that, a click raises mapcount to 3 or
					// more and one response shows the window.
					if (mapcount == 1 || mapcount == 0) {
						new GetAddressTask(MapView.this)
								.execute(new String[] { String.format(
										Constants.REVERSE_GEOCODE_URL,
										latlong.latitude, latlong.longitude) });

						mapcount = 2;
						count = 2;
						clickedMarker.hideInfoWindow();

					} else
						clickedMarker.showInfoWindow();

					// Replaces the adapter on each response. A marker without a title gets "My
					// Address:" plus the address; a titled one gets its title followed by
					// addressmap2, read when the window opens.
					googleMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {

						@Override
						public View getInfoContents(Marker marker) {
							View v = getLayoutInflater().inflate(
									R.layout.custom_info, null);

							TextView tv = (TextView) v.findViewById(R.id.info);

							tv.setTextColor(Color.BLACK);

							System.out.println(" TITLE " + marker.getTitle());
							if (marker.getTitle() == null)
								tv.setText("My Address: " + addressmap2);
							else
								tv.setText(marker.getTitle() + " " + addressmap2);

							return v;
						}

						@Override
						public View getInfoWindow(Marker marker) {
							return null;
						}
					});
				}
			} else if (response == null) {
				address = addrs;
				textToSpeech = new TextToSpeech(this, this);
				System.out.println("AAADDDDDRRRREEEEEESSSSSSSS   " + address);
				initilizeMap(latitude_all, longitute_all);

			}
		} catch (Exception e) {

			e.printStackTrace();
		}
	}

	/**
	 * Filters the loaded vehicles by a case-insensitive substring of the display name; for
	 * example, "ab" matches "Cab 12". Before the device list has loaded, listResponse is null; the
	 * exception is swallowed and the list stays as it was.
	 */
	@SuppressLint("DefaultLocale")
	@Override
	public void onTextChanged(CharSequence text, int start, int before,
			int counttext) {

		ArrayList<Result> getdata = new ArrayList<Result>();
		try {
			Log.d("Text : ", text + " start = " + start + " before = " + before
					+ " count = " + counttext);

			// An empty field empties the list. Both branches start from a new empty list.
			if (text.length() == 0) {
				for (Result item : listResponse.getResult()) {
					getdata.remove(item);
				}
				Adapter_LastLocation adapter = new Adapter_LastLocation(this,
						getdata);
				listviewVehicles.setAdapter(adapter);
				adapter.notifyDataSetChanged();

			} else {
				for (Result item : listResponse.getResult()) {
					if (item.getDisplayName().toLowerCase()
							.contains(text.toString().toLowerCase())) {
						getdata.add(item);
					}
				}
				Adapter_LastLocation adapter = new Adapter_LastLocation(this,
						getdata);
				listviewVehicles.setAdapter(adapter);
				adapter.notifyDataSetChanged();
			}
		} catch (Exception e) {
		}

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	/**
	 * Clears the search, which also fires onTextChanged, and empties the list. It then takes the
	 * Result from the clicked row's tag and moves the camera to every marker whose title starts
	 * with that name.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		System.out.println("click");
		LatLngBounds.Builder boundsbuilder = new LatLngBounds.Builder();
		
		ArrayList<Result> getdata = new ArrayList<Result>();
		autosearchvehicle.setText("");
		for (Result item : listResponse.getResult()) {
			getdata.remove(item);
		}
		Adapter_LastLocation adapter = new Adapter_LastLocation(this, getdata);
		listviewVehicles.setAdapter(adapter);
		adapter.notifyDataSetChanged();

		Result item = (Result) view.getTag();
		if (item.getLastLocation() != null) {
			// The name is read from the public field, while the log below uses the getter.
			String name = item.DisplayName;

			System.out.println("item = " + item.getDisplayName());
			for (int i = 0; i < markerlist.size(); i++) {
				System.out.println("marker size " + markerlist.size());
				// A marker's title starts with its display name and a line break. The bounds
				// builder keeps every match, so each animation covers all matches found so far.
				if (markerlist.get(i).getTitle().startsWith(name + "\n")) {
					System.out.println(" marker " + markerlist.get(i)
							.getTitle());
					boundsbuilder.include(markerlist.get(i).getPosition());
					int padding = 90;
					CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(
							boundsbuilder.build(), padding);
					googleMap.animateCamera(cu);

				}
			}
		}
	}

	/**
	 * Builds a directions-service URL from plain Double.toString values. Example: origin (1.0,
	 * 2.0) and destination (3.0, 4.0) give
	 * "...directions/json?origin=1.0,2.0&destination=3.0,4.0&sensor=true".
	 */
	private String getDirectionsUrl(LatLng origin, LatLng dest) {

		// Origin of route
		String str_origin = "origin=" + origin.latitude + ","
				+ origin.longitude;

		// Destination of route
		String str_dest = "destination=" + dest.latitude + ","
				+ dest.longitude;

		// Sensor enabled
		String sensor = "sensor=true";

		// Building the parameters to the web service
		String parameters = str_origin + "&" + str_dest + "&" + sensor;

		// Output format
		String output = "json";

		// Building the url to the web service
		String url = "https://maps.googleapis.com/maps/api/directions/"
				+ output + "?" + parameters;

		return url;
	}

	/** A method to download json data from url */
	private String downloadUrl(String strUrl) throws IOException {
		String data = "";
		InputStream iStream = null;
		HttpURLConnection urlConnection = null;
		try {
			URL url = new URL(strUrl);

			// Creating an http connection to communcate with url
			urlConnection = (HttpURLConnection) url.openConnection();

			// Connecting to url
			urlConnection.connect();

			// Reading data from url
			iStream = urlConnection.getInputStream();

			BufferedReader br = new BufferedReader(new InputStreamReader(
					iStream));

			StringBuffer sb = new StringBuffer();

			String line = "";
			while ((line = br.readLine()) != null) {
				sb.append(line);
			}

			data = sb.toString();

			br.close();

		} catch (Exception e) {
			Log.d("Exception while ", e.toString());
		} finally {
			iStream.close();
			urlConnection.disconnect();
		}
		return data;
	}

	// Fetches data from url passed
	private class DownloadTask extends AsyncTask<String, Void, String> {

		// Downloading data in non-ui thread
		@Override
		protected String doInBackground(String... url) {

			// For storing data from web service
			String data = "";

			try {
				// Fetching the data from web service
				data = downloadUrl(url[0]);
			} catch (Exception e) {
				Log.d("Background Task", e.toString());
			}
			return data;
		}

		// Executes in UI thread, after the execution of
		// doInBackground()
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			ParserTask parserTask = new ParserTask();

			// Invokes the thread for parsing the JSON data
			parserTask.execute(result);

		}

	}

	/** A class to parse the Google Directions in JSON format */
	private class ParserTask extends
			AsyncTask<String, Integer, List<List<HashMap<String, String>>>> {

		/**
		 * Turns the JSON into routes, each a list of points stored as maps with "lat" and "lng"
		 * strings. Returns null if parsing throws.
		 */
		@Override
		protected List<List<HashMap<String, String>>> doInBackground(
				String... jsonData) {

			List<List<HashMap<String, String>>> routes = null;

			try {
				JSONObject jObject = new JSONObject(jsonData[0]);
				DirectionsJSONParser parser = new DirectionsJSONParser();

				// Starts parsing data
				routes = parser.parse(jObject);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return routes;
		}

		// Executes in UI thread, after the parsing process
		@Override
		protected void onPostExecute(List<List<HashMap<String, String>>> result) {

			PolylineOptions lineOptions = null;
			MarkerOptions markerOptions = new MarkerOptions();

			try {
				// Traversing through all the routes
				for (int i = 0; i < result.size(); i++) {
					lineOptions = new PolylineOptions();
					ArrayList<LatLng> points = new ArrayList<LatLng>();
					// Fetching i-th route
					List<HashMap<String, String>> path = result.get(i);

					// Fetching all the points in i-th route
					for (int j = 0; j < path.size(); j++) {
						HashMap<String, String> point = path.get(j);

						double lat = Double.parseDouble(point.get("lat"));
						double lng = Double.parseDouble(point.get("lng"));
						LatLng position = new LatLng(lat, lng);

						points.add(position);
					}

					// Adding all the points in the route to LineOptions
					lineOptions.addAll(points);
					lineOptions.width(8);
					lineOptions.color(Color.BLUE);

				}

				// Drawing polyline in the Google Map for the last route
				if (googleMap != null) {
					SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
							.findFragmentById(R.id.map);
					// This also makes onMapReady run again, which redraws the single vehicle's
					// marker.
					mapFragment.getMapAsync(MapView.this);

					googleMap.addPolyline(lineOptions);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Created each time the directions item is chosen; reports whether the phone's location can be
	 * read and what it is.
	 */
	Tracker gps;

	/**
	 * Address lookup used when geocoding returns ZERO_RESULTS. It sends the coordinates as two
	 * double properties to the SOAP service and returns the first property of the reply. Any
	 * failure is flagged as an exception with a message.
	 */
	private class GetAddressViaSoap extends
			AsyncTask<String, Void, ServiceResponse> {

		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected ServiceResponse doInBackground(String... params) {

			ServiceResponse serviceResponse = new ServiceResponse();
			// params[0] is only logged. The coordinates are the clicked marker's for count 2, else
			// the vehicle's from the intent.
			String address = params[0];
			System.out.println("Address" + address);
			try {
				String response = null;
				SoapObject request = new SoapObject(Constants.NAMESPACE,
						Constants.ADDRESS_NULL_METHOD);

				PropertyInfo lat = new PropertyInfo();

				lat.setName("latitude");
				lat.setValue(count == 2 ? latlong.latitude : Double
						.valueOf(latitude_all));
				lat.setType(double.class);

				PropertyInfo longi = new PropertyInfo();
				longi.setName("longitude");
				longi.setValue(count == 2 ? latlong.longitude : Double
						.valueOf(longitute_all));
				longi.setType(double.class);

				request.addProperty(lat);
				request.addProperty(longi);

				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						SoapEnvelope.VER11);
				envelope.setOutputSoapObject(request);
				// Makes ksoap2 format the request the way .NET web services expect; MarshalDouble
				// is registered on the envelope before the call.
				envelope.dotNet = true;
				new MarshalDouble().register(envelope);

				// The ksoap2 transport timeout is in milliseconds, so the call waits up to 90
				// seconds.
				HttpTransportSE androidHttpTransport = new HttpTransportSE(
						Constants.URL_ADDRESS, 90000);

				androidHttpTransport.call(Constants.ADDRESS_NULL_ACTION,
						envelope);

				// A SOAP fault leaves response null, which is reported below as the maintenance
				// message.
				if (envelope.bodyIn instanceof SoapFault) {
					response = null;
				} else {
					SoapObject soap = (SoapObject) envelope.bodyIn;
					response = soap.getProperty(0).toString();
					Log.d("WS", String.valueOf(soap));
				}

				if (response != null) {
					serviceResponse.setResponseMessage(response);
					serviceResponse.setHavingException(false);
				}

				else {
					serviceResponse.setHavingException(true);
					serviceResponse
							.setResponseMessage("The server is under maintenance. Please try again.");
				}
			} catch (Exception e) {
				e.printStackTrace();
				// Any failure discards the partly filled response and replaces it with a fresh one
				// that carries the error message.
				serviceResponse = new ServiceResponse();
				serviceResponse.setHavingException(true);
				serviceResponse.setResponseMessage("Error Found!");
			}
			return serviceResponse;
		}

		@Override
		protected void onPostExecute(ServiceResponse result) {
			super.onPostExecute(result);
			if (result != null) {
				// Only a successful call changes an address: a clicked marker's is shown in its
				// info window, else the vehicle's redraws the map. Failures are just printed.
				if (!result.isHavingException() && count == 2) {
					addressmap2 = result.getResponseMessage();
					clickedMarker.setSnippet(addressmap2);
					clickedMarker.showInfoWindow();
				} else if (!result.isHavingException()) {

					String RESULT = result.getResponseMessage();
					System.out.println("RESULT " + RESULT);
					MapView.address = RESULT;

					initilizeMap(latitude_all, longitute_all);

				} else {
					System.out.println("RESULT "
							+ result.getResponseMessage());
				}
			}
		}
	}

	@Override
	public void onMapReady(GoogleMap googleMap) {
		// Called each time a getMapAsync request completes, and each call redraws the vehicle
		// from the intent.
		this.googleMap = googleMap;
		// The map is stored before this call so initilizeMap takes its drawing branch instead of
		// requesting the map again.
		initilizeMap(latitude_all, longitute_all);
	}

}
