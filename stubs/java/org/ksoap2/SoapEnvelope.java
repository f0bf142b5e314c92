/* Stand-in for ksoap2 (no registry here serves it): a SOAP 1.1 envelope, called members only. */
package org.ksoap2;

public class SoapEnvelope {

	public static final int VER11 = 110;
	public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

	/** The reply's body: a SoapObject, or a SoapFault. */
	public Object bodyIn;
	public Object bodyOut;
	public int version;

	public SoapEnvelope(int version) {
		this.version = version;
	}
}
