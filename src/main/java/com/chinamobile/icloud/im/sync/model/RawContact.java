/*
 * Holds one contact's local and cloud ids, its sync state and its lists of phones, emails,
 * addresses and other entries, and renders them either as a vCard 2.1 text block through toString
 * or as a JSON object through toJSONObject. Each renderer walks the fields in a fixed order and
 * hands each list to a matching append or jsonAppend method. That method sorts entries by their
 * numeric type into labelled groups and writes only the groups that hold something. The list
 * getters create an empty list on first call, so once a getter has run its field is non-null for
 * good, which changes what the JSON form emits for organizations. getMApItem, getJsonMapItem and
 * toString also encode the local-to-cloud id pairing, tagged by the sync state.
 */
package com.chinamobile.icloud.im.sync.model;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The renderers read the fields directly, not through the getters, so a list that was never set or
 * fetched stays null and its whole section is skipped.
 */
public class RawContact {
	private boolean deleted;
	private boolean dirty;

	private long contactId;// 本地手机id
	private long serverContactId;// 云端联系人id
	private String avatarUrl;// 头像路径（手机地址）
	/**
	 * Chooses the Add, Replace, Delete or Equal prefix in getMApItem and toString; null or any
	 * other value gives no action prefix.
	 */
	private SyncAction state;

	private StructuredNameKind structuredName;// 联系人姓名
	private List<NoteKind> notes;// 备注
	private List<PhoneKind> phones;// 联系人电话
	private List<EmailKind> emails;// 邮箱
	private List<EventKind> events;// 事件信息（生日及纪念日）
	private List<ImKind> ims;// QQ、MSN号码
	private List<IdentityKind> identitys;
	private List<GroupMembershipKind> groups;// 联系人所在组
	private List<OrganizationKind> organizations;// 服务的机构
	private List<ComingCallShowKind> comingCallShow;// 来电秀
	private List<StructuredPostalKind> structuredPostals;// 联系人地址
	private List<RelationKind> relations;// 联系人关系
	private List<WebsiteKind> websites;// 联系人网站
	private List<SipAddressKind> sipAddress;// 联系人sip账号

	private int version;

	public RawContact() {
		super();
	}

	/**
	 * Writes at most three lines in the order HOME for type 1, WORK for type 2 and OTHER for types
	 * 0, 3 and 4; any other type is dropped. Values that share a label are joined on one line with
	 * a backslash-slash separator, so home addresses a@x and b@x give EMAIL;HOME:a@x\/b@x. A null
	 * value is appended as the text null, and a null list writes nothing.
	 */
	public void appendEmail(StringBuffer buffer, List<EmailKind> list) {
		int i;
		StringBuffer homeSb = null;
		StringBuffer workSb = null;
		StringBuffer otherSb = null;
		StringBuffer mobileSb = null;
		StringBuffer isyncSb = null;
		if (list != null) {
			int size = list.size();
			for (i = 0; i < size; i++) {
				EmailKind item = list.get(i);
				switch (item.getType()) {
				case 1:
					if (homeSb == null) {
						homeSb = new StringBuffer();
						homeSb.append("EMAIL;HOME:").append(item.value);
					} else {
						homeSb.append("\\/").append(item.value);
					}
					break;
				case 2:
					if (workSb == null) {
						workSb = new StringBuffer();
						workSb.append("EMAIL;WORK:").append(item.value);
					} else {
						workSb.append("\\/").append(item.value);
					}
					break;
				case 0:
				case 3:
				case 4:
					if (otherSb == null) {
						otherSb = new StringBuffer();
						otherSb.append("EMAIL;OTHER:").append(item.value);
					} else {
						otherSb.append("\\/").append(item.value);
					}
					break;
				}
			}
			// Lines come out in fixed label order, not list order, so a work address listed first
			// still follows the home line.
			if (homeSb != null) {
				buffer.append(homeSb.toString()).append("\n");
			}
			if (workSb != null) {
				buffer.append(workSb.toString()).append("\n");
			}
			if (otherSb != null) {
				buffer.append(otherSb.toString()).append("\n");
			}
			if (mobileSb != null) {
				buffer.append(mobileSb.toString()).append("\n");
			}

			if (isyncSb != null) {
				buffer.append(isyncSb.toString()).append("\n");
			}
		}
	}

	/**
	 * Keeps only the first birthday (type 3) and the first anniversary (type 1); later entries of
	 * either type are ignored, while the JSON form keeps them all. Other types are dropped. The
	 * anniversary line is written before the birthday line whatever the list order.
	 */
	public void appendEvent(StringBuffer buffer, List<EventKind> list) {
		int i;
		StringBuffer birthdaySb = null;
		StringBuffer anniverarySb = null;
		if (list != null) {
			int size = list.size();
			for (i = 0; i < size; i++) {
				EventKind item = list.get(i);
				switch (item.getType()) {
				case 3:
					if (birthdaySb == null) {
						birthdaySb = new StringBuffer();
						birthdaySb.append("BDAY:").append(item.value);
					}
					break;
				case 1:
					if (anniverarySb == null) {
						anniverarySb = new StringBuffer();
						anniverarySb.append("X-ANNIV:").append(item.value);
					}
					break;
				}
			}
			if (anniverarySb != null) {
				buffer.append(anniverarySb.toString()).append("\n");
			}
			if (birthdaySb != null) {
				buffer.append(birthdaySb.toString()).append("\n");
			}
		}
	}

