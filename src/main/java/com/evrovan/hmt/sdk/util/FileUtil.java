/*
 * Reads a whole file into memory, returning null for an empty or null path, a missing file or an
 * I/O error.
 */
package com.evrovan.hmt.sdk.util;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public final class FileUtil {
    
    public static byte[] readFileBytes(String pathName) {
        
        byte[] contents = null;
        
        if (!TextUtils.isEmpty(pathName)) {
            File file = new File(pathName);
            if (file.exists()) {
                try {
                    FileInputStream stream = new FileInputStream(file);
                    // The buffer is sized from available() and filled by one read call.
                    contents = new byte[stream.available()];
                    stream.read(contents);
                    stream.close();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        
        return contents;
    }
}
