/* Stand-in for ksoap2 (no registry here serves it): posts an envelope over HTTP, reads the reply. */
package org.ksoap2.transport;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

import android.util.Xml;

public class HttpTransportSE {

	private final String url;
	private final int timeout;

	public HttpTransportSE(String url, int timeout) {
		this.url = url;
		this.timeout = timeout;
	}

	public void call(String soapAction, SoapSerializationEnvelope envelope)
			throws IOException, XmlPullParserException {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		XmlSerializer writer = Xml.newSerializer();
		writer.setOutput(body, "UTF-8");
		envelope.write(writer);
		HttpURLConnection connection = (HttpURLConnection) new URL(url)
				.openConnection();
		connection.setConnectTimeout(timeout);
		connection.setReadTimeout(timeout);
		connection.setDoOutput(true);
		connection.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
		// This stub always wraps the action in double quotes, so a null action goes out as "null";
		// ksoap2 sends the action as given, and an empty quoted string for null.
		connection.setRequestProperty("SOAPAction", "\"" + soapAction + "\"");
		connection.getOutputStream().write(body.toByteArray());
		// A SOAP fault comes with status 500 and its envelope in the error stream.
		InputStream in = connection.getResponseCode() >= 400 ? connection
				.getErrorStream() : connection.getInputStream();
		XmlPullParser parser = Xml.newPullParser();
		parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
		parser.setInput(in, "UTF-8");
		envelope.parse(parser);
	}
}
