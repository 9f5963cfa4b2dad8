/*
 * Null-tolerant size helper: a null list counts as 0. The class cannot be instantiated.
 */
package com.raldara.ms.ui.util;

import java.util.List;

public class ListUtils {

	private ListUtils() {
		throw new AssertionError();
	}

	public static int sizeOf(List<?> data) {
		return data == null ? 0 : data.size();
	}
}
