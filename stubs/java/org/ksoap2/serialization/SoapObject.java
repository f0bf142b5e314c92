/* Stand-in for ksoap2 (no registry here serves it): a named element with ordered properties. */
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.List;

public class SoapObject {

	/**
	 * These are public fields here, while ksoap2 keeps them protected behind getName and
	 * getNamespace.
	 */
	public final String namespace, name;
	final List<PropertyInfo> properties = new ArrayList<PropertyInfo>();

	public SoapObject(String namespace, String name) {
		this.namespace = namespace;
		this.name = name;
	}

	public SoapObject addProperty(PropertyInfo property) {
		properties.add(property);
		return this;
	}

	public Object getProperty(int index) {
		return properties.get(index).value;
	}

	@Override
	public String toString() {
		StringBuilder text = new StringBuilder(name + "{");
		for (PropertyInfo property : properties)
			text.append(property.name + "=" + property.value + "; ");
		return text.append("}").toString();
	}
}
