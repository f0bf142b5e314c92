/*
 * Stand-in for ksoap2 (no registry here serves it): writes bodyOut as a SOAP 1.1 request and
 * reads a reply into bodyIn. Strings, numbers and booleans are written as text; any other type
 * needs a registered Marshal.
 */
package org.ksoap2.serialization;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class SoapSerializationEnvelope extends SoapEnvelope {

	public String xsd = "http://www.w3.org/2001/XMLSchema";
	/** Writes the properties in the method's namespace, as .NET services read them. */
	public boolean dotNet;
	private final Map<Class<?>, Marshal> marshals = new HashMap<Class<?>, Marshal>();

	public SoapSerializationEnvelope(int version) {
		super(version);
	}

	public void setOutputSoapObject(Object soapObject) {
		bodyOut = soapObject;
	}

	public void addMapping(String namespace, String name, Class<?> type,
			Marshal marshal) {
		marshals.put(type, marshal);
	}

	public void write(XmlSerializer writer) throws IOException {
		SoapObject request = (SoapObject) bodyOut;
		writer.startDocument("UTF-8", null);
		writer.startTag(ENV, "Envelope").startTag(ENV, "Body");
		writer.setPrefix("", request.namespace);
		writer.startTag(request.namespace, request.name);
		String namespace = dotNet ? request.namespace : "";
		for (PropertyInfo property : request.properties) {
			writer.startTag(namespace, property.name);
			Object value = property.value;
			if (value instanceof String || value instanceof Integer
					|| value instanceof Long || value instanceof Boolean)
				writer.text(value.toString());
			else if (marshals.containsKey(value.getClass()))
				marshals.get(value.getClass()).writeInstance(writer, value);
			else
				throw new RuntimeException("Cannot serialize: " + value);
			writer.endTag(namespace, property.name);
		}
		writer.endTag(request.namespace, request.name);
		writer.endTag(ENV, "Body").endTag(ENV, "Envelope").endDocument();
	}

	/** Reads the first element of the reply's Body into bodyIn. */
	public void parse(XmlPullParser parser) throws IOException,
			XmlPullParserException {
		while (!"Body".equals(parser.getName()))
			if (parser.next() == XmlPullParser.END_DOCUMENT)
				throw new IOException("No SOAP Body");
		parser.nextTag();
		bodyIn = read(parser);
		if (((SoapObject) bodyIn).name.equals("Fault"))
			bodyIn = new SoapFault(String.valueOf(((SoapObject) bodyIn)
					.getProperty(1)));
	}

	/** Reads an element: its text, or a SoapObject of its child elements. */
	private Object read(XmlPullParser parser) throws IOException,
			XmlPullParserException {
		SoapObject object = new SoapObject(parser.getNamespace(),
				parser.getName());
		String text = null;
		while (parser.next() != XmlPullParser.END_TAG) {
			if (parser.getEventType() == XmlPullParser.TEXT)
				text = parser.getText();
			else if (parser.getEventType() == XmlPullParser.START_TAG) {
				PropertyInfo property = new PropertyInfo();
				property.name = parser.getName();
				property.value = read(parser);
				object.addProperty(property);
			}
		}
		return object.properties.isEmpty() && text != null ? text : object;
	}
}