	/**
	 * Joins every non-null, non-empty group source into one X-GID line, for example sources g1 and
	 * g2 give X-GID:g1\/g2. If every source is blank, no line is written even though the list is
	 * non-empty.
	 */
	public void appendGroupMembership(StringBuffer buffer, List<GroupMembershipKind> list) {
		int i;
		StringBuffer groupSb = null;
		if (list != null) {
			int size = list.size();
			for (i = 0; i < size; i++) {
				GroupMembershipKind item = list.get(i);
				if ((item.getGroupSource() != null) && (!item.getGroupSource().equals(""))) {
					if (groupSb == null) {
						groupSb = new StringBuffer();
						groupSb.append("X-GID:").append(item.getGroupSource());
					} else {
						groupSb.append("\\/").append(item.getGroupSource());
					}
				}
			}
			if (groupSb != null) {
				buffer.append(groupSb.toString()).append("\n");
			}
		}
	}

	public void appendIdentity(StringBuffer buffer, List<IdentityKind> list) {

	}

	/**
	 * Only protocol 4 (X-QQ) and protocol 1 (X-MSN) entries are written. Each protocol's values
	 * share one line, and the MSN line always comes before the QQ line.
	 */
	public void appendIm(StringBuffer buffer, List<ImKind> list) {
		int i;
		StringBuffer msnSb = null;
		StringBuffer qqSb = null;
		if (list != null) {
			int size = list.size();
			for (i = 0; i < size; i++) {
				ImKind item = list.get(i);
				if (item.getProtocol() == 4) {
					if (qqSb == null) {
						qqSb = new StringBuffer();
						qqSb.append("X-QQ:").append(item.value);
					} else {
						qqSb.append("\\/").append(item.value);
					}
				} else if (item.getProtocol() == 1) {
					if (msnSb == null) {
						msnSb = new StringBuffer();
						msnSb.append("X-MSN:").append(item.value);
					} else {
						msnSb.append("\\/").append(item.value);
					}
				}
			}
			if (msnSb != null) {
				buffer.append(msnSb.toString()).append("\n");
			}
			if (qqSb != null) {
				buffer.append(qqSb.toString()).append("\n");
			}
		}
	}

	/**
	 * Null and empty note values are skipped, so a list holding only blank notes produces no NOTE
	 * line at all.
	 */
	public void appendNote(StringBuffer buffer, List<NoteKind> list) {
		int i;
		StringBuffer notesSb = null;
		if (list != null) {
			int size = list.size();
			for (i = 0; i < size; i++) {
				NoteKind item = list.get(i);
				if ((item.getValue() != null) && (!item.getValue().equals(""))) {
					if (notesSb == null) {
						notesSb = new StringBuffer();
						notesSb.append("NOTE:").append(item.value);
					} else {
						notesSb.append("\\/").append(item.value);
					}
				}
			}
			if (notesSb != null) {
				buffer.append(notesSb.toString()).append("\n");
			}
		}
	}

	/**
	 * Writes every entry, with no type or empty-value check, using each item's own toString. A
	 * non-empty list therefore always yields exactly one ORG line.
	 */
	public void appendOrganization(StringBuffer buffer, List<OrganizationKind> list) {
		int i;
		StringBuffer orgSb = null;
		if (list != null) {
			int size = list.size();
			for (i = 0; i < size; i++) {
				OrganizationKind item = list.get(i);
				if (orgSb == null) {
					orgSb = new StringBuffer();
					orgSb.append("ORG:").append(item.toString());
				} else {
					orgSb.append("\\/").append(item.toString());
				}
			}
			if (orgSb != null) {
				buffer.append(orgSb.toString()).append("\n");
			}
		}
	}

