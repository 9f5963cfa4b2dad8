/*
 * Declares a public class with no fields or methods.
 */
package com.dalnetix.http.connection;

public class HttpServerConnectionManager {
}
