/*
 * Writes info and warning traces through the print and println methods inherited from CinTracer.
 * Each entry starts with a level tag, followed by the text and then the cause's toString, each on
 * its own line and only when non-null.
 */
package com.dalnetix.cinclient;

public class CinDebugTracer extends CinTracer {
    public void info(String text) {
        info(text, null);
    }

    /**
     * synchronized so that two calls on the same tracer cannot interleave their tag and lines.
     */
    public synchronized void info(String text, Object cause) {
        this.print("[INFO] ");
        if (text != null)
            this.println(text);
        if (cause != null)
            this.println(cause.toString());
    }

    public void warn(String text) {
        warn(text, null);
    }

    public synchronized void warn(String text, Object cause) {
        this.print("[WARN] ");
        if (text != null)
            this.println(text);
        if (cause != null)
            this.println(cause.toString());
    }
}
