/*
 * Abstracts a wake lock that can be acquired, optionally with a timeout, then queried and
 * released.
 */
package com.dalnetix.cinclient;

public interface ICinWakeLock {
    void acquire();

    void acquire(long timeout);

    boolean isHeld();

    void release();
}
