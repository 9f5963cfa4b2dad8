/*
 * A CinTracer variant whose info and warn overloads all do nothing, so trace output is discarded.
 */
package com.dalnetix.cinclient;

public class CinEmptyTracer extends CinTracer {

    public void info(String text) {

    }

    public void info(String text, Object cause) {

    }

    public void warn(String text) {

    }

    public void warn(String text, Object cause) {

    }

}
