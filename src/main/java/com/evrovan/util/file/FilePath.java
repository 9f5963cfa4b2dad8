/*
 * Joins two path strings with one separator between them; trailing separators are trimmed from
 * each part and leading ones from the child.
 */
package com.evrovan.util.file;

import android.text.TextUtils;

import java.io.File;

public final class FilePath {
    private String path;

    private FilePath(String path) {
        super();
        this.path = FilePath.normalize(path);
    }

    private static String normalize(String path) {
        if(TextUtils.isEmpty(path)) {
            return null;
        }

        int end = path.length();
        int i = end - 1;
        // The loop stops at index 0, so a lone separator is kept: "a//" becomes "a", while "//"
        // becomes "/".
        while(i > 0 && path.charAt(i) == File.separatorChar) {
            --i;
        }

        if(i != end - 1) {
            ++i;
            path = path.substring(0, i);
        }

        return path;
    }

    private static String stripLeadingSeparators(String path) {
        if(!TextUtils.isEmpty(path)) {
            int len = path.length() - 1;
            int start = 0;
            while(start <= len && path.charAt(start) == File.separatorChar) {
                ++start;
            }

            if(start != 0) {
                // A string made only of separators becomes null.
                return start > len ? null : path.substring(start);
            }
        }

        return path;
    }

    public static String join(String parent, String child) {
        FilePath parentPath = new FilePath(parent);
        FilePath joined = new FilePath(child);
        // An empty parent returns the normalized child as it is, and an empty child returns the
        // parent.
        if(!TextUtils.isEmpty(parentPath.path)) {
            if(TextUtils.isEmpty(joined.path)) {
                joined = parentPath;
            }
            else {
                joined = new FilePath(FilePath.stripLeadingSeparators(joined.path));
                if(!TextUtils.isEmpty(joined.path)) {
                    // For example, "/data/" and "/x/" normalize to "/data" and "/x", the child is
                    // stripped to "x", and the result is "/data/x".
                    joined = new FilePath(String.format("%s%c%s", parentPath.path, Character.valueOf(File.separatorChar), joined.path));
                }
                else {
                    joined = parentPath;
                }
            }
        }

        return joined.path;
    }
}
