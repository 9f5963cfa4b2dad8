/*
 * Maps request method text to a constant, ignoring case; any other string, null included, yields
 * KNOWN.
 */
package com.dalnetix.http.message;

public enum HttpMethod {
	GET("GET"),
	POST("POST"),
	KNOWN("KNOWN");

    static public HttpMethod valueof(String requestStr) {
    	for(HttpMethod m : HttpMethod.values()) {
    		if(m.toString().equalsIgnoreCase(requestStr)) {
    			return m;
    		}
    	}
    	return KNOWN;
    }

    private String label;
    /**
     * label is what toString returns, so valueof matches input against it.
     */
    private HttpMethod(String label) { this.label = label; }
    @Override
    public String toString() { return label; }
}
