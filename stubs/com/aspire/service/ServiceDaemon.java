// Stand-in for the aspire process daemon (no daemon here): it watches no process and restarts no service.
package com.aspire.service;

import android.content.Intent;
import android.util.Log;

import java.util.Map;

public class ServiceDaemon {

    /** Told when a watched process exits or its package is removed. */
    public interface IProguardListener {
        void onProcessExit(Map info);

        void onPackageUninstall(Map info);
    }

    public static void startService(Intent service) {
        Log.w("ServiceDaemon", "no daemon here; not started: " + service);
    }
}