	/**
	 * Maps each phone type to one of ten labels: 1 home voice, 2 cell, 3 work voice, 4 work fax, 5
	 * home fax, 6 pager, 9 car, 13 other fax, 17 work cell. Types 0, 7, 8, 10 to 12, 14 to 16 and
	 * 18 to 20 go to other voice. Types outside these cases are dropped without a trace.
	 */
	public void appendPhone(StringBuffer buffer, List<PhoneKind> list) {
		int i;
		StringBuffer cellSb = null;
		StringBuffer homeFAXSb = null;
		StringBuffer homeVOICESb = null;
		StringBuffer otherVoiceSb = null;
		StringBuffer pagerSb = null;
		StringBuffer workFAXSb = null;
		StringBuffer workVOICESb = null;
		StringBuffer carSb = null;
		StringBuffer workMobileSb = null;
		StringBuffer otherFaxSb = null;
		if (list != null) {
			int size = list.size();
			for (i = 0; i < size; i++) {
				PhoneKind item = list.get(i);
				switch (item.type) {
				case 2:
					if (cellSb == null) {
						cellSb = new StringBuffer();
						cellSb.append("TEL;CELL:").append(item.value);
					} else {
						cellSb.append("\\/").append(item.value);
					}
					break;
				case 5:
					if (homeFAXSb == null) {
						homeFAXSb = new StringBuffer();
						homeFAXSb.append("TEL;FAX;HOME:").append(item.value);
					} else {
						homeFAXSb.append("\\/").append(item.value);
					}
					break;
				case 1:
					if (homeVOICESb == null) {
						homeVOICESb = new StringBuffer();
						homeVOICESb.append("TEL;VOICE;HOME:").append(item.value);
					} else {
						homeVOICESb.append("\\/").append(item.value);
					}
					break;
				// 其余类型都归为其他电话
				case 0:
				case 7:
				case 8:
				case 10:
				case 11:
				case 12:
				case 14:
				case 15:
				case 16:
				case 18:
				case 19:
				case 20:
					if (otherVoiceSb == null) {
						otherVoiceSb = new StringBuffer();
						otherVoiceSb.append("TEL;VOICE;OTHER:").append(item.value);
					} else {
						otherVoiceSb.append("\\/").append(item.value);
					}
					break;
				case 13:
					if (otherFaxSb == null) {
						otherFaxSb = new StringBuffer();
						otherFaxSb.append("TEL;FAX;OTHER:").append(item.value);
					} else {
						otherFaxSb.append("\\/").append(item.value);
					}
					break;
				case 6:
					if (pagerSb == null) {
						pagerSb = new StringBuffer();
						pagerSb.append("TEL;PAGER:").append(item.value);
					} else {
						pagerSb.append("\\/").append(item.value);
					}
					break;
				case 4:
					if (workFAXSb == null) {
						workFAXSb = new StringBuffer();
						workFAXSb.append("TEL;FAX;WORK:").append(item.value);
					} else {
						workFAXSb.append("\\/").append(item.value);
					}
					break;
				case 3:
					if (workVOICESb == null) {
						workVOICESb = new StringBuffer();
						workVOICESb.append("TEL;VOICE;WORK:").append(item.value);
					} else {
						workVOICESb.append("\\/").append(item.value);
					}
					break;
				case 9:
					if (carSb == null) {
						carSb = new StringBuffer();
						carSb.append("TEL;CAR:").append(item.value);
					} else {
						carSb.append("\\/").append(item.value);
					}
					break;
				case 17:
					if (workMobileSb == null) {
						workMobileSb = new StringBuffer();
						workMobileSb.append("TEL;CELL;WORK:").append(item.value);
					} else {
						workMobileSb.append("\\/").append(item.value);
					}
					break;
				}

			}
			// Output order is fixed: home voice, cell, work voice, work fax, home fax, pager, work
			// cell, other voice, other fax, car. A list holding a cell number and then a home
			// number still writes the home line first.
			if (homeVOICESb != null) {
				buffer.append(homeVOICESb.toString()).append("\n");
			}
			if (cellSb != null) {
				buffer.append(cellSb.toString()).append("\n");
			}
			if (workVOICESb != null) {
				buffer.append(workVOICESb.toString()).append("\n");
			}
			if (workFAXSb != null) {
				buffer.append(workFAXSb.toString()).append("\n");
			}
			if (homeFAXSb != null) {
				buffer.append(homeFAXSb.toString()).append("\n");
			}
			if (pagerSb != null) {
				buffer.append(pagerSb.toString()).append("\n");
			}
			// Appending the buffer itself writes the same characters as appending its toString, as
			// the earlier lines do.
			if (workMobileSb != null) {
				buffer.append(workMobileSb).append("\n");
			}
			if (otherVoiceSb != null) {
				buffer.append(otherVoiceSb).append("\n");
			}
			if (otherFaxSb != null) {
				buffer.append(otherFaxSb).append("\n");
			}
			if (carSb != null) {
				buffer.append(carSb).append("\n");
			}
		}
	}

	/**
	 * Only type 3 (X-CHILD) and type 14 (X-SPOUSE) relations are written, child before spouse; all
	 * other relation types are dropped.
	 */
	public void appendRelation(StringBuffer buffer, List<RelationKind> list) {
		int i;
		StringBuffer childSb = null;
		StringBuffer spouseSb = null;
		if (list != null) {
			int size = list.size();
			for (i = 0; i < size; i++) {
				RelationKind item = list.get(i);
				switch (item.getType()) {
				case 3:
					if (childSb == null) {
						childSb = new StringBuffer();
						childSb.append("X-CHILD:").append(item.value);
					} else {
						childSb.append("\\/").append(item.value);
					}
					break;
				case 14:
					if (spouseSb == null) {
						spouseSb = new StringBuffer();
						spouseSb.append("X-SPOUSE:").append(item.value);
					} else {
						spouseSb.append("\\/").append(item.value);
					}
					break;
				}
			}
			if (childSb != null) {
				buffer.append(childSb).append("\n");
			}
			if (spouseSb != null) {
				buffer.append(spouseSb).append("\n");
			}

		}
	}

