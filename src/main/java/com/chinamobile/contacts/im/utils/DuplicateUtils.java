package com.chinamobile.contacts.im.utils;

/**
 * Text helpers for list rows.
 */
public class DuplicateUtils {

	/** Cuts text longer than max characters to max and adds "...". */
	public static String formatEllipsisText(String text, int max) {
		if (text == null || text.length() <= max) {
			return text;
		}
		return text.substring(0, max) + "...";
	}
}
