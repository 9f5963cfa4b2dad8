/*
 * SSLSocketFactory for Apache HttpClient. Its sockets come from a TLS SSLContext that uses the
 * platform default key and trust managers. Layered sockets are checked against the host with the
 * superclass's hostname verifier before being returned.
 */
package com.raldara.ms.ui.util;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

import org.apache.http.conn.ssl.SSLSocketFactory;

class TlsSocketFactory extends SSLSocketFactory {

	/**
	 * getInstance can throw NoSuchAlgorithmException, which is why the constructor declares it.
	 * The field is set after super(truststore) runs and before the constructor body.
	 */
	SSLContext sslContext = SSLContext.getInstance("TLS");

	public TlsSocketFactory(KeyStore truststore) throws NoSuchAlgorithmException, KeyManagementException, KeyStoreException, UnrecoverableKeyException {
		super(truststore);

		// platform default trust managers verify the server certificate
		sslContext.init(null, null, null);
	}

	@Override
	public Socket createSocket() throws IOException {
		return sslContext.getSocketFactory().createSocket();
	}

	@Override
	public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
		SSLSocket sslSocket = (SSLSocket) sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
		// The verifier throws an IOException on a mismatch, so a socket is returned only after the
		// host check passes.
		getHostnameVerifier().verify(host, sslSocket);
		return sslSocket;
	}

}
