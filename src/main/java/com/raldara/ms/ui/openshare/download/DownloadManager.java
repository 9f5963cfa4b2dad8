package com.raldara.ms.ui.openshare.download;

import android.content.Context;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.openshare.download.util.Md5Util;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Observer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads files (pictures of the share templates, the start image, new app versions) into the
 * app's download folder, one file per URL, on a few background threads.
 */
public class DownloadManager {
    private static final Map<String, DownloadTask> tasks = new HashMap<String, DownloadTask>();
    private static ExecutorService executor;
    private static int threadCount = 3;

    public static synchronized void initialize(int threads) {
        threadCount = threads > 0 ? threads : 1;
    }

    /** Stops the downloads still waiting; running ones end by themselves. */
    public static synchronized void shutdown() {
        if (executor != null) {
            executor.shutdown();
            executor = null;
        }
        tasks.clear();
    }

    /** Downloads url (once: a second call joins the running task); observer hears of its progress. */
    public static synchronized DownloadTask download(String url, Observer observer) {
        DownloadTask task = tasks.get(url);
        if (task == null || task.isFailed()) {
            task = new DownloadTask(url, file(url));
            tasks.put(url, task);
            if (observer != null) {
                task.addObserver(observer);
            }
            if (executor == null) {
                executor = Executors.newFixedThreadPool(threadCount);
            }
            executor.execute(task);
        } else if (observer != null) {
            if (task.isDone()) {
                task = new DownloadTask(url, file(url));
                task.addObserver(observer);
                task.complete();
            } else {
                task.addObserver(observer);
            }
        }
        return task;
    }

    public static DownloadTask startDownload(String url, Observer observer) {
        return download(url, observer);
    }

    /** With useCache, a file already downloaded is taken as it is; otherwise it is downloaded. */
    public static DownloadTask downloadCached(String url, Observer observer, boolean useCache) {
        if (useCache && findDownloadedFile(url) != null) {
            DownloadTask task = new DownloadTask(url, file(url));
            if (observer != null) {
                task.addObserver(observer);
            }
            task.complete();
            return task;
        }
        return download(url, observer);
    }

    /** Forgets the tasks that are done, so their URLs are fetched anew when asked again. */
    public static synchronized void clearAll() {
        for (Iterator<DownloadTask> it = tasks.values().iterator(); it.hasNext();) {
            if (it.next().isDone()) {
                it.remove();
            }
        }
    }

    /** The file of url when it has been downloaded, else null. */
    public static String findDownloadedFile(String url) {
        if (url == null || url.length() == 0) {
            return null;
        }
        File f = file(url);
        return f.exists() ? f.getPath() : null;
    }

    public static String getDownloadedFile(String url) {
        return findDownloadedFile(url);
    }

    public static String getDownloadedPath(String url) {
        return findDownloadedFile(url);
    }

    public static String getCachedPath(String url) {
        return findDownloadedFile(url);
    }

    /** Where the file of url is (or will be) stored. */
    public static String getFilePath(String url) {
        return file(url).getPath();
    }

    private static File file(String url) {
        Context context = BjApplication.getAppContext();
        File dir = context.getExternalFilesDir("download");
        if (dir == null) {
            dir = new File(context.getFilesDir(), "download");
        }
        dir.mkdirs();
        String name = url == null ? "" : url;
        int query = name.indexOf('?');
        String path = query >= 0 ? name.substring(0, query) : name;
        int dot = path.lastIndexOf('.');
        String ext = dot > path.lastIndexOf('/') && path.length() - dot <= 5 ? path.substring(dot) : "";
        return new File(dir, Md5Util.md5(name) + ext);
    }
}