	/**
	 * Groups addresses as HOME for type 1, WORK for type 2 and OTHER for types 0 and 3, each
	 * rendered by the item's toString, and emits them home, work, other.
	 */
	public void appendStructuredPostal(StringBuffer buffer, List<StructuredPostalKind> list) {
		int i;
		StringBuffer homeSb = null;
		StringBuffer otherSb = null;
		StringBuffer workSb = null;
		if (list != null) {
			int size = list.size();
			for (i = 0; i < size; i++) {
				StructuredPostalKind item = list.get(i);
				switch (item.getType()) {
				case 1:
					if (homeSb == null) {
						homeSb = new StringBuffer();
						homeSb.append("ADR;HOME:").append(item.toString());
					} else {
						homeSb.append("\\/").append(item.toString());
					}
					break;
				case 0:
				case 3:
					if (otherSb == null) {
						otherSb = new StringBuffer();
						otherSb.append("ADR;OTHER:").append(item.toString());
					} else {
						otherSb.append("\\/").append(item.toString());
					}
					break;
				case 2:
					if (workSb == null) {
						workSb = new StringBuffer();
						workSb.append("ADR;WORK:").append(item.toString());
					} else {
						workSb.append("\\/").append(item.toString());
					}
					break;
				}
			}
			if (homeSb != null) {
				buffer.append(homeSb).append("\n");
			}
			if (workSb != null) {
				buffer.append(workSb).append("\n");
			}
			if (otherSb != null) {
				buffer.append(otherSb).append("\n");
			}
		}

	}

	/**
	 * Type 1 goes to a bare URL line, 4 to URL;HOME, 5 to URL;WORK and 0, 2, 3, 6 and 7 to
	 * URL;OTHER, and the lines follow that order. The JSON form instead labels type 1 as website
	 * and type 4 as home_website.
	 */
	public void appendWebsite(StringBuffer buffer, List<WebsiteKind> list) {
		int i;
		StringBuffer homeSb = null;
		StringBuffer otherSb = null;
		StringBuffer homePageSb = null;
		StringBuffer workSb = null;
		if (list != null) {
			int size = list.size();
			for (i = 0; i < size; i++) {
				WebsiteKind item = list.get(i);
				switch (item.getType()) {
				case 0:
				case 2:
				case 3:
				case 6:
				case 7:
					if (otherSb == null) {
						otherSb = new StringBuffer();
						otherSb.append("URL;OTHER:").append(item.value);
					} else {
						otherSb.append("\\/").append(item.value);
					}
					break;
				case 5:
					if (workSb == null) {
						workSb = new StringBuffer();
						workSb.append("URL;WORK:").append(item.value);
					} else {
						workSb.append("\\/").append(item.value);
					}
					break;
				case 1:
					if (homePageSb == null) {
						homePageSb = new StringBuffer();
						homePageSb.append("URL:").append(item.value);
					} else {
						homePageSb.append("\\/").append(item.value);
					}
					break;
				case 4:
					if (homeSb == null) {
						homeSb = new StringBuffer();
						homeSb.append("URL;HOME:").append(item.value);
					} else {
						homeSb.append("\\/").append(item.value);
					}
					break;
				}
			}
			if (homePageSb != null) {
				buffer.append(homePageSb).append("\n");
			}
			if (homeSb != null) {
				buffer.append(homeSb).append("\n");
			}
			if (workSb != null) {
				buffer.append(workSb).append("\n");
			}
			if (otherSb != null) {
				buffer.append(otherSb).append("\n");
			}
		}

	}

	public String getAvatarUrl() {
		return avatarUrl;
	}

	/**
	 * Like every list getter here, this creates and stores an empty list on first call, so callers
	 * can add to the result directly. The stored list is the same one that is later read.
	 */
	public List<ComingCallShowKind> getComingCallShow() {
		if (comingCallShow == null)
			comingCallShow = new ArrayList<ComingCallShowKind>();

		return comingCallShow;
	}

	public long getContactId() {
		return contactId;
	}

	public List<EmailKind> getEmails() {
		if (emails == null)
			emails = new ArrayList<EmailKind>();

		return emails;
	}

	public List<EventKind> getEvents() {
		if (events == null)
			events = new ArrayList<EventKind>();

		return events;
	}

	public List<GroupMembershipKind> getGroups() {
		if (groups == null)
			groups = new ArrayList<GroupMembershipKind>();

		return groups;
	}

	public List<IdentityKind> getIdentitys() {
		if (identitys == null)
			identitys = new ArrayList<IdentityKind>();

		return identitys;
	}

	public List<ImKind> getIms() {
		if (ims == null)
			ims = new ArrayList<ImKind>();

		return ims;
	}

	/**
	 * Pairs the cloud id as key with the local id as value, both as numbers; cloud id 34 and local
	 * id 12 give {"key":34,"value":12}.
	 */
	public JSONObject getJsonMapItem() throws JSONException {
		JSONObject json = new JSONObject();
		json.put("key", serverContactId);
		json.put("value", contactId);
		return json;
	}

