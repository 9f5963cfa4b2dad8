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

    public HttpGetRequest(String str) {

        url = str;
    }

    public final String execute() throws IOException {

        String s;
        DefaultHttpClient defaulthttpclient;
        HttpResponse httpresponse;
        s = null;

        defaulthttpclient = new DefaultHttpClient();
        defaulthttpclient.getParams().setParameter("http.connection.timeout", Integer.valueOf(0x4e20));
        defaulthttpclient.getParams().setParameter("http.socket.timeout", Integer.valueOf(0x4e20));

        httpresponse = defaulthttpclient.execute(new HttpGet(url));

        int i = httpresponse.getStatusLine().getStatusCode();
        if (i >= 200 && i <= 300) {
            s = EntityUtils.toString(httpresponse.getEntity(), "UTF-8");
            s = s.trim();
        }
        return s;
    }
}
