package com.chinamobile.contacts.im.utils;

/**
 * Tells the mobile operator of a mainland mobile number from its first three digits.
 */
public class ContactsUtils {
	private static final String CMCC = "134 135 136 137 138 139 147 148 150 151 152 157 158 159 165 172 178 182 183 184 187 188 195 197 198";
	private static final String UNICOM = "130 131 132 145 146 155 156 166 167 171 175 176 185 186 196";
	private static final String TELECOM = "133 149 153 162 173 174 177 180 181 189 190 191 193 199";

	/** "中国移动", "中国联通", "中国电信", or "" for anything that is not such a number. */
	public static String queryMobileOperators(String number) {
		String digits = PhoneNumUtilsEx.onlyKeepDigits(number, true);
		if (digits.length() != 11 || digits.charAt(0) != '1') {
			return "";
		}
		String head = digits.substring(0, 3);
		if (CMCC.contains(head)) {
			return "中国移动";
		} else if (UNICOM.contains(head)) {
			return "中国联通";
		} else if (TELECOM.contains(head)) {
			return "中国电信";
		}
		return "";
	}
}
