/*
 * Static helpers for creating, deleting, moving, reading and writing files on disk. Failures are
 * printed and reported through false or null return values rather than exceptions.
 */
package com.evrovan.util.file;

import android.text.TextUtils;

import com.evrovan.util.StreamUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

public final class FileUtils {
    public FileUtils() {
        super();
    }

    /**
     * Returns true only when this call creates the file; an existing path or an IOException gives
     * false.
     */
    public static boolean createFile(String path) {
        File file = new File(path);
        if(!file.exists()) {
            try {
                return file.createNewFile();
            }
            catch(IOException e) {
                e.printStackTrace();
            }
        }

        return false;
    }

    public static boolean deleteFile(String path) {
        File file = new File(path);
        // Directories and missing paths give false without touching anything.
        return file.exists() && file.isFile() ? file.delete() : false;
    }

    /**
     * Deletes depth first, children before their directory, because File.delete removes only empty
     * directories; the results of the single deletes are not checked.
     */
    private static void deleteRecursive(String path) {
        File file = new File(path);
        if(!file.isDirectory()) {
            return;
        }

        String[] list = file.list();
        int count = list.length;
        int i;
        for(i = 0; i < count; ++i) {
            File child = new File(file, list[i]);
            if(child.isDirectory()) {
                FileUtils.deleteRecursive(child.getPath());
            }
            else {
                child.delete();
            }
        }

        file.delete();
    }

    public static boolean makeDirs(String path) {
        File file = new File(path);
        // Returns false whenever the path already exists, whether as a directory or as a file;
        // otherwise it returns the result of mkdirs.
        return !file.exists() && !file.isDirectory() ? file.mkdirs() : false;
    }

    public static boolean moveDirectory(String fromPath, String toPath) {
        boolean result = false;
        if(fromPath == null || toPath == null) {
        }
        else {
            File from = new File(fromPath);
            File to = new File(toPath);
            if(from.exists() && from.isDirectory()) {
                // An existing destination directory is deleted first so that renameTo can take its
                // name; an existing destination file is not removed.
                if(to.exists() && (to.isDirectory())) {
                    FileUtils.deleteRecursive(toPath);
                }

                // renameTo may not move across filesystems and reports failure as false.
                result = from.renameTo(to);
            }
        }

        return result;
    }

    public static byte[] readBytes(String path) {
        byte[] bytes = null;
        if(!TextUtils.isEmpty(path)) {
            FileInputStream inputStream = null;
            BufferedInputStream bufferedStream = null;
            try {
                inputStream = new FileInputStream(new File(path));
                try {
                    bufferedStream = new BufferedInputStream(inputStream);
                    // StreamUtils.readBytes closes the buffered stream itself; the finally block
                    // closes both streams again, which changes nothing further.
                    bytes = StreamUtils.readBytes(bufferedStream);
                }
                finally {
                    StreamUtils.closeQuietly(bufferedStream);
                    StreamUtils.closeQuietly(inputStream);
                }
            }
            catch(FileNotFoundException e) {
                e.printStackTrace();
            }
        }

        return bytes;
    }

    public static boolean writeBytes(String path, byte[] data) {
        boolean result = false;
        // Null or empty data, or an empty path, returns false without writing.
        if(data == null || data.length == 0 || TextUtils.isEmpty(path)) {
        }
        else {
            FileOutputStream fos = null;
            try {
                File file = new File(path);
                // Parent directories are created only when the file itself does not exist yet.
                if(!file.exists()) {
                    FileUtils.makeDirs(file.getParent());
                }

                // An existing file is truncated and overwritten, not appended to.
                fos = new FileOutputStream(file);
                fos.write(data);
                result = true;
            }
            catch(FileNotFoundException ex) {
                ex.printStackTrace();
            }
            catch(IOException e) {
                e.printStackTrace();
            }
            finally {
                StreamUtils.closeQuietly(fos);
            }

            return result;
        }

        return result;
    }

    public static boolean writeString(String path, String text) {
        boolean result = false;
        if(TextUtils.isEmpty(text)) {
            // Empty or null text counts as success without creating or changing the file.
            result = true;
        }
        else {
            try {
                result = FileUtils.writeBytes(path, text.getBytes("utf-8"));
            }
            catch(UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        return result;
    }
}
