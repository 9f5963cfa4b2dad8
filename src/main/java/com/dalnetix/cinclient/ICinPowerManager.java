/*
 * Abstracts a power service that creates tagged wake locks and records user activity.
 */
package com.dalnetix.cinclient;

public interface ICinPowerManager {
    ICinWakeLock newWakeLock(String tag);

    void userActivity(long when, boolean noChangeLights);
}
