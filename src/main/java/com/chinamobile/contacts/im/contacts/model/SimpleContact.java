/*
 * Represents a contact for lists and search results. It adds an ordered list of PhoneKind
 * addresses, type and star flags, call-log, SIM slot and sort fields, and a highlight list of ints
 * to the search match state. parser builds a contact from JSON with keys rawid, name, type and
 * address, and toJsonString writes those four keys back. No other field survives that round trip.
 * fill copies identity, name, number, addresses and match state from another contact, and
 * resetMatchedIndex clears match state together with the highlights.
 */
package com.chinamobile.contacts.im.contacts.model;

import com.chinamobile.icloud.im.sync.model.PhoneKind;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SimpleContact extends SearchedContact {

	/**
	 * 联系人类型
	 * 
	 */
	public static final int TYPE_DEFAULT = 0;
	public static final int TYPE_COM = 1;
	public static final int TYPE_STARRED = 2;
	// 拨打记录
	public static final int TYPE_CALL_FAV = -1;
	// 通话记录
	public static final int TYPE_CALL_LOG = -2;

	public static final String DEFAULT_NAME = "未命名";
	private int isStarred;
	private int counts;
	private int simSlot;
	private int numberType;
	private long date;
	private int callType;
	private int searchType;
	/**
	 * Search codes 1 to 3 and sort codes 0 to 4 are plain ints stored in searchType and
	 * sortAdvanced. Nothing here checks that a stored value is one of them.
	 */
	public static final int SEARCH_TYPE_NAME = 0x01;
	public static final int SEARCH_TYPE_PINYIN = 0x02;
	public static final int SEARCH_TYPE_NUMBER = 0x03;
	public static final int SORT_ADVANCED_NAME = 0x00;
	public static final int SORT_ADVANCED_NUMBER = 0x01;
	public static final int SORT_ADVANCED_NOTE = 0x02;
	public static final int SORT_ADVANCED_COMPANY = 0x03;
	public static final int SORT_ADVANCED_NICK_NAME = 0x04;

	public static final String ACCOUNT_SIM_CONTACT = "ACCOUNT_SIM_CONTACT";
	public static final String ACCOUNT_MOBILE_CONTACT = "ACCOUNT_MOBILE_CONTACT";
	private String mAccountType;
	private int contactType;
	private boolean isShowIndexKey = false;
	/**
	 * Filled by appendWeightLight, and cleared by cleanWeightLight and by resetMatchedIndex.
	 */
	private List<Integer> hightLighter = new ArrayList<Integer>();
	private int nameMatchId = -1;
	private boolean isShowTop = false;
	private int sortAdvanced = SORT_ADVANCED_NAME;
	/**
	 * Final: setAddressList and resetAddress change its contents in place, so a list returned by
	 * getAddressList stays live and sees later changes.
	 */
	private final List mAddressList = new ArrayList();

	/**
	 * Walks every key and ignores unknown ones, so a missing key leaves its default. A name also
	 * builds the pinyin immediately. The address value is read as a string and parsed again as a
	 * JSON array, so [{"type":2,"value":"123"}, null] yields one address. Any exception is
	 * printed, and the partly filled contact is still returned, never null.
	 */
	public static SimpleContact parser(JSONObject jsonObj) {
		SimpleContact sp = new SimpleContact();
		try {
			Iterator it = jsonObj.keys();
			while (it.hasNext()) {
				String key = (String) it.next();
				if (key.equals("rawid")) {
					sp.setRawId(jsonObj.optInt(key));
				} else if (key.equals("name")) {
					sp.setName(jsonObj.optString(key));
					sp.setPinyin(PinYin.buildPinYin(sp.getName()));
				} else if (key.equals("type")) {
					sp.setContactType(jsonObj.optInt(key));
				} else if (key.equals("address")) {
					List addrs = new ArrayList();
					JSONArray adds = new JSONArray(jsonObj.optString(key));
					for (int i = 0; i < adds.length(); i++) {
						// A PhoneKind is created for each index but is added only when the entry
						// is not null.
						PhoneKind a = new PhoneKind();
						if (!adds.isNull(i)) {
							JSONObject addr = adds.getJSONObject(i);
							a.setType(addr.optInt("type"));
							a.setValue(addr.optString("value"));
							addrs.add(a);
						}
					}
					sp.setAddressList(addrs);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return sp;
	}

	public SimpleContact() {
	}

	public void addAddress(int index, PhoneKind phoneKind) {
		mAddressList.add(index, phoneKind);
	}

	public void addAddress(PhoneKind phoneKind) {
		mAddressList.add(phoneKind);
	}

	public void appendWeightLight(int i) {
		hightLighter.add(new Integer(i));
	}

	public void cleanWeightLight() {
		hightLighter.clear();
	}

	// 将联系人的基础数据复制过来
	public void fill(SimpleContact entry) {
		// Addresses are copied into this contact's own list, but pinyin, the pinyin match list and
		// strings are shared with entry. Highlights, contact type, call, SIM, count, sort and top
		// fields are not copied.
		this.setPinyin(entry.getPinyin());
		this.setFirstMatch(entry.isFirstMatch());
		this.setNumberMatchId(entry.getNumberMatchId());
		this.setSimplePinyinMatchIndex(entry.getSimplePinyinMatchIndex());
		this.setStartIndex(entry.getStartIndex());
		this.setId(entry.getId());
		this.setRawId(entry.getRawId());
		this.setName(entry.getName());
		this.setPinyin(entry.getPinyin());
		this.setAddressList(entry.getAddressList());
		this.setShowIndexKey(entry.isShowIndexKey());
		this.setAccountType(entry.getAccountType());
		this.setPinyinMatchId(entry.getPinyinMatchId());
		this.setNumberMatchId(entry.getNumberMatchId());
		this.setNumber(entry.getNumber());
		this.setSearchType(entry.getSearchType());
		this.firstCharactorCounts = entry.firstCharactorCounts;
		this.setStarred(entry.getStarred());
	}

	public String getAccountType() {
		return mAccountType;
	}

	/**
	 * Returns null for an index at or past the end instead of throwing. A negative index still
	 * reaches List.get.
	 */
	public PhoneKind getAddress(int index) {
		return (index < mAddressList.size()) ? (PhoneKind) mAddressList
				.get(index) : null;
	}

	public int getAddressCount() {
		return mAddressList.size();
	}

	public List getAddressList() {
		return mAddressList;
	}

	public int getCallType() {
		return callType;
	}

	public int getContactType() {
		return contactType;
	}

	public int getCounts() {
		return counts;
	}

	public long getDate() {
		return date;
	}

	/**
	 * Returns the first address whose isMajor is true, or null when there is none or the list is
	 * empty.
	 */
	public PhoneKind getMainAddress() {

		for (int i = 0; i < getAddressCount(); i++) {
			if (getAddress(i).isMajor()) {
				return getAddress(i);
			}
		}
		return null;
	}

	public int getNameMatchId() {
		return nameMatchId;
	}

	public int getNumberType() {
		return numberType;
	}

	public int getSearchType() {
		return searchType;
	}

	public int getSimSlot() {
		return simSlot;
	}

	public int getSortAdvanced() {
		return sortAdvanced;
	}

	public int getStarred() {
		return isStarred;
	}

	public List<Integer> getWeightLight() {
		return hightLighter;
	}

	public boolean isHasAddress() {
		return getAddressCount() > 0;
	}

	public boolean isShowIndexKey() {
		return isShowIndexKey;
	}

	public boolean isShowTop() {
		return isShowTop;
	}

	/**
	 * Leaves exactly one address: the given one.
	 */
	public void resetAddress(PhoneKind phoneKind) {
		mAddressList.clear();
		mAddressList.add(phoneKind);
	}

	/**
	 * Also clears the highlights, which the base reset does not know about.
	 */
	@Override
	public void resetMatchedIndex() {
		super.resetMatchedIndex();
		cleanWeightLight();
	}

	public void setAccountType(String accountType) {
		this.mAccountType = accountType;
	}

	/**
	 * Copies the elements into the owned list, so later changes to addrs do not reach this
	 * contact.
	 */
	public void setAddressList(List addrs) {
		this.mAddressList.clear();
		this.mAddressList.addAll(addrs);
	}

	public void setCallType(int callType) {
		this.callType = callType;
	}

	public void setContactType(int mContactType) {
		this.contactType = mContactType;
	}

	public void setCounts(int counts) {
		this.counts = counts;
	}

	public void setDate(long date) {
		this.date = date;
	}

	public void setNameMatchId(int nameMatchId) {
		this.nameMatchId = nameMatchId;
	}

	public void setNumberType(int numberType) {
		this.numberType = numberType;
	}

	public void setSearchType(int searchType) {
		this.searchType = searchType;
	}

	public void setShowIndexKey(boolean showIndexKey) {
		this.isShowIndexKey = showIndexKey;
	}

	public void setShowTop(boolean isShowTop) {
		this.isShowTop = isShowTop;
	}

	public void setSimSlot(int simSlot) {
		this.simSlot = simSlot;
	}

	public void setSortAdvanced(int sortAdvanced) {
		this.sortAdvanced = sortAdvanced;
	}

	// 是否是收藏联系人
	public void setStarred(int i) {
		this.isStarred = i;

	}

	/**
	 * Writes rawid, name, type and an array of type/value address objects, the same keys parser
	 * reads. A JSONException is printed, and whatever was put so far is still returned as a
	 * string.
	 */
	public String toJsonString() {
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("rawid", this.getRawId());
			jsonObj.put("name", this.getName());
			jsonObj.put("type", this.getContactType());
			JSONArray adds = new JSONArray();
			for (int i = 0; i < this.getAddressCount(); i++) {
				JSONObject addr = new JSONObject();
				addr.put("type", this.getAddress(i).getType());
				addr.put("value", this.getAddress(i).getValue());
				adds.put(addr);
			}
			jsonObj.put("address", adds);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObj.toString();
	}
}
