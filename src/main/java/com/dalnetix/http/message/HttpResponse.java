package com.dalnetix.http.message;

public class HttpResponse extends HttpMessage {
    private String version;
    private HttpResponseCode statusCode;
    private String reasonPhrase;

    public HttpResponse(String version, HttpResponseCode statusCode, String reasonPhrase) {
        this.version = version;
        this.statusCode = statusCode;
        this.reasonPhrase = reasonPhrase;
    }

    /** The answer to a request, with no body. */
    public HttpResponse(HttpResponseCode statusCode, HttpRequest request) {
        this("HTTP/1.1", statusCode, statusCode.getReason());
        addHeader("Content-Length", "0");
    }

    public HttpResponseCode getStatusCode() {
        return statusCode;
    }

    public boolean isResponseCode(HttpResponseCode code) {
        return statusCode == code;
    }

    @Override
    protected String getStartLine() {
        return version + " " + statusCode.getCode() + " " + reasonPhrase;
    }
}
