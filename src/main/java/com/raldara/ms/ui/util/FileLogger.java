package com.raldara.ms.ui.util;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * This class is used as helper class for logging.
 * 
 */
public class FileLogger {
    /**
     * Shared by every caller. It is touched only inside blocks synchronized on the "acmetellog"
     * literal. Interned string literals give all those blocks the same lock.
     */
    private static File logFile;

    private static String flagFilePath = "/sdcard/bjsrv_com_acmetel_ms.txt";

    /**
     * The flag file is checked only on the first logging call. Creating or deleting it later has
     * no effect until the process restarts.
     */
    private static boolean needsFlagCheck = true;
    
    /**
     * Off by default. It turns on only if the flag file exists at the first check.
     */
    public static boolean logcatEnabled = false;

    public static boolean logEnabled = true;

    /**
     * While this is false, writeToFile and rotateLogFile return at once. Nothing is ever written
     * to a file and logFile stays null.
     */
    public static boolean fileLogEnabled = false;
    
    private static final String relativeLogDir = "mm"
            + File.separator + "log" + File.separator;

    /**
     * SimpleDateFormat is not thread-safe. These instances are used only while holding the
     * "acmetellog" lock.
     */
    private static final SimpleDateFormat dateTimeFormat = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm:ss");

    private static final SimpleDateFormat fileStampFormat = new SimpleDateFormat(
            "yyyyMMddHHmmss");

    private static String storageDir = "/sdcard/";
    /**
     * Initialize the logger configuration.
     */
    private static void init() {
        if (needsFlagCheck) {
            File f = new File(flagFilePath);
            if (f.exists()) {
                FileLogger.logcatEnabled = true;
            }
            needsFlagCheck = false;
        }
        
        rotateLogFile();
    }

    /**
     * Logs the given message at info level.
     * 
     * @param tag The tag for distinct the log, generally it's the class name.
     * @param msg The message to log.
     */
    public static void info(final String tag, final String msg) {
        FileLogger.init();
        if (logcatEnabled) {
            Log.i(tag, msg == null ? "" : msg);
        }
        writeToFile("INFO", tag, msg);
    }

    /** The same as info(tag, msg). */
    public static void log(final String tag, final String msg) {
        info(tag, msg);
    }

    private static void writeToFile(String level, final String tag,
            final String msg) {
        if (!fileLogEnabled) {
            return;
        }

        // A null logFile means the storage was not mounted or creating the file failed. In that
        // case the message is silently dropped.
        synchronized ("acmetellog") {
            if (logFile == null) {
                return;
            }

            StringBuffer sb = new StringBuffer();
            sb.append(dateTimeFormat.format(new Date())).append(": ")
                    .append(level).append(": ").append(tag).append(": ")
                    .append(msg).append("\n");

            RandomAccessFile raf = null;
            try {
                raf = new RandomAccessFile(logFile, "rw");
                // Seeking to the current length appends the message. Opening with "rw" alone would
                // overwrite from the start.
                long pos = logFile.length(); // The size of the log file
                // Move the file pointer to end of the file
                raf.seek(pos);
                raf.write(sb.toString().getBytes("UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (IOException e1) {
                e1.printStackTrace();
            } finally {
                if (raf != null) {
                    try {
                        raf.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Logs the given message at error level.
     * 
     * @param tag The tag for distinct the log, generally it's the class name.
     * @param msg The message to log.
     */
    public static void error(final String tag, final String msg,
            final Throwable t) {
        FileLogger.init();
        if (logcatEnabled) {
            Log.e(tag, msg == null ? "" : msg, t);
        }
        writeToFile("ERROR", tag, msg);
    }

    /**
     * Creates the log file on first use. Afterwards, once the file passes 1,000,000 bytes, it
     * renames it with a yyyyMMddHHmmss suffix, e.g. acmetellog20240101120000.txt. A fresh
     * acmetellog.txt then takes its place.
     */
    private static void rotateLogFile() {
        if (!fileLogEnabled) {
            return;
        }

        synchronized ("acmetellog") {
            if (logFile == null) {
                try {
                    String strSDFlag = Environment.getExternalStorageState();
                    if (strSDFlag.equals(Environment.MEDIA_MOUNTED)) {
                        storageDir = Environment.getExternalStorageDirectory()
                                .getAbsolutePath() + File.separator;
                        logFile = new File(storageDir + "acmetellog" + ".txt");
                        if (!logFile.exists()) {
                        	// debug() calls init() again and re-enters this method. That works
                        	// only because Java monitors are reentrant. At that point logFile is
                        	// already set and still small, so there is no further recursion.
                        	debug("TestFile", "Create the file:" + "acmetellog");
                            logFile.createNewFile();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (logFile.isFile() && logFile.length() > 1000000L) {
                StringBuffer sb = new StringBuffer(storageDir)
                        .append("acmetellog").append(fileStampFormat.format(new Date()))
                        .append(".txt");

                // The return value of renameTo is ignored. If the rename fails, logFile points at
                // the same oversized file and rotation is tried again on the next call.
                logFile.renameTo(new File(sb.toString()));

                sb = new StringBuffer(storageDir).append("acmetellog")
                        .append(".txt");
                logFile = new File(sb.toString());

                if (!logFile.exists()) {
                	debug("TestFile", "Create the file:" + "acmetellog" + ".txt");
                    try {
                        logFile.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }// createNewFile
            } // rotate log file
        }
    }

    /**
     * Logs the given message at debug level.
     * 
     * @param tag The tag for distinct the log, generally it's the class name.
     * @param msg The message to log.
     */
    public static void debug(final String tag, final String msg) {
        FileLogger.init();
        if (logcatEnabled) {
            Log.d(tag, msg == null ? "" : msg);
        }
        writeToFile("DEBUG", tag, msg);
    }

    /**
     * Logs the given message at error level.
     * 
     * @param tag The tag for distinct the log, generally it's the class name.
     * @param msg The message to log.
     */
    public static void logError(final String tag, final String msg) {
        FileLogger.init();
        if (logcatEnabled) {
            Log.e(tag, msg == null ? "" : msg);
        }
        writeToFile("ERROR", tag, msg);
    }

    /**
     * Logs the given message at verbose level.
     * 
     * @param tag The tag for distinct the log, generally it's the class name.
     * @param msg The message to log.
     */
    public static void verbose(final String tag, final String msg) {
        FileLogger.init();
        if (logcatEnabled) {
            Log.v(tag, msg == null ? "" : msg);
        }
        writeToFile("VERBOSE", tag, msg);
    }

    /**
     * Logs the given message at warn level.
     * 
     * @param tag The tag for distinct the log, generally it's the class name.
     * @param msg The message to log.
     */
    public static void warn(final String tag, final String msg) {
        FileLogger.init();
        if (logcatEnabled) {
            Log.w(tag, msg == null ? "" : msg);
        }
        writeToFile("WARN", tag, msg);
    }
}
