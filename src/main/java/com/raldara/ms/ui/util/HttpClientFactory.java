package com.raldara.ms.ui.util;

import java.security.KeyStore;

import org.apache.http.client.HttpClient;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.PoolingClientConnectionManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.HttpParams;

/**
 * The one HTTP client of the app's requests: plain sockets for http, the app's own TLS sockets
 * (TlsSocketFactory) for https, and a pool so that requests on several threads can share it.
 */
public class HttpClientFactory {
	private static HttpClient client = null;

	public static synchronized HttpClient getClient() {
		if (client == null) {
			SchemeRegistry registry = new SchemeRegistry();
			registry.register(new Scheme("http", 80, PlainSocketFactory.getSocketFactory()));
			try {
				KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
				trustStore.load(null, null);
				registry.register(new Scheme("https", new TlsSocketFactory(trustStore), 443));
			} catch (Exception | LinkageError e) {
				FileLogger.info("HttpClientFactory", "https not available: " + e);
			}
			PoolingClientConnectionManager manager = new PoolingClientConnectionManager(registry);
			manager.setMaxTotal(20);
			manager.setDefaultMaxPerRoute(10);
			HttpParams params = new BasicHttpParams();
			params.setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 30000);
			params.setParameter(CoreConnectionPNames.SO_TIMEOUT, 30000);
			client = new DefaultHttpClient(manager, params);
		}
		return client;
	}
}
