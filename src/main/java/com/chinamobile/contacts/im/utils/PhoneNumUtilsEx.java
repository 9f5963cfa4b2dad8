package com.chinamobile.contacts.im.utils;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import java.util.ArrayList;

/**
 * Phone number helpers of the contacts part. Two numbers match when their last 11 digits agree,
 * so "+86 138-0013-8000" and "13800138000" are the same number.
 *
 * The query helpers take a selection whose first condition is the tail "column,?)" of a number
 * comparison; the number is compared here in Java against the named column, and the rest of the
 * selection goes to the provider.
 */
public class PhoneNumUtilsEx {
	private static final int MIN_MATCH = 11;

	public static String onlyKeepDigits(String number, boolean stripCountryCode) {
		if (number == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		for (char c : number.toCharArray()) {
			if (c >= '0' && c <= '9') {
				sb.append(c);
			}
		}
		String digits = sb.toString();
		if (stripCountryCode && digits.startsWith("86") && digits.length() > MIN_MATCH) {
			digits = digits.substring(2);
		}
		return digits;
	}

	/** Drops separators and a leading +86, keeping dialable characters. */
	public static String numberFilter(String number) {
		if (number == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		for (char c : number.toCharArray()) {
			if ((c >= '0' && c <= '9') || c == '+' || c == '*' || c == '#' || c == ',' || c == ';') {
				sb.append(c);
			}
		}
		String s = sb.toString();
		if (s.startsWith("+86")) {
			s = s.substring(3);
		}
		return s;
	}

	public static String getMinMatchNumber(String number) {
		String digits = onlyKeepDigits(number, false);
		return digits.length() > MIN_MATCH ? digits.substring(digits.length() - MIN_MATCH) : digits;
	}

	public static boolean compare(String a, String b) {
		if (TextUtils.isEmpty(a) || TextUtils.isEmpty(b)) {
			return false;
		}
		String ma = getMinMatchNumber(a);
		return ma.length() > 0 ? ma.equals(getMinMatchNumber(b)) : a.equals(b);
	}

	/** The selection without its leading number condition, or null when nothing is left. */
	private static String restOfSelection(String selection) {
		int end = selection.indexOf("?)");
		String rest = selection.substring(end + 2).trim();
		if (rest.length() == 0) {
			return null;
		}
		if (rest.regionMatches(true, 0, "AND", 0, 3)) {
			rest = rest.substring(3);
		}
		return rest;
	}

	private static String[] restOfArgs(String[] args) {
		if (args == null || args.length <= 1) {
			return null;
		}
		String[] rest = new String[args.length - 1];
		System.arraycopy(args, 1, rest, 0, rest.length);
		return rest;
	}

	private static Cursor query(ContentResolver cr, Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder, String column) {
		ArrayList<String> columns = new ArrayList<String>();
		if (projection != null) {
			for (String p : projection) {
				columns.add(p);
			}
			if (!columns.contains(column)) {
				columns.add(column);
			}
		}
		return cr.query(uri, projection == null ? null : columns.toArray(new String[0]),
				restOfSelection(selection), restOfArgs(selectionArgs), sortOrder);
	}

	/**
	 * Rows whose column matches number, each an ArrayList of the given columns read as String
	 * (type 0), Integer (1) or Long (2).
	 */
	public static ArrayList getItemListByPhoneNumber(ContentResolver cr, Uri uri, String[] projection,
			String selection, String[] selectionArgs, String sortOrder, String number, String column,
			String[] columns, int[] types) {
		ArrayList rows = new ArrayList();
		Cursor c = query(cr, uri, projection, selection, selectionArgs, sortOrder, column);
		if (c == null) {
			return rows;
		}
		try {
			int numberIndex = c.getColumnIndexOrThrow(column);
			while (c.moveToNext()) {
				if (!compare(number, c.getString(numberIndex))) {
					continue;
				}
				ArrayList row = new ArrayList();
				for (int i = 0; i < columns.length; i++) {
					int index = c.getColumnIndexOrThrow(columns[i]);
					int type = i < types.length ? types[i] : 0;
					if (type == 1) {
						row.add(Integer.valueOf(c.getInt(index)));
					} else if (type == 2) {
						row.add(Long.valueOf(c.getLong(index)));
					} else {
						row.add(c.getString(index));
					}
				}
				rows.add(row);
			}
		} finally {
			c.close();
		}
		return rows;
	}

	public static int getItemNumberByPhoneNumber(ContentResolver cr, Uri uri, String[] projection,
			String selection, String[] selectionArgs, String sortOrder, String number, String column) {
		int count = 0;
		Cursor c = query(cr, uri, projection, selection, selectionArgs, sortOrder, column);
		if (c == null) {
			return 0;
		}
		try {
			int numberIndex = c.getColumnIndexOrThrow(column);
			while (c.moveToNext()) {
				if (compare(number, c.getString(numberIndex))) {
					count++;
				}
			}
		} finally {
			c.close();
		}
		return count;
	}

	/** Deletes the rows of uri whose column matches number; returns how many went. */
	public static int delItemByPhoneNumber(ContentResolver cr, Uri uri, String selection,
			String[] selectionArgs, String column, String number) {
		ArrayList rows = getItemListByPhoneNumber(cr, uri, new String[] { "_id" }, selection,
				selectionArgs, null, number, column, new String[] { "_id" }, new int[] { 2 });
		int deleted = 0;
		for (Object row : rows) {
			deleted += cr.delete(uri, "_id=?", new String[] { String.valueOf(((ArrayList) row).get(0)) });
		}
		return deleted;
	}
}
