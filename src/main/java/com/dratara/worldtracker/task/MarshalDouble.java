/*
 * Once register has been called on an envelope, Double property values are written with toString
 * under the xsd double type, so 12.9716 is written as the text 12.9716.
 */
package com.dratara.worldtracker.task;

import java.io.IOException;

import org.ksoap2.serialization.Marshal;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.xmlpull.v1.XmlSerializer;

/** Lets a SOAP envelope write double properties as xsd:double. */
public class MarshalDouble implements Marshal {

	public void writeInstance(XmlSerializer writer, Object obj)
			throws IOException {
		writer.text(obj.toString());
	}

	public void register(SoapSerializationEnvelope cm) {
		cm.addMapping(cm.xsd, "double", Double.class, this);
	}
}