	/**
	 * Produces one newline-terminated line of the form action:localId:cloudId, for example
	 * Add:12:34 for state ADD with local id 12 and cloud id 34. A null or unmatched state yields
	 * an empty string rather than a line.
	 */
	public String getMApItem() {
		StringBuilder strbuf = new StringBuilder();
		if (state == SyncAction.ADD) {
			strbuf.append("Add:");
			strbuf.append(contactId).append(":");
			strbuf.append(serverContactId).append("\n");
		} else if (state == SyncAction.REP) {
			strbuf.append("Replace:");
			strbuf.append(contactId).append(":");
			strbuf.append(serverContactId).append("\n");
		} else if (state == SyncAction.DEL) {
			strbuf.append("Delete:");
			strbuf.append(contactId).append(":");
			strbuf.append(serverContactId).append("\n");
		} else if (state == SyncAction.EQUAL) {
			strbuf.append("Equal:");
			strbuf.append(contactId).append(":");
			strbuf.append(serverContactId).append("\n");
		}
		return strbuf.toString();
	}

	public List<NoteKind> getNotes() {
		if (notes == null)
			notes = new ArrayList<NoteKind>();

		return notes;
	}

	/**
	 * Calling this on a contact with no organizations leaves an empty list behind. After that,
	 * toJSONObject emits an empty org array, because jsonAppendOrganization does not check for
	 * emptiness.
	 */
	public List<OrganizationKind> getOrganizations() {
		if (organizations == null)
			organizations = new ArrayList<OrganizationKind>();

		return organizations;
	}

	/**
	 * Sums hashCodeEx over the phones, so the result ignores list order and the same entries in
	 * any order give the same value; int addition wraps on overflow. It reads the field, so a null
	 * list gives 0 without creating one, the same as an empty list.
	 */
	public int getPhoneHashCode() {
		int result = 0;
		if (phones != null) {
			for (Iterator itemIt = phones.iterator(); itemIt.hasNext();) {
				result += ((PhoneKind) itemIt.next()).hashCodeEx();
			}
		}
		return result;
	}

	public List<PhoneKind> getPhones() {
		if (phones == null)
			phones = new ArrayList<PhoneKind>();
		return phones;
	}

	public List<RelationKind> getRelations() {
		if (relations == null)
			relations = new ArrayList<RelationKind>();
		return relations;
	}

	public long getServerContactId() {
		return serverContactId;
	}

	public List<SipAddressKind> getSipAddress() {
		if (sipAddress == null)
			sipAddress = new ArrayList<SipAddressKind>();

		return sipAddress;
	}

	public SyncAction getState() {
		return state;
	}

	/**
	 * Creates a blank name on first call. From then on toString and toJSONObject treat the name as
	 * present and write its fields.
	 */
	public StructuredNameKind getStructuredName() {
		if (structuredName == null)
			structuredName = new StructuredNameKind();

		return structuredName;
	}

	public List<StructuredPostalKind> getStructuredPostals() {
		if (structuredPostals == null)
			structuredPostals = new ArrayList<StructuredPostalKind>();

		return structuredPostals;
	}

	public int getVersion() {
		return version;
	}

	public List<WebsiteKind> getWebsites() {
		if (websites == null)
			websites = new ArrayList<WebsiteKind>();

		return websites;
	}

	public boolean isDeleted() {
		return deleted;
	}

	public boolean isDirty() {
		return dirty;
	}

