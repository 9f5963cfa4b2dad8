/*
 * Static helpers for the contact list. They pick out SIM-stored contacts from the shared
 * ContactsCache, drop contacts by raw id, sort characters into Chinese, English or other, and
 * order searched contacts by their pinyin index key. The two mergerRawContact methods fold several
 * raw contacts into one RawContact. The ContentResolver form loads each contact through
 * ContactAccessor, renames it, and passes the loaded list to the list form, which unions every
 * data kind and skips repeats. The label helpers turn integer phone and email types into display
 * strings.
 */
package com.chinamobile.contacts.im.contacts.utils;

import android.content.ContentResolver;
import android.text.TextUtils;

import com.chinamobile.contacts.im.contacts.data.ContactList;
import com.chinamobile.contacts.im.contacts.data.ContactsCache;
import com.chinamobile.contacts.im.contacts.model.SearchedContact;
import com.chinamobile.contacts.im.contacts.model.SimpleContact;
import com.chinamobile.icloud.im.sync.data.ContactAccessor;
import com.chinamobile.icloud.im.sync.model.EmailKind;
import com.chinamobile.icloud.im.sync.model.EventKind;
import com.chinamobile.icloud.im.sync.model.GroupMembershipKind;
import com.chinamobile.icloud.im.sync.model.IdentityKind;
import com.chinamobile.icloud.im.sync.model.ImKind;
import com.chinamobile.icloud.im.sync.model.NoteKind;
import com.chinamobile.icloud.im.sync.model.OrganizationKind;
import com.chinamobile.icloud.im.sync.model.PhoneKind;
import com.chinamobile.icloud.im.sync.model.RawContact;
import com.chinamobile.icloud.im.sync.model.RelationKind;
import com.chinamobile.icloud.im.sync.model.SipAddressKind;
import com.chinamobile.icloud.im.sync.model.StructuredPostalKind;
import com.chinamobile.icloud.im.sync.model.WebsiteKind;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public final class ContactUtils {
	private static String TAG = ContactUtils.class.getSimpleName();
	
	public final static boolean DEBUG = false;
	
	/**
	 * Values returned by getFirstWordType. When index keys are equal, ContactComparator orders
	 * contacts by these values, lower first, so English-led names come before Chinese-led names
	 * and then all others.
	 */
	public final static int FIRST_WORD_IS_ENGLISH = 0;
	public final static int FIRST_WORD_IS_CHINESE = 1;
	public final static int FIRST_WORD_IS_OTHER = 2;
	
	public static boolean isDeleting = false;
	/**
	 * 背景样式
	 */
	public static final int CALL_SHOW_BG_DEFAULT=0;//默认背景
	
	public static final int CALL_SHOW_BG_KEJI=1;//科技背景
	
	public static final int CALL_SHOW_BG_SHANGWU=2;//商务背景
	
	public static final int CALL_SHOW_BG_XIAOKEAI=3;//小可爱背景
	
	public static final int CALL_SHOW_BG_XIAOQINGXIN=4;//小青新背景
	
	
	/**
	 * Index key for names that start with neither a Chinese character nor an English letter.
	 * ContactComparator places every contact with this key after all other contacts.
	 */
	public final static String INDEX_OTHER_KEY_WORD = "#";

	/** Selection key of the SIM contacts taken as one entry, beside the raw ids of those contacts. */
	public final static int SIM_RAW_ID = -2;
	public final static ArrayList SIM_RAW_ID_LIST = new ArrayList();

	/** Raw ids of the cached contacts stored on the SIM, or null when there are none. */
	public static ArrayList getSimContactRawIds() {
		// Raw ids are narrowed from long to int, so the list holds Integer values.
		ArrayList ids = new ArrayList();
		ContactList list = ContactsCache.getInstance().getContactList();
		for (int i = 0; i < list.size(); i++) {
			if (SimpleContact.ACCOUNT_SIM_CONTACT.equals(list.get(i).getAccountType())) {
				ids.add(Integer.valueOf((int) list.get(i).getRawId()));
			}
		}
		return ids.isEmpty() ? null : ids;
	}
	
	/**
	 * Returns a new list of the target contacts whose raw id does not appear in filter, keeping
	 * the target order. Raw ids are compared after a cast to int. Example: target ids 1, 2, 3 and
	 * filter id 2 give a result with ids 1 and 3.
	 */
	public static ContactList filterContactList(ContactList target, ContactList filter) {
		
		// Keying by raw id turns each target check into a hash lookup instead of a scan of filter.
		// A filter entry with a repeated id overwrites the earlier one, which does not matter
		// because only the keys are read.
		Map<Integer, SimpleContact> matchMap = new HashMap<Integer, SimpleContact>();
		for (int i = 0; i < filter.size(); i++) {
			matchMap.put((int)filter.get(i).getRawId(), filter.get(i));
		}

		ContactList ret = new ContactList();
		for (int i = 0; i < target.size(); i++) {
			if(matchMap.containsKey((int)target.get(i).getRawId())){
				continue;
			}
			ret.add(target.get(i));
		}

		return ret;
	}

	@Deprecated
	public static void updateIndexKey(SearchedContact contact) {
		if (contact.getPinyin().getFirstWordType() == FIRST_WORD_IS_OTHER) {
			contact.getPinyin().setIndexKey(INDEX_OTHER_KEY_WORD);
		}
	}

	/**
	 * Chinese is tested first, then ASCII letters. Digits, punctuation and letters of other
	 * scripts fall to FIRST_WORD_IS_OTHER.
	 */
	public static int getFirstWordType(char c) {
		if (isChinese(c)) {
			return FIRST_WORD_IS_CHINESE;
		} else if(isEnglish(c)) {
			return FIRST_WORD_IS_ENGLISH;
		} else {
			return FIRST_WORD_IS_OTHER;
		}
	}

	/**
	 * Sorts contacts by pinyin index key with '#' always last, then breaks ties in order. The
	 * order is: lower first word type, then the first pinyin element, then the first character of
	 * the name, then fewer name elements, then the second pinyin element. Example: keys 'A' and
	 * '#' give -1, so the 'A' contact comes first. Equal keys 'Z' with word types 0 and 1 also
	 * give -1.
	 */
	public static final class ContactComparator implements Serializable,
			Comparator<SearchedContact> {
		private static final long serialVersionUID = 1L;

		private static final int SMALLER = -1;
		private static final int EQUALS = 0;
		private static final int BIGGER = 1;

		@Override
		public int compare(SearchedContact lhs, SearchedContact rhs) {
			int compareValue;

			// The three '#' cases are handled before the plain string comparison below. That
			// comparison would put '#' ahead of letter keys, because its character code is lower.
			if (lhs.getPinyin().getIndexKey().equals(INDEX_OTHER_KEY_WORD)
					&& rhs.getPinyin().getIndexKey().equals(INDEX_OTHER_KEY_WORD)) {
				return EQUALS;
			} else if (lhs.getPinyin().getIndexKey().equals(INDEX_OTHER_KEY_WORD)
					&& !rhs.getPinyin().getIndexKey().equals(INDEX_OTHER_KEY_WORD)) {
				return BIGGER;
			}else if (!lhs.getPinyin().getIndexKey().equals(INDEX_OTHER_KEY_WORD)
					&& rhs.getPinyin().getIndexKey().equals(INDEX_OTHER_KEY_WORD)) {
				return SMALLER;
			}

			compareValue = lhs.getPinyin().getIndexKey()
					.compareTo(rhs.getPinyin().getIndexKey());
			if (compareValue == EQUALS) {
				if (lhs.getPinyin().getFirstWordType() > rhs.getPinyin()
						.getFirstWordType()) {
					return BIGGER;
				} else if (lhs.getPinyin().getFirstWordType() == rhs
						.getPinyin().getFirstWordType()) {
					// Element 0 of both name arrays is read here, so each pinyin name array must
					// hold at least one element.
					compareValue = lhs
							.getPinyin()
							.getNameArray()[0]
							.compareTo(rhs.getPinyin().getNameArray()[0]);
					if (compareValue == EQUALS) {
						// This is the difference of the first characters' code values, so it can
						// be any int, not just -1, 0 or 1. Only its sign carries meaning.
						compareValue = (int) lhs.getName().charAt(0)
								- (int) rhs.getName().charAt(0);
						if (compareValue == EQUALS) {
							// A name with fewer than two pinyin elements sorts before one with two
							// or more. Index 1 is read only when both arrays have at least two
							// elements, which keeps that access in range.
							if (lhs.getPinyin().getNameArray().length < 2
									&& rhs.getPinyin().getNameArray().length >= 2) {
								compareValue = SMALLER;
							} else if (lhs.getPinyin().getNameArray().length >= 2
									&& rhs.getPinyin().getNameArray().length < 2) {
								compareValue = BIGGER;
							} else if (lhs.getPinyin().getNameArray().length < 2
									&& rhs.getPinyin().getNameArray().length < 2) {
								compareValue = EQUALS;
							} else {
								compareValue = lhs
										.getPinyin()
										.getNameArray()[1]
										.compareTo(rhs.getPinyin()
												.getNameArray()[1]);
							}

						}

					}

				} else {
					return SMALLER;
				}
			}

			return compareValue;
		}

	}

	/**
	 * Returns true as soon as one character falls in a CJK block that isChinese accepts. A null or
	 * empty string throws NullPointerException instead of returning false.
	 */
	public static boolean isContainChinese(String str) {
		if (TextUtils.isEmpty(str)) {
			throw new NullPointerException("string is null");
		}

		int length = str.length();
		boolean ret = false;
		for (int i = 0; i < length; i++) {
			char ch = str.charAt(i);
			if (isChinese(ch)) {
				ret = true;
				break;
			}
		}
		return ret;
	}

	/**
	 * Same scan as isContainChinese, using isEnglish. An empty or null string also throws here.
	 */
	public static boolean isContainEnglish(String str) {
		if (TextUtils.isEmpty(str)) {
			throw new NullPointerException("string is null");
		}

		int length = str.length();
		boolean ret = false;
		for (int i = 0; i < length; i++) {
			char ch = str.charAt(i);
			if (isEnglish(ch)) {
				ret = true;
				break;
			}
		}
		return ret;
	}

	/**
	 * Only the basic CJK unified block, its extension A and the compatibility block count. Any
	 * char outside these three blocks returns false, including CJK punctuation.
	 */
	public static boolean isChinese(char ch) {
		Character.UnicodeBlock ub = Character.UnicodeBlock.of(ch);
		if (ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
				|| ub == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
				|| ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A) {
			return true;
		}
		return false;
	}

	public static boolean isEnglish(char ch) {
		// ASCII codes 65–90 are 'A'–'Z' and 97–122 are 'a'–'z'. Full-width and accented Latin
		// letters are not counted.
		if ((ch >= 65 && ch <= 90) || (ch >= 97 && ch <= 122)) {
			return true;
		}
		return false;
	}
	
	/**
	 * Loads each listed raw contact through ContactAccessor and replaces its loaded name with the
	 * name held in the list entry. The results are merged by the list overload, and the merged
	 * contact then takes the given name. Each entry whose name differs from name becomes one note,
	 * with repeats dropped. allRawContacts must hold at least one entry, because an empty list
	 * leaves the loaded list null for the merge step.
	 */
	public static RawContact mergerRawContact(ContentResolver cr,List<com.chinamobile.contacts.im.contacts.model.RawContact> allRawContacts,String name){
		
		List<NoteKind> mergerNotes = null;
		
		HashSet<NoteKind> mergerNotesSets = null;
		
		List<RawContact> allnewRawContacts = null;
			
		for (com.chinamobile.contacts.im.contacts.model.RawContact localrawContact : allRawContacts) {	
				if (allnewRawContacts == null) {
					allnewRawContacts = new ArrayList<RawContact>();
				}
				
				RawContact mergeRawContact = ContactAccessor.getInstance().loadContact(cr, localrawContact.getRawContactId());
				mergeRawContact.getStructuredName().setValue(localrawContact.getName());
				// With an empty name no notes are gathered, so mergerNotes stays null and setNotes
				// receives null below.
				if (!TextUtils.isEmpty(name)) {
					if (mergerNotesSets == null) {
						mergerNotesSets = new HashSet<NoteKind>();
					}
					
					if(!name.equals(localrawContact.getName())){
						NoteKind note = new NoteKind();
						note.setValue(localrawContact.getName());
					
						// The set drops repeated names. Example: entry names B, B, C against name
						// A yield two notes, B then C.
						if (mergerNotesSets.add(note)) {
							if (mergerNotes == null) {
								mergerNotes = new ArrayList<NoteKind>();
							}
							mergerNotes.add(note);
						}
					}
				}
				
				allnewRawContacts.add(mergeRawContact);
		}
		
		// The merge takes name, avatar and contact id from the first loaded contact. The name is
		// then overwritten with the caller's name.
		RawContact mergerRawCOntact = mergerRawContact(allnewRawContacts);
		mergerRawCOntact.getStructuredName().setValue(name);
		mergerRawCOntact.setNotes(mergerNotes);
		
		
		return mergerRawCOntact;
	}
	
	/**
	 * Unions the data rows of all given raw contacts into a new RawContact, keeping each row's
	 * first occurrence in list order. Name, avatar URL and contact id come from element 0, so the
	 * list must not be empty. Each data kind has its own set, created on first use, that decides
	 * what counts as a repeat. Emails are matched by their value string alone.
	 */
	public static RawContact mergerRawContact(List<RawContact> allRawContacts){
		boolean firstFlag = true;
		
		HashSet<String> mergeremailsSets = null;
		HashSet<PhoneKind> mergerphonesSets = null;
		HashSet<GroupMembershipKind> mergergroupsSets = null;
		HashSet<EventKind> mergereventsSets = null;
		HashSet<OrganizationKind> mergerorganizationsSets = null;
		HashSet<IdentityKind> mergeridentitysSets = null;
		HashSet<NoteKind> mergernotesSets = null;
		HashSet<ImKind> mergerimsSets = null;
		HashSet<RelationKind> mergerrelationsSets = null;
		HashSet<SipAddressKind> mergersipAddresSets = null;
		HashSet<WebsiteKind> mergerwebsitesSets = null;
		HashSet<StructuredPostalKind> mergerstructuredPostalsSets = null;
		
		
		RawContact mergerRawCOntact = new RawContact();
		mergerRawCOntact.getStructuredName().setValue(allRawContacts.get(0).getStructuredName().getValue());
		mergerRawCOntact.setAvatarUrl(allRawContacts.get(0).getAvatarUrl());
		mergerRawCOntact.setContactId(allRawContacts.get(0).getContactId());
			for (RawContact rawContact : allRawContacts) {
				if (!rawContact.getEmails().isEmpty()) {
					if (mergeremailsSets == null) {
						mergeremailsSets = new HashSet<String>();
					}
					
					for (EmailKind emailKind : rawContact.getEmails()) {
						//自联系人合并邮箱，如果邮箱相同，则不合并
						if (mergeremailsSets.add(emailKind.getValue())) {
							mergerRawCOntact.getEmails().add(emailKind);
						}
					}
				}
				
				if (!rawContact.getEvents().isEmpty()) {
					if (mergereventsSets == null) {
						mergereventsSets = new HashSet<EventKind>();
					}
					
					for (EventKind eventKind : rawContact.getEvents()) {
						if (mergereventsSets.add(eventKind)) {
							mergerRawCOntact.getEvents().add(eventKind);
						}
					}
				}
				
				if (!rawContact.getGroups().isEmpty()) {
					if (mergergroupsSets == null) {
						mergergroupsSets = new HashSet<GroupMembershipKind>();
					}
					
					for (GroupMembershipKind groupMembershipKind : rawContact.getGroups()) {
						if (mergergroupsSets.add(groupMembershipKind)) {
							mergerRawCOntact.getGroups().add(groupMembershipKind);
						}
					}
				}
				
				if (!rawContact.getIdentitys().isEmpty()) {
					if (mergeridentitysSets == null) {
						mergeridentitysSets = new HashSet<IdentityKind>();
					}
					
					for (IdentityKind identityKind : rawContact.getIdentitys()) {
						if (mergeridentitysSets.add(identityKind)) {
							mergerRawCOntact.getIdentitys().add(identityKind);
						}
					}
				} 
				
				if (!rawContact.getIms().isEmpty()) {
					if (mergerimsSets == null) {
						mergerimsSets = new HashSet<ImKind>();
					}
					
					for (ImKind imKind : rawContact.getIms()) {
						if (mergerimsSets.add(imKind)) {
							mergerRawCOntact.getIms().add(imKind);
						}
					}
				}
				
				// Note rows and the name notes built at the end of the loop share this set. A name
				// equal to an existing note is therefore not added twice.
				if (!rawContact.getNotes().isEmpty()) {
					if (mergernotesSets == null) {
						mergernotesSets = new HashSet<NoteKind>();
					}
					
					for (NoteKind noteKind : rawContact.getNotes()) {
						if (mergernotesSets.add(noteKind)) {
							mergerRawCOntact.getNotes().add(noteKind);
						}
					}	
				}
				
				if (!rawContact.getOrganizations().isEmpty()) {
					if (mergerorganizationsSets == null) {
						mergerorganizationsSets = new HashSet<OrganizationKind>();
					}
					
					for (OrganizationKind organizationKind : rawContact.getOrganizations()) {
						if (mergerorganizationsSets.add(organizationKind)) {
							mergerRawCOntact.getOrganizations().add(organizationKind);
						}
					}	
				}
				
				if (!rawContact.getPhones().isEmpty()) {
					if (mergerphonesSets == null) {
						mergerphonesSets = new HashSet<PhoneKind>();
					}
					
					for (PhoneKind phoneKind : rawContact.getPhones()) {
						phoneKind.setNumber(phoneKind.getNumber());
						// 去重
						if (mergerphonesSets.add(phoneKind)) {
							mergerRawCOntact.getPhones().add(phoneKind);
						}
					}
				}
				
				
				
				if (!rawContact.getRelations().isEmpty()) {
					if (mergerrelationsSets == null) {
						mergerrelationsSets = new HashSet<RelationKind>();
					}
					
					for (RelationKind relationKind : rawContact.getRelations()) {
						if (mergerrelationsSets.add(relationKind)) {
							mergerRawCOntact.getRelations().add(relationKind);
						}
					}	
				}
				
				if (!rawContact.getSipAddress().isEmpty()) {
					if (mergersipAddresSets == null) {
						mergersipAddresSets = new HashSet<SipAddressKind>();
					}
					
					for (SipAddressKind sipAddressKind : rawContact.getSipAddress()) {
						if (mergersipAddresSets.add(sipAddressKind)) {
							mergerRawCOntact.getSipAddress().add(sipAddressKind);
						}
					}
				}
				
				if (!rawContact.getStructuredPostals().isEmpty()) {
					if (mergerstructuredPostalsSets == null) {
						mergerstructuredPostalsSets = new HashSet<StructuredPostalKind>();
					}
					
					for (StructuredPostalKind structuredPostalKind : rawContact.getStructuredPostals()) {
						if (mergerstructuredPostalsSets.add(structuredPostalKind)) {
							mergerRawCOntact.getStructuredPostals().add(structuredPostalKind);
						}
					}
				}
				
				if (!rawContact.getWebsites().isEmpty()) {
					if (mergerwebsitesSets == null) {
						mergerwebsitesSets = new HashSet<WebsiteKind>();
					}
					
					for (WebsiteKind websiteKind : rawContact.getWebsites()) {
						if (mergerwebsitesSets.add(websiteKind)) {
							mergerRawCOntact.getWebsites().add(websiteKind);
						}
					}
				}
				
				// The first contact with a non-empty name is skipped, because element 0's name
				// already became the merged name. Every later non-empty name that differs from the
				// merged name is added as a note. Example: names A, A, B add one note, B.
				if (!TextUtils.isEmpty(rawContact.getStructuredName().value)) {
					if (firstFlag) {
						firstFlag = false;
						// This continue works only because this block is the last step of the loop
						// body. Any step placed after it would be skipped for that contact.
						continue;
					}
					
					if (mergernotesSets == null) {
						mergernotesSets = new HashSet<NoteKind>();
					}
					if(!rawContact.getStructuredName().getValue().equals(mergerRawCOntact.getStructuredName().getValue())){
						NoteKind note = new NoteKind();
						note.setValue(rawContact.getStructuredName().getValue());
					
						if (mergernotesSets.add(note)) {
							mergerRawCOntact.getNotes().add(note);
						}
					}
				}
			}
			
		return mergerRawCOntact;
	}

	
	/**
	 * Maps type codes 0 to 7 to fixed labels. Any other code returns the same label as type 2, so
	 * 9 gives the type 2 label.
	 */
	public static String getPhoneLabel(int type) {
		String typeS = "";
		switch (type) {
		case 1:
			typeS = "家庭手机";
			break;
		case 2:
			typeS = "手机";
			break;
		case 3:
			typeS = "工作手机";
			break;
		case 5:
			typeS = "住宅传真";
			break;
		case 4:
			typeS = "单位传真";
			break;
		case 6:
			typeS = "寻呼机";
			break;
		case 7:
			typeS = "其他电话";
			break;
		case 0:
			typeS = "自定义电话";
			break;

		default:
			typeS = "手机";
			break;
		}
		return typeS;
	}
	
	/**
	 * Codes 0 to 3 have their own labels. Any other code returns the type 3 label.
	 */
	public static String getEmailLabel(int type) {
		String typeS = "";
		switch (type) {
		case 1:
			typeS = "家庭邮箱";
			break;
		case 2:
			typeS = "工作邮箱";
			break;
		case 3:
			typeS = "电子邮箱";
			break;
		case 0:
			typeS = "自定义邮箱";
			break;

		default:
			typeS = "电子邮箱";
			break;
		}
		return typeS;
	}
	
	

}
