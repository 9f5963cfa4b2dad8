/*
 * Splits a URL string on "?" into its base and an ordered map of query parameters. Both entry
 * points trim first and throw on a null URL.
 */
package com.raldara.ms.ui.openshare.util;

import java.util.LinkedHashMap;
import java.util.Map;

public class UrlUtil {
	/**
	 * Get url base
	 */
	public static String getBaseUrl(final String url) {
		String u = url.trim();
		String[] part = u.split("[?]");
		if (u.length() > 0 && part.length >= 1) {
			if (part[0] != null) {
				return part[0];
			}
		}
		return null;
	}
	/**
	 * Get params
	 */
	public static Map parseParams(final String url) {
		// LinkedHashMap keeps parameters in query order; a repeated key keeps its last value.
		Map map = new LinkedHashMap<String, String>();
		final String query = getQueryString(url);
		if ( query != null ) {
			String[] part = query.split("[&]");
			for (String str : part) {
				// "a=b=c" keeps only a→b; "flag" maps to "", and "=v" maps the empty key to "v".
				String[] key_value = str.split("[=]");
				if ( key_value.length > 1 ) {
					map.put(key_value[0], key_value[1]);
				} else {
					// Empty segments, as in "a=1&&b=2", add nothing.
					if ( !"".equals(key_value[0]) ) {
						map.put(key_value[0], "");
					}
				}
			}
		}
		return map;
	}
	/**
	 * Get query string
	 */
	private static String getQueryString(final String url) {
		String u = url.trim();
		String[] part = u.split("[?]");
		// Only the text between the first and second "?" counts: "x?a=1?b=2" gives "a=1", while
		// "x?" gives null because split drops the trailing empty part.
		if (u.length() > 1 && part.length > 1) {
			if (part[1] != null) {
				return part[1];
			}
		}
		
		return null;
	}
}
