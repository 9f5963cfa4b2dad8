package org.talravan.ecs.android.ws;

import org.ksoap2.transport.HttpTransportSE;

/**
 * HTTP transport for the SOAP calls of WebServiceClient, with the connect and read timeout in
 * milliseconds.
 */
public class MyAndroidHttpTransport extends HttpTransportSE {

	public MyAndroidHttpTransport(String url, int timeout) {
		super(url, timeout);
	}
}
