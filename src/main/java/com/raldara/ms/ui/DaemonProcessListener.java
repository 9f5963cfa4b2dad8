/*
 * Reacts to ServiceDaemon callbacks about the process or package it watches. When that process
 * exits, it logs the exit and asks ServiceDaemon to start this app's BjMobileService again. When
 * the package is uninstalled, it only logs. Both callbacks accept a null map and read its "bpkg"
 * and "bcls" entries as strings.
 */
package com.raldara.ms.ui;

import android.content.ComponentName;
import android.content.Intent;

import com.aspire.service.ServiceDaemon;
import com.raldara.ms.ui.util.FileLogger;

import java.util.Map;

public class DaemonProcessListener implements ServiceDaemon.IProguardListener {

    // 拉起的进程被系统杀掉
    @Override
    public void onProcessExit(Map info) {
        if (info != null) {
            String pkg = (String) info.get("bpkg");
            String cls = (String) info.get("bcls");
            if (pkg != null && cls != null) {
                ComponentName component =
                        new ComponentName(pkg, cls);
            }
        }
        FileLogger.info("ABC","onProcessExit ...");
        // setPackage pins the implicit action intent to this app's own package, so only a service
        // in this app can match it.
        Intent service = new Intent("com.raldara.ms.ui.BjMobileService").setPackage(BjApplication.getAppContext().getPackageName());
        ServiceDaemon.startService(service);
    }

    //拉起的app被删除
    @Override
    public void onPackageUninstall(Map info) {
        if (info != null) {
            String pkg = (String) info.get("bpkg");
            String cls = (String) info.get("bcls");
            if (pkg != null && cls != null) {
                ComponentName component =
                        new ComponentName(pkg, cls);
            }
        }

        FileLogger.debug("ABC","onPackageUninstall ...");
    }

}
