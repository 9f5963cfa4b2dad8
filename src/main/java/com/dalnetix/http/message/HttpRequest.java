package com.dalnetix.http.message;

import java.net.URL;
import java.util.LinkedHashMap;

public class HttpRequest extends HttpMessage {
    private HttpMethod method;
    private URL url;
    private String version;
    private LinkedHashMap<String, String> queries = new LinkedHashMap<String, String>();

    public HttpRequest(HttpMethod method, URL url) {
        this(method, url, "HTTP/1.1");
    }

    public HttpRequest(HttpMethod method, URL url, String version) {
        this.method = method;
        this.url = url;
        this.version = version;
        int port = url.getPort();
        addHeader("Host", port == -1 ? url.getHost() : url.getHost() + ":" + port);
    }

    public URL getURL() {
        return url;
    }

    /** A parameter of the query, as the server side parser splits it. */
    public void addQuery(String key, String value) {
        queries.put(key, value);
    }

    @Override
    protected String getStartLine() {
        String file = url.getFile();
        return method + " " + (file.length() == 0 ? "/" : file) + " " + version;
    }
}
