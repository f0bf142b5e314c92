/*
 * Stand-in for the outside servers (JDK only): java stubs/server/StubServer.java [port]
 * GET  /maps/api/geocode/json?latlng=LAT,LNG  reverse geocoder in Google's JSON shape: the nearest
 *      place of places.txt within a kilometre (OK), else ZERO_RESULTS; bad input INVALID_REQUEST.
 * POST /api/GetDeviceList  the tracking server's device list for the account posted as JSON,
 *      from devices.txt, or a failure status.
 * POST /AddressService.asmx  the SOAP address service: distance to the nearest place; bad input
 *      gives a SOAP Fault.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StubServer {

	static final Path DIR = Path.of(System.getProperty("stub.data", "stubs/server"));

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/maps/api/geocode/json", StubServer::geocode);
		server.createContext("/api/GetDeviceList", StubServer::devices);
		server.createContext("/AddressService.asmx", StubServer::soapAddress);
		server.start();
		System.out.println("StubServer on http://127.0.0.1:" + port);
	}

	static List<String[]> rows(String file) throws IOException {
		List<String[]> rows = new ArrayList<>();
		for (String line : Files.readAllLines(DIR.resolve(file)))
			if (!line.startsWith("#") && !line.isBlank())
				rows.add(line.split("\\|"));
		return rows;
	}

	/** The nearest place to (lat, lng) and its distance in km. */
	static Object[] nearest(double lat, double lng) throws IOException {
		Object[] best = { null, Double.MAX_VALUE };
		for (String[] place : rows("places.txt")) {
			double dLat = Math.toRadians(Double.parseDouble(place[1]) - lat);
			double dLng = Math.toRadians(Double.parseDouble(place[2]) - lng);
			double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat))
					* Math.cos(Math.toRadians(Double.parseDouble(place[1])))
					* Math.pow(Math.sin(dLng / 2), 2);
			double km = 12742 * Math.asin(Math.sqrt(a));
			if (km < (double) best[1])
				best = new Object[] { place[0], km };
		}
		return best;
	}

	static void geocode(HttpExchange exchange) throws IOException {
		String json;
		try {
			// Only latlng is read, and a key or any other query parameter is ignored; Google's
			// geocoder refuses a request without a valid key with status REQUEST_DENIED.
			Matcher m = Pattern.compile("latlng=([^,&]+),([^&]+)")
					.matcher(exchange.getRequestURI().getQuery());
			m.find();
			Object[] place = nearest(Double.parseDouble(m.group(1)), Double.parseDouble(m.group(2)));
			// An OK answer here holds one result with formatted_address alone, while Google's
			// geocoder returns a list of results that also carry address_components, geometry,
			// place_id and types.
			json = (double) place[1] <= 1.0
					? "{\"status\":\"OK\",\"results\":[{\"formatted_address\":\"" + place[0] + "\"}]}"
					: "{\"status\":\"ZERO_RESULTS\",\"results\":[]}";
		} catch (RuntimeException e) {
			json = "{\"status\":\"INVALID_REQUEST\",\"results\":[]}";
		}
		reply(exchange, 200, "application/json", json);
	}

	static String field(String body, String name) {
		Matcher m = Pattern.compile("\"" + name + "\"\\s*:\\s*\"([^\"]*)\"").matcher(body);
		return m.find() ? m.group(1) : null;
	}

	static void devices(HttpExchange exchange) throws IOException {
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		String user = field(body, "UserName"), password = field(body, "Password");
		StringBuilder list = new StringBuilder();
		boolean known = false;
		for (String[] d : rows("devices.txt")) {
			if (!d[0].equals(user) || !d[1].equals(password))
				continue;
			known = true;
			list.append(list.length() == 0 ? "" : ",").append(String.format(Locale.ENGLISH,
					"{\"DisplayName\":\"%s\",\"Vehicletype\":%s,\"LastLocation\":{\"Latitude\":%s,"
							+ "\"Longitude\":%s,\"Status\":%s,\"SpeedKPH\":%s,\"DateTime\":\"%s\","
							+ "\"ACStatus1\":%s,\"Temp1\":%s,\"TotalDistance\":%s}}",
					(Object[]) java.util.Arrays.copyOfRange(d, 2, 12)));
		}
		String status = known ? "{\"StatusCode\":200,\"StatusMessage\":\"Success\"}"
				: "{\"StatusCode\":401,\"StatusMessage\":\"Invalid user name or password.\"}";
		reply(exchange, 200, "application/json",
				"{\"Result\":[" + list + "],\"ResultStatus\":" + status + "}");
	}

	static void soapAddress(HttpExchange exchange) throws IOException {
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		String envelope = "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap="
				+ "\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>%s</soap:Body></soap:Envelope>";
		try {
			double lat = Double.parseDouble(element(body, "latitude"));
			double lng = Double.parseDouble(element(body, "longitude"));
			Object[] place = nearest(lat, lng);
			reply(exchange, 200, "text/xml", String.format(envelope, String.format(Locale.ENGLISH,
					"<GetAddressResponse xmlns=\"http://tempuri.org/\"><GetAddressResult>%.1f Km from %s"
							+ "</GetAddressResult></GetAddressResponse>", place[1], place[0])));
		} catch (RuntimeException e) {
			reply(exchange, 500, "text/xml", String.format(envelope, "<soap:Fault><faultcode>soap:Client"
					+ "</faultcode><faultstring>Bad latitude or longitude</faultstring></soap:Fault>"));
		}
	}

	static String element(String body, String name) {
		Matcher m = Pattern.compile("<(\\w+:)?" + name + "(\\s[^>]*)?>([^<]*)<").matcher(body);
		return m.find() ? m.group(3).trim() : null;
	}

	static void reply(HttpExchange exchange, int code, String type, String text) throws IOException {
		byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
		exchange.sendResponseHeaders(code, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}
}
