package org.talravan.ecs.android.utils;

import java.util.Collection;

public class Utils {

	/**
	 * True for null, "" and text of blanks only.
	 */
	public static boolean isEmpty(String str) {
		return str == null || str.trim().length() == 0;
	}

	public static boolean collectionIsNullOrEmpty(Collection<?> collection) {
		return collection == null || collection.isEmpty();
	}
}
