/* Stand-in for ksoap2 (no registry here serves it): writes values of a type the envelope lacks. */
package org.ksoap2.serialization;

import java.io.IOException;

import org.xmlpull.v1.XmlSerializer;

public interface Marshal {

	void writeInstance(XmlSerializer writer, Object instance) throws IOException;

	void register(SoapSerializationEnvelope envelope);
}
