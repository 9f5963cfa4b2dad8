package com.dalnetix.cinclient;

/**
 * Where the client writes what it sends and receives; see CinClient.setTracer.
 */
public abstract class CinTracer {
    public abstract void info(String text);

    public abstract void info(String text, Object cause);

    public abstract void warn(String text);

    public abstract void warn(String text, Object cause);

    protected void print(String text) {
        System.out.print(text);
    }

    protected void println(String text) {
        System.out.println(text);
    }
}
