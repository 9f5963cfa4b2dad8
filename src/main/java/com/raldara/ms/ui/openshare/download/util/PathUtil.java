package com.raldara.ms.ui.openshare.download.util;

import java.io.File;

/**
 * Checks the storage paths that StoragePathHelper chooses between.
 */
public class PathUtil {

	/** A path is valid when it names a directory that exists and can be written. */
	public static boolean isValid(String path) {
		if (path == null) {
			return false;
		}
		File dir = new File(path);
		return dir.isDirectory() && dir.canWrite();
	}
}
