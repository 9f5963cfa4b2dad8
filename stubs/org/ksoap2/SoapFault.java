// Replacement for ksoap2's SoapFault: a SOAP Fault element read from the response body.
package org.ksoap2;

import java.io.IOException;

public class SoapFault extends IOException {

	public String faultcode;

	public String faultstring;

	public SoapFault(String faultcode, String faultstring) {
		super(faultcode + ": " + faultstring);
		this.faultcode = faultcode;
		this.faultstring = faultstring;
	}
}