	/**
	 * Email types 1, 2, 3 and 4 go to home_mail, work_mail, other_mail and email. Type 0 joins
	 * type 3 in other_mail, as the vCard form counts it as OTHER. Only types 0 and 3 skip
	 * null values.
	 */
	public void jsonAppendEmail(JSONObject json, List<EmailKind> list) {
		int i;
		JSONArray emailSb = null;
		JSONArray homeSb = null;
		JSONArray workSb = null;
		JSONArray otherSb = null;

		// Arrays are created only for a non-null list, and each key is put only if its array
		// gained entries, so an empty list leaves json untouched.
		if (list != null) {
			homeSb = new JSONArray();
			workSb = new JSONArray();
			emailSb = new JSONArray();
			otherSb = new JSONArray();
			int size = list.size();
			for (i = 0; i < size; i++) {
				EmailKind item = list.get(i);
				switch (item.getType()) {
				case 1:
					homeSb.put(item.value);
					break;
				case 2:
					workSb.put(item.value);
					break;
				case 0:
				case 3:
					if (item.value != null) {
						otherSb.put(item.value);
					}
					break;
				case 4:
					emailSb.put(item.value);
					break;
				}
			}

			try {
				if (emailSb.length() > 0) {
					json.put("email", emailSb);
				}
				if (homeSb.length() > 0) {
					json.put("home_mail", homeSb);
				}
				if (workSb.length() > 0) {
					json.put("work_mail", workSb);
				}
				if (otherSb.length() > 0) {
					json.put("other_mail", otherSb);
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Reads the events field rather than the list argument; toJSONObject passes that same field,
	 * so the two agree there. Every birthday (type 3) and anniversary (type 1) is kept in its
	 * array.
	 */
	public void jsonAppendEvent(JSONObject json, List<EventKind> list) {
		int i;
		JSONArray birthdaySb = null;
		JSONArray anniverarySb = null;
		if (events != null) {
			anniverarySb = new JSONArray();
			birthdaySb = new JSONArray();
			int size = events.size();
			for (i = 0; i < size; i++) {
				EventKind item = events.get(i);
				switch (item.getType()) {
				case 3:
					birthdaySb.put(item.value);
					break;
				case 1:
					anniverarySb.put(item.value);
					break;
				}
			}
			try {
				if (birthdaySb.length() > 0) {
					json.put("birthday", birthdaySb);
				}
				if (anniverarySb.length() > 0) {
					json.put("anniversary", anniverarySb);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Collects non-empty group sources under group_name; the key is left out when none qualify.
	 */
	public void jsonAppendGroupMembership(JSONObject json, List<GroupMembershipKind> list) {
		int i;
		JSONArray groupSb = null;
		if (list != null) {
			groupSb = new JSONArray();
			int size = list.size();
			for (i = 0; i < size; i++) {

				GroupMembershipKind item = list.get(i);
				if ((item.getGroupSource() != null) && (!item.getGroupSource().equals(""))) {
					groupSb.put(item.getGroupSource());
				}
			}
			try {
				if (groupSb.length() > 0) {
					json.put("group_name", groupSb);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	public void jsonAppendIdentity(JSONObject json, List<IdentityKind> list) {
	}

	/**
	 * Reads the ims field rather than the argument. Protocol 4 values go to qq and protocol 1
	 * values to msn; other protocols are dropped.
	 */
	public void jsonAppendIm(JSONObject json, List<ImKind> list) {
		int i;
		JSONArray msnSb = null;
		JSONArray qqSb = null;

		if (ims != null) {
			qqSb = new JSONArray();
			msnSb = new JSONArray();
			int size = ims.size();
			for (i = 0; i < size; i++) {
				ImKind item = ims.get(i);
				if (item.getProtocol() == 4) {
					qqSb.put(item.value);
				} else if (item.getProtocol() == 1) {
					msnSb.put(item.value);
				}
			}
			try {
				if (qqSb.length() > 0) {
					json.put("qq", qqSb);
				}
				if (msnSb.length() > 0) {
					json.put("msn", msnSb);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Reads the notes field rather than the argument and skips null or empty values; note is
	 * absent when nothing remains.
	 */
	public void jsonAppendNote(JSONObject json, List<NoteKind> list) {
		int i;
		JSONArray notesSb = null;
		if (notes != null) {
			notesSb = new JSONArray();

			int size = notes.size();
			for (i = 0; i < size; i++) {
				NoteKind item = notes.get(i);
				if ((item.getValue() != null) && (!item.getValue().equals(""))) {
					notesSb.put(item.value);
				}
			}
			try {
				if (notesSb.length() > 0) {
					json.put("note", notesSb);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Reads the organizations field and puts org whenever that field is non-null, even as an empty
	 * array. Each element is the item's own JSON object.
	 */
	public void jsonAppendOrganization(JSONObject json, List<OrganizationKind> list) {
		int i;
		JSONArray orgSb = null;
		if (organizations != null) {
			orgSb = new JSONArray();
			int size = organizations.size();
			for (i = 0; i < size; i++) {
				OrganizationKind item = organizations.get(i);
				orgSb.put(item.toJsonObject());
			}
			try {
				json.put("org", orgSb);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Reads the phones field. Uses the same type grouping as appendPhone but gives each group its
	 * own array key, so a type 17 number lands in work_mobile and a type 13 number in other_fax;
	 * empty groups are left out.
	 */
	public void jsonAppendPhone(JSONObject json, List<PhoneKind> list) {
		int i;
		JSONArray cellSb = null;
		JSONArray homeFAXSb = null;
		JSONArray homeVOICESb = null;
		JSONArray otherVoiceSb = null;
		JSONArray pagerSb = null;
		JSONArray workFAXSb = null;
		JSONArray workVOICESb = null;
		JSONArray carSb = null;
		JSONArray workMobileSb = null;
		JSONArray otherFaxSb = null;
		if (phones != null) {
			cellSb = new JSONArray();
			homeFAXSb = new JSONArray();
			homeVOICESb = new JSONArray();
			otherVoiceSb = new JSONArray();
			pagerSb = new JSONArray();
			workFAXSb = new JSONArray();
			workVOICESb = new JSONArray();
			carSb = new JSONArray();
			workMobileSb = new JSONArray();
			otherFaxSb = new JSONArray();
			int size = phones.size();
			for (i = 0; i < size; i++) {
				PhoneKind item = phones.get(i);
				switch (item.type) {
				case 2:
					cellSb.put(item.value);
					break;
				case 5:
					homeFAXSb.put(item.value);
					break;
				case 1:
					homeVOICESb.put(item.value);
					break;
				// 其余类型都归为其他电话
				case 0:
				case 7:
				case 8:
				case 10:
				case 11:
				case 12:
				case 14:
				case 15:
				case 16:
				case 18:
				case 19:
				case 20:
					otherVoiceSb.put(item.value);
					break;
				case 13:
					otherFaxSb.put(item.value);
					break;
				case 6:
					pagerSb.put(item.value);
					break;
				case 4:
					workFAXSb.put(item.value);
					break;
				case 3:
					workVOICESb.put(item.value);
					break;
				case 9:
					carSb.put(item.value);
					break;
				case 17:
					workMobileSb.put(item.value);
					break;
				}

			}
			try {
				if (cellSb.length() > 0) {
					json.put("mobile", cellSb);
				}
				if (workMobileSb.length() > 0) {
					json.put("work_mobile", workMobileSb);
				}
				if (homeVOICESb.length() > 0) {
					json.put("home_tel", homeVOICESb);
				}
				if (workVOICESb.length() > 0) {
					json.put("work_tel", workVOICESb);
				}
				if (otherVoiceSb.length() > 0) {
					json.put("other_tel", otherVoiceSb);
				}
				if (carSb.length() > 0) {
					json.put("car_tel", carSb);
				}
				if (homeFAXSb.length() > 0) {
					json.put("home_fax", homeFAXSb);
				}
				if (workFAXSb.length() > 0) {
					json.put("work_fax", workFAXSb);
				}
				if (otherFaxSb.length() > 0) {
					json.put("other_fax", otherFaxSb);
				}
				if (pagerSb.length() > 0) {
					json.put("pager", pagerSb);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	public void jsonAppendRelation(JSONObject json, List<RelationKind> list) {
	}

	/**
	 * Uses the passed list and the same type grouping as appendStructuredPostal. Each address is
	 * stored as the item's JSON object under home_address, work_address or other_address.
	 */
	public void jsonAppendStructuredPostal(JSONObject json, List<StructuredPostalKind> list) {
		int i;
		JSONArray homeSb = null;
		JSONArray otherSb = null;
		JSONArray workSb = null;

		if (list != null) {
			homeSb = new JSONArray();
			otherSb = new JSONArray();
			workSb = new JSONArray();
			int size = list.size();
			for (i = 0; i < size; i++) {
				StructuredPostalKind item = list.get(i);
				switch (item.getType()) {
				case 1:
					homeSb.put(item.toJsonObject());
					break;
				case 0:
				case 3:
					otherSb.put(item.toJsonObject());
					break;
				case 2:
					workSb.put(item.toJsonObject());
					break;
				}
			}
			try {
				if (homeSb.length() > 0) {
					json.put("home_address", homeSb);
				}
				if (workSb.length() > 0) {
					json.put("work_address", workSb);
				}
				if (otherSb.length() > 0) {
					json.put("other_address", otherSb);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Reads the websites field. Types 0, 2, 3, 6 and 7 share other_website, type 5 goes to
	 * work_website, and an empty group adds no key.
	 */
	public void jsonAppendWebsite(JSONObject json, List<WebsiteKind> list) {
		int i;
		JSONArray homeSb = null;
		JSONArray otherSb = null;
		JSONArray homePageSb = null;
		JSONArray workSb = null;
		JSONArray websiteSb = null;
		JSONArray otherProfileSb = null;
		JSONArray blogSb = null;

		if (websites != null) {
			homeSb = new JSONArray();
			otherSb = new JSONArray();
			workSb = new JSONArray();
			homePageSb = new JSONArray();
			blogSb = new JSONArray();
			otherProfileSb = new JSONArray();
			websiteSb = new JSONArray();
			int size = websites.size();
			for (i = 0; i < size; i++) {
				WebsiteKind item = websites.get(i);
				switch (item.getType()) {
				case 1:
					websiteSb.put(item.value);
					break;
				case 0:
				case 2:
				case 3:
				case 6:
				case 7:
					otherSb.put(item.value);
					break;
				case 5:
					workSb.put(item.value);
					break;
				case 4:
					homePageSb.put(item.value);
					break;
				}
			}
			try {
				if (websiteSb.length() > 0) {
					json.put("website", websiteSb);
				}
				if (workSb.length() > 0) {
					json.put("work_website", workSb);
				}
				if (homePageSb.length() > 0) {
					json.put("home_website", homePageSb);
				}
				if (otherSb.length() > 0) {
					json.put("other_website", otherSb);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	public void setAvatarUrl(String avatarUrl) {
		this.avatarUrl = avatarUrl;
	}

	public void setComingCallShow(List<ComingCallShowKind> comingCallShow) {
		this.comingCallShow = comingCallShow;
	}

	public void setContactId(long contactId) {
		this.contactId = contactId;
	}

	public void setDeleted(boolean deleted) {
		this.deleted = deleted;
	}

	public void setDirty(boolean dirty) {
		this.dirty = dirty;
	}

	public void setEmails(List<EmailKind> emails) {
		this.emails = emails;
	}

	public void setEvents(List<EventKind> events) {
		this.events = events;
	}

	public void setGroups(List<GroupMembershipKind> groups) {
		this.groups = groups;
	}

	public void setIdentitys(List<IdentityKind> identitys) {
		this.identitys = identitys;
	}

	public void setIms(List<ImKind> ims) {
		this.ims = ims;
	}

	public void setNotes(List<NoteKind> notes) {
		this.notes = notes;
	}

	public void setOrganizations(List<OrganizationKind> organizations) {
		this.organizations = organizations;
	}

	public void setPhones(List<PhoneKind> phones) {
		this.phones = phones;
	}

	public void setRelations(List<RelationKind> relations) {
		this.relations = relations;
	}

	public void setServerContactId(long serverContactId) {
		this.serverContactId = serverContactId;
	}

	public void setSipAddress(List<SipAddressKind> sipAddress) {
		this.sipAddress = sipAddress;
	}

	public void setState(SyncAction state) {
		this.state = state;
	}

	public void setStructuredPostals(List<StructuredPostalKind> structuredPostals) {
		this.structuredPostals = structuredPostals;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	public void setWebsites(List<WebsiteKind> websites) {
		this.websites = websites;
	}

	public JSONObject toJSONObject() {
		JSONObject json = new JSONObject();

		try {
			// contact_id is written only for a non-zero cloud id, and as a string, so 34 becomes
			// "34"; a new contact with id 0 has no such key.
			if (serverContactId != 0) {
				json.put("contact_id", "" + serverContactId);
			}

			// The name keys are written only when the structuredName field has been set or
			// fetched. With org.json, a null part removes its key rather than storing null.
			if (structuredName != null) {
				json.put("name", structuredName.getDisplayName());
				json.put("family_name", structuredName.getFamilyName());
				json.put("given_name", structuredName.getGivenName());
				json.put("middle_name", structuredName.getMiddleName());
				json.put("nick_name", structuredName.getNickName());
				json.put("prefix", structuredName.getPrefix());
				json.put("suffix", structuredName.getSuffix());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		jsonAppendEmail(json, emails);

		jsonAppendEvent(json, events);

		jsonAppendGroupMembership(json, groups);

		jsonAppendIdentity(json, identitys);
		jsonAppendIm(json, ims);

		jsonAppendNote(json, notes);
		jsonAppendOrganization(json, organizations);

		jsonAppendRelation(json, relations);

		// Phones are written after relations but before addresses; JSON key order carries no
		// meaning, so this order only matters for the vCard form.
		jsonAppendPhone(json, phones);

		jsonAppendStructuredPostal(json, structuredPostals);
		jsonAppendWebsite(json, websites);

		return json;
	}

	/**
	 * Returns an empty string in every case; toJSONObject builds the JSON form.
	 */
	public String toJsonString() {
		StringBuffer strbuf = new StringBuffer();

		return strbuf.toString();
	}

	@Override
	public String toString() {
		// Starts with the same action prefix as getMApItem but without the newline, so state ADD,
		// local id 12 and cloud id 34 give Add:12:34:BEGIN:VCARD. With no matching state only the
		// local id comes first, as 12:BEGIN:VCARD.
		StringBuffer strbuf = new StringBuffer();
		if (state == SyncAction.ADD) {
			strbuf.append("Add:");
			strbuf.append(contactId).append(":");
			strbuf.append(serverContactId);
		} else if (state == SyncAction.REP) {
			strbuf.append("Replace:");
			strbuf.append(contactId).append(":");
			strbuf.append(serverContactId);
		} else if (state == SyncAction.DEL) {
			strbuf.append("Delete:");
			strbuf.append(contactId).append(":");
			strbuf.append(serverContactId);
		} else if (state == SyncAction.EQUAL) {
			strbuf.append("Equal:");
			strbuf.append(contactId).append(":");
			strbuf.append(serverContactId);
		} else {
			strbuf.append(contactId);
		}
		strbuf.append(":BEGIN:VCARD").append("\n");
		strbuf.append("VERSION:2.1").append("\n");

		// The N line uses the name object's own toString and is skipped only when the field was
		// never set; a blank name created by getStructuredName is still written.
		if (structuredName != null) {
			strbuf.append("N;CHARSET=UTF-8:").append(structuredName.toString()).append("\n");
		}
		// Sections follow a fixed order from emails to websites, and each appender skips null
		// lists, so unset fields add no lines.
		appendEmail(strbuf, emails);
		appendEvent(strbuf, events);
		appendGroupMembership(strbuf, groups);
		appendIdentity(strbuf, identitys);
		appendIm(strbuf, ims);
		appendNote(strbuf, notes);
		appendOrganization(strbuf, organizations);
		appendRelation(strbuf, relations);
		appendPhone(strbuf, phones);
		appendStructuredPostal(strbuf, structuredPostals);
		appendWebsite(strbuf, websites);

		// The END line is always written, so even a contact with no data yields a complete BEGIN,
		// VERSION, END block.
		strbuf.append("END:VCARD").append("\n");

		return strbuf.toString();
	}

}
