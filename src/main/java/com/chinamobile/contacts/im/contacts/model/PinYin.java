package com.chinamobile.contacts.im.contacts.model;

import com.chinamobile.contacts.im.contacts.data.ContactAccessor;
import com.chinamobile.contacts.im.contacts.utils.ContactUtils;
import com.chinamobile.contacts.im.contacts.utils.PinyinUtils;
import com.chinamobile.contacts.im.contacts.utils.SearchUtility;

import java.util.ArrayList;
import java.util.List;

/**
 * The pinyin forms of a name used for sorting, the index bar and search. Each Han character is
 * one syllable, a run of latin letters or digits is one word; a character with several readings
 * keeps them joined by "_" (first reading first) in the normal form.
 */
public class PinYin {
	/** Most first-letter combinations kept for names with several multi-reading characters. */
	private static final int MAX_FIRST_COMBINATIONS = 16;

	private String normalPinyin = "";
	private String t9Pinyin = "";
	private String[] nameArray = new String[0];
	private List<String> normalPinyinFirstList = new ArrayList<String>();
	private List<String> t9PinyinFirstList = new ArrayList<String>();
	private List<Integer> firstMatchId = new ArrayList<Integer>();
	private String indexKey = ContactUtils.INDEX_OTHER_KEY_WORD;
	private int firstWordType = ContactUtils.FIRST_WORD_IS_OTHER;

	public static PinYin buildPinYin(String name) {
		PinYin py = new PinYin();
		if (name == null || name.trim().length() == 0) {
			return py;
		}
		List<String> tokens = new ArrayList<String>();
		StringBuilder word = new StringBuilder();
		for (char c : name.toCharArray()) {
			if (c < 128 && Character.isLetterOrDigit(c)) {
				word.append(Character.toLowerCase(c));
				continue;
			}
			if (word.length() > 0) {
				tokens.add(word.toString());
				word.setLength(0);
			}
			if (!Character.isWhitespace(c)) {
				String reading = PinyinUtils.getInstance().getPinyin(c);
				tokens.add(reading.length() > 0 ? reading : String.valueOf(c));
			}
		}
		if (word.length() > 0) {
			tokens.add(word.toString());
		}

		StringBuilder normal = new StringBuilder();
		py.nameArray = new String[tokens.size()];
		List<String> firsts = new ArrayList<String>();
		firsts.add("");
		for (int i = 0; i < tokens.size(); i++) {
			String token = tokens.get(i);
			if (i > 0) {
				normal.append(' ');
			}
			py.firstMatchId.add(normal.length());
			normal.append(token);
			String[] readings = token.split("_");
			py.nameArray[i] = readings[0];
			List<String> next = new ArrayList<String>();
			for (String prefix : firsts) {
				for (String reading : readings) {
					if (reading.length() > 0 && next.size() < MAX_FIRST_COMBINATIONS) {
						next.add(prefix + reading.charAt(0));
					}
				}
			}
			firsts = next;
		}
		py.normalPinyin = normal.toString();
		char[][] keys = SearchUtility.getT9Map();
		py.t9Pinyin = ContactAccessor.nameToNumber(py.normalPinyin, keys);
		py.normalPinyinFirstList = firsts;
		for (String first : firsts) {
			py.t9PinyinFirstList.add(ContactAccessor.nameToNumber(first, keys));
		}
		py.firstWordType = ContactUtils.getFirstWordType(name.trim().charAt(0));
		char initial = py.normalPinyin.length() > 0 ? Character.toUpperCase(py.normalPinyin.charAt(0)) : '#';
		if (initial >= 'A' && initial <= 'Z' && py.firstWordType != ContactUtils.FIRST_WORD_IS_OTHER) {
			py.indexKey = String.valueOf(initial);
		}
		return py;
	}

	public String getNormalPinyin() {
		return normalPinyin;
	}

	public String getT9Pinyin() {
		return t9Pinyin;
	}

	public String[] getNameArray() {
		return nameArray;
	}

	public List<String> getNormalPinyinFirstList() {
		return normalPinyinFirstList;
	}

	public List<String> getT9PinyinFirstList() {
		return t9PinyinFirstList;
	}

	public List<Integer> getFirstMatchId() {
		return firstMatchId;
	}

	public String getIndexKey() {
		return indexKey;
	}

	public void setIndexKey(String indexKey) {
		this.indexKey = indexKey;
	}

	public int getFirstWordType() {
		return firstWordType;
	}
}
