// Replacement for ksoap2's SoapEnvelope (not served by Maven Central): holds the body going out and the body read back.
package org.ksoap2;

public class SoapEnvelope {

	public static final int VER11 = 110;

	public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

	public int version;

	/** The request body (a SoapObject) written by the transport. */
	public Object bodyOut;

	/** The response body read by the transport: a SoapObject, or a SoapFault. */
	public Object bodyIn;

	public SoapEnvelope(int version) {
		this.version = version;
	}
}
