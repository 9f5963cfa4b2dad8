package com.dalnetix.http.message;

/**
 * Status codes the client acts on; any other code reads as OTHER.
 */
public enum HttpResponseCode {
    CONTINUE(100, "Continue"),
    OK(200, "OK"),
    NOTFOUND(404, "Not Found"),
    OTHER(500, "Internal Server Error");

    public static HttpResponseCode valueof(String code) {
        for (HttpResponseCode c : HttpResponseCode.values()) {
            if (String.valueOf(c.code).equals(code.trim())) {
                return c;
            }
        }
        return OTHER;
    }

    private int code;
    private String reason;

    private HttpResponseCode(int code, String reason) {
        this.code = code;
        this.reason = reason;
    }

    public int getCode() {
        return code;
    }

    public String getReason() {
        return reason;
    }
}
