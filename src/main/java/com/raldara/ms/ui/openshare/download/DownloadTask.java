package com.raldara.ms.ui.openshare.download;

import android.util.Base64;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.Observable;

/**
 * One file download: fetches the url into filePath and tells its observers after each block and at
 * the end. The file appears under its name only once it is complete and, when the server sends a
 * Content-MD5 header, its MD5 matches that header.
 */
public class DownloadTask extends Observable implements Runnable {
    public final String url;
    private final String filePath;
    /** Set by the screen that gave up waiting; the download stops at the next block. */
    public volatile boolean cancelled = false;
    private volatile int state = 0; // 0 running, 1 done, -1 failed
    private volatile long total = -1;
    private volatile long received = 0;

    public DownloadTask(String url, File file) {
        this.url = url;
        this.filePath = file.getPath();
    }

    /** Marks an already downloaded file as done and tells the observers. */
    public void complete() {
        state = 1;
        changed();
    }

    @Override
    public void run() {
        File target = new File(filePath);
        File part = new File(filePath + ".part");
        InputStream in = null;
        OutputStream out = null;
        try {
            target.getParentFile().mkdirs();
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            if (conn.getResponseCode() / 100 != 2) {
                throw new java.io.IOException("HTTP " + conn.getResponseCode());
            }
            total = conn.getContentLength();
            String md5 = conn.getHeaderField("Content-MD5");
            MessageDigest digest = MessageDigest.getInstance("MD5");
            in = conn.getInputStream();
            out = new FileOutputStream(part);
            byte[] buffer = new byte[8192];
            int n;
            changed();
            while ((n = in.read(buffer)) > 0) {
                if (cancelled) {
                    throw new java.io.IOException("cancelled");
                }
                out.write(buffer, 0, n);
                digest.update(buffer, 0, n);
                received += n;
                changed();
            }
            out.close();
            out = null;
            if (md5 != null && !md5.trim().equals(Base64.encodeToString(digest.digest(), Base64.NO_WRAP))) {
                throw new java.io.IOException("MD5 mismatch");
            }
            if (!part.renameTo(target)) {
                throw new java.io.IOException("cannot rename " + part);
            }
            state = 1;
        } catch (Exception e) {
            part.delete();
            state = -1;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (Exception e) {
            }
        }
        changed();
    }

    private void changed() {
        setChanged();
        notifyObservers();
    }

    /** From 0 to 1; 1 once the file is complete. */
    public float getProgress() {
        if (state == 1) {
            return 1f;
        }
        return total > 0 ? (float) received / total : 0f;
    }

    public boolean isFinished() {
        return state == 1;
    }

    public boolean isCompleted() {
        return state == 1;
    }

    public boolean isFailed() {
        return state == -1;
    }

    /** Finished or failed. */
    public boolean isDone() {
        return state != 0;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getUrl() {
        return url;
    }
}
