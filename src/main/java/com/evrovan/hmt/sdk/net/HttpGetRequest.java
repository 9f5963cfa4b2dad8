/*
 * Holds one URL from construction; each execute call builds a new DefaultHttpClient with timeouts,
 * sends the request, and returns the trimmed body.
 */
package com.evrovan.hmt.sdk.net;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;

/**
 * Sends an HTTP GET with Apache HttpClient and returns the response body,
 * or null for a status outside 200..300.
 * 
 */

public final class HttpGetRequest {

    private String url = null;

    public HttpGetRequest(String url) {

        this.url = url;
    }

    public final String execute() throws IOException {

        String body;
        DefaultHttpClient client;
        HttpResponse response;
        body = null;

        client = new DefaultHttpClient();
        // 0x4e20 is 20000 milliseconds, so both connecting and waiting for data give up after 20
        // seconds, raising an IOException.
        client.getParams().setParameter("http.connection.timeout", Integer.valueOf(0x4e20));
        client.getParams().setParameter("http.socket.timeout", Integer.valueOf(0x4e20));

        response = client.execute(new HttpGet(url));

        int status = response.getStatusLine().getStatusCode();
        // The upper bound includes 300, so a 300 body is read, while 301 or 404 leaves null.
        if (status >= 200 && status <= 300) {
            body = EntityUtils.toString(response.getEntity(), "UTF-8");
            // Strips leading and trailing whitespace, such as a final newline.
            body = body.trim();
        }
        return body;
    }
}
