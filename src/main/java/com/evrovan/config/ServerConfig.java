/*
 * Builds, once at class load, a singleton holding two fetch tasks, one for updates and one for
 * reports, each with a host, a path and an interval taken from primary/backup pairs. Callers get
 * the singleton through getInstance and look up a task with getTask, passing updateTaskIndex or
 * reportTaskIndex.
 */
package com.evrovan.config;

import com.evrovan.cache.init.FetchTask;
import com.evrovan.net.url.HttpUrl;

import java.util.ArrayList;

public final class ServerConfig {
    /**
     * The setting numbers.host (host or host:port) points the updates at another server.
     */
    public static String primaryHost = System.getProperty("numbers.host", "lookup.example");
    public static String backupHost = "203.0.113.29";
    public final int reportTaskIndex;
    public final int updateTaskIndex;
    /**
     * Still false when the constructor body runs, so each choice below takes element 0:
     * primaryHost, the path without a leading slash and the first interval.
     */
    private boolean useBackup = false;
    private ArrayList tasks = new ArrayList();
    private static ServerConfig INSTANCE = new ServerConfig();

    private ServerConfig() {
        super();
        String[] updatePaths = new String[] { "query_update.php", "/query_update.php" };
        int[] updateIntervals = { 43200000, 10000 };
        String[] updateHosts = new String[] { primaryHost, backupHost };
        String updatePath = null;
        String updateHost;
        if(this.useBackup) {
            updateHost = updateHosts[1];
        }
        else {
            updateHost = updateHosts[0];
        }

        if(this.useBackup) {
            updatePath = updatePaths[1];
        }
        else {
            updatePath = updatePaths[0];
        }

        int updateInterval = 0;
        if(this.useBackup) {
            updateInterval = updateIntervals[1];
        }
        else {
            updateInterval = updateIntervals[0];
        }

        this.tasks.add(new FetchTask(new HttpUrl(updateHost, updatePath), "lUpdateTime", updateInterval, (byte) 0));
        // The list starts empty, so this is 0 and the report task added below gets 1.
        this.updateTaskIndex = this.tasks.size() - 1;
        String[] reportPaths = new String[] { "reportDownload.php", "/reportDownload.php" };
        String[] reportHosts = new String[] { primaryHost, backupHost };
        int[] reportIntervals = new int[] { 86400000, 10000 };
        String reportPath = null;
        String reportHost;
        if(this.useBackup) {
            reportHost = reportHosts[1];
        }
        else {
            reportHost = reportHosts[0];
        }

        if(this.useBackup) {
            reportPath = reportPaths[1];
        }
        else {
            reportPath = reportPaths[0];
        }

        int reportInterval = 0;
        if(this.useBackup) {
            reportInterval = reportIntervals[1];
        }
        else {
            reportInterval = reportIntervals[0];
        }
        // Unlike the update task, this one is built with an empty second argument and no byte
        // argument.
        this.tasks.add(new FetchTask(new HttpUrl(reportHost, reportPath), "", reportInterval));
        this.reportTaskIndex = this.tasks.size() - 1;
    }

    public final FetchTask getTask(int index) {
        // Throws IndexOutOfBoundsException for any index other than 0 or 1; the cast relies on the
        // list holding only FetchTask objects.
        return (FetchTask)this.tasks.get(index);
    }

    public static ServerConfig getInstance() {
        return ServerConfig.INSTANCE;
    }
}
