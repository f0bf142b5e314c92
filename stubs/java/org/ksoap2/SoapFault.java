/* Stand-in for ksoap2 (no registry here serves it): a SOAP fault read from a reply. */
package org.ksoap2;

import java.io.IOException;

public class SoapFault extends IOException {

	public String faultstring;

	public SoapFault(String faultstring) {
		super(faultstring);
		this.faultstring = faultstring;
	}
}
