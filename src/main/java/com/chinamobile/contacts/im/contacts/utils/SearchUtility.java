/*
 * Searches a ContactList for a typed key and orders the hits. A contact can match by name
 * substring, by number substring, by pinyin initials, or by full pinyin, which is compared
 * syllable by syllable against the normal or T9 pinyin, with '_' separating the readings of a
 * polyphonic character; the advanced search also queries the contacts provider for note, company
 * and nickname rows. Each search mutates the SimpleContact objects it is given: it resets their
 * match state, then stores search type, match positions, first-letter counts and sort category.
 * match and matchsub produce character positions, calWightLight turns them into highlighted
 * syllable indexes, and the comparators read the same fields, so positions must be stored before
 * highlighting or sorting. The T9 table is cached statically, and weightCompare reads the shared
 * weight map in ContactAccessor.
 */
package com.chinamobile.contacts.im.contacts.utils;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.chinamobile.contacts.im.contacts.data.ContactAccessor;
import com.chinamobile.contacts.im.contacts.data.ContactList;
import com.chinamobile.contacts.im.contacts.model.AdvancedSearchContact;
import com.chinamobile.contacts.im.contacts.model.SearchedContact;
import com.chinamobile.contacts.im.contacts.model.SimpleContact;
import com.chinamobile.contacts.im.utils.LogUtils;
import com.chinamobile.icloud.im.sync.model.PhoneKind;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.StringTokenizer;
import java.util.regex.Pattern;

public class SearchUtility {

    private static final String TAG = "SearchUtility";

    /**
     * 存储新的t9串
     */
    private static char[][] sT9Map = null;


    /**
     * 获取规范化后的T9串
     * 
     * @return
     */
    public static char[][] getT9Map() {
        // The table is built on the first call and the same array is returned on every later call.
        if (sT9Map == null) {
            sT9Map = ContactAccessor.initT9Map();
        }
        return sT9Map;
    }


    /**
     * 匹配操作
     * 
     * @param data
     * @param keycode
     * @return
     */
    /**
     * Full pinyin match of a contact; on a hit its highlight positions are set and it is marked as
     * found by pinyin.
     */
    public static boolean matchPinYinString(SimpleContact data, String keycode, boolean useNumberAsKey) {
        if (!match(data, keycode, useNumberAsKey)) {
            return false;
        }
        // calWightLight reads the match positions that match has just stored, so it can only run
        // after a successful match.
        calWightLight(data);
        data.setSearchType(SimpleContact.SEARCH_TYPE_PINYIN);
        return true;
    }

    /**
     * Tries matchsub from successive starting tokens and stops at the first success. With a T9 key
     * every token of the T9 pinyin is a possible start. With a letter key count stays 1, so only
     * the attempt from the first token is made, though matchsub itself passes over syllables that
     * do not match.
     */
    public static boolean match(SearchedContact data, String keycode, boolean useNumberAsKey) {
        boolean match = false;

        StringTokenizer st = null;
        int count = 1;
        if (useNumberAsKey) {
            st = new StringTokenizer(data.getPinyin().getT9Pinyin());
            count = st.countTokens();
        } else {
            st = new StringTokenizer(data.getPinyin().getNormalPinyin());
        }

        // Ending at the first index that works means the stored positions belong to the earliest
        // starting token that matches.
        for (int i = 0; i < count && !match; i++) {
            match = matchsub(data, keycode, useNumberAsKey, i);
        }

        return match;
    }

    /**
     * 根据原拼音对排序结果进行二次排序（即在拼音相同的情况下第二因素为拼音的排序）
     * @param d1
     * @param d2
     * @return
     */
    private static int matchCharCompare(SearchedContact d1, SearchedContact d2) {
        // Returns 0 when either side has no match positions, leaving the order to the caller's
        // later steps.
        if (d1.getPinyinMatchId() == null || d2.getPinyinMatchId() == null) {
            return 0;
        }

        int compareResult = 0;
        // Walks d1's positions and compares the normal-pinyin letter each contact has at the same
        // step; the first differing letter decides alphabetically, e.g. 'l' against 'w' gives -1.
        // d2 is read at the same steps, so its list needs at least as many entries.
        for (int ii = 0; ii < d1.getPinyinMatchId().size(); ii++) {
            if (d1.getPinyin().getNormalPinyin().charAt(d1.getPinyinMatchId().get(ii)) < d2
                    .getPinyin().getNormalPinyin().charAt(d2.getPinyinMatchId().get(ii))) {
                compareResult = -1;
            } else if (d1.getPinyin().getNormalPinyin().charAt(d1.getPinyinMatchId().get(ii)) == d2
                    .getPinyin().getNormalPinyin().charAt(d2.getPinyinMatchId().get(ii))) {
                compareResult = 0;
            } else {
                compareResult = 1;
            }
            if (compareResult != 0) {
                break;
            }
        }

        return compareResult;
    }

    /**
     * 计算匹配位置和匹配个数
     * 
     * @param data
     * @param keycode
     * @param useNumberAsKey
     * @return
     */
    private static boolean matchsub(SearchedContact data, String keycode, boolean useNumberAsKey,
            int index) {
        // Reset on every attempt because match may call this once per starting token; it counts
        // key runs that began on a syllable's first letter.
        data.firstCharactorCounts = 0;
        StringTokenizer st = null;
        if (useNumberAsKey) {
            st = new StringTokenizer(data.getPinyin().getT9Pinyin());
        } else {
            st = new StringTokenizer(data.getPinyin().getNormalPinyin());
        }

        StringBuffer current = new StringBuffer();
        // pos为开始匹配的位置，matchCount记录匹配的个数
        int pos = 0, matchCount = 0, startIndex = 0;
        // 已匹配的次数
        int matchTimes = 0;
        // skipCount sums the lengths of the first index tokens plus one separator each; positions
        // are counted from the first tried token and shifted by it at the end.
        int skipCount = 0;
        // One string position per matched key character; the match succeeds only when there are
        // exactly keycode.length() of them.
        List<Integer> ids = new ArrayList<Integer>();

        while (st.hasMoreTokens()) {
            // Tokens before the requested start are consumed without being compared.
            if (matchTimes < index) {
                matchTimes++;
                skipCount = skipCount + st.nextToken().length() + 1;
                continue;
            }

            matchTimes++;
            int start = 0;
            String token = st.nextToken();
            // Once every key character has a position, later tokens are not examined.
            if (matchCount >= keycode.length()) {
                break;
            }

            // A token holding '_' lists several readings of one character; each reading is tried
            // from the same key position, and the reading matching the most key characters wins.
            if (token.contains("_") && ids.size() < keycode.length()) {
                Pattern pattern = Pattern.compile("_");
                String[] tokens = pattern.split(token);
                String[] chars = new String[tokens.length];
                ArrayList<Integer> patternCounts = new ArrayList<Integer>(tokens.length);
                int[] mark = new int[tokens.length];
                int[] skip = new int[tokens.length];
                int[] markPos = new int[tokens.length];
                int posTmp = pos;
                for (int i = 0; i < tokens.length; i++) {
                    boolean match = false;
                    String reading = tokens[i];
                    int j = 0, tmpMatchCount = 0, skipJ = 0;
                    current.setLength(0);
                    // 每个候选读音都从上次匹配结束的位置开始比较
                    int keyIndex = startIndex;
                    // 到达一个匹配的字串串末尾且未到达关键字串的末尾
                    while (j < reading.length() && keyIndex < keycode.length()) {
                        // A reading must match from its first letter; a later mismatch stops the
                        // reading but keeps the characters matched so far.
                        if (reading.charAt(j) == keycode.charAt(keyIndex)) {
                            if (j == 0) {
                                match = true;
                            }
                            if (match) {
                                current.append(reading.charAt(j));
                                keyIndex++;
                                tmpMatchCount++;
                            } else {
                                break;
                            }
                        } else if (j == 0) {
                            // When the first letter differs, the key character is looked for later
                            // in the reading. If the reading's prefix up to it equals the key
                            // characters just consumed, those characters are handed back: keyIndex
                            // rewinds by index1, skipJ records how many, and j is reset so the
                            // reading restarts at its first letter.
                            int index1 = reading.indexOf(keycode.charAt(keyIndex));
                            if (index1 == -1 || index1 == 0) {
                                break;
                            }

                            String cut1 = reading.substring(0, index1 + 1);

                            // index1 <= keyIndex keeps the start of the key substring from going
                            // negative.
                            if (index1 <= keyIndex
                                    && keycode.substring(keyIndex - index1, keyIndex + 1)
                                            .equals(cut1)) {
                                skipJ = index1;
                                j--;
                                keyIndex = keyIndex - index1;
                            } else {
                                break;
                            }
                        } else {
                            break;
                        }
                        j++;
                    }

                    // markPos is where this reading's first letter sits, counting the readings as
                    // if laid out from pos with one separator between them.
                    if (match) {
                        mark[i] = 1;
                        markPos[i] = posTmp;
                        skip[i] = skipJ;
                        patternCounts.add(tmpMatchCount);
                    } else {
                        patternCounts.add(0);
                        mark[i] = 0;
                    }

                    posTmp = posTmp + tokens[i].length() + 1;
                    chars[i] = current.toString();
                }

                // getMaxIndex returns the first reading with the highest count; when none matched,
                // maxValue is 0 and the token is passed over, though pos still advances.
                CompareMax countMax = getMaxIndex(patternCounts, mark);
                if (countMax.maxValue > 0) {
                    // The key position after the winner is startIndex minus the characters it
                    // handed back plus its matched count, e.g. startIndex 2, skip 1 and count 2
                    // give matchCount 3.
                    matchCount = startIndex + countMax.maxValue - skip[countMax.index];
                    current = new StringBuffer();
                    current.append(chars[countMax.index]);
                    startIndex = markPos[countMax.index];
                    if (startIndex >= 0) {
                        // Positions of the handed-back characters are removed from the end of ids
                        // before the winner's consecutive positions are appended, so ids again
                        // holds one entry per consumed key character.
                        for (int ii = 0; ii < skip[countMax.index]; ii++) {
                            ids.remove(ids.size() - 1);
                        }
                        for (int ii = 0; ii < countMax.maxValue; ii++) {
                            ids.add(startIndex);
                            startIndex++;
                        }
                        startIndex = matchCount;
                    } else {
                        startIndex = matchCount;
                    }

                    // Counts one first-letter run for the winning reading.
                    if (countMax.isFirstCharactor) {
                        data.firstCharactorCounts += 1;
                    }
                }
                // pos moves past the whole token, underscores included, and its separator.
                pos = pos + token.length() + 1;
                continue;
            }

            // Single-reading path: match stays true while the token keeps agreeing with the key,
            // and nothing in the token counts unless its first letter matches, directly or after
            // the hand-back below.
            boolean match = true;

            // 到达一个匹配的字串串末尾且未到达关键字串的末尾
            while (start < token.length() && matchCount < keycode.length()) {
                // Each agreeing letter records its string position and moves the key on; an
                // agreement on the token's first letter also adds to firstCharactorCounts.
                if (token.charAt(start) == keycode.charAt(matchCount) && match) {
                    if (start == 0) {
                        match = true;// 第一个字符要匹配
                        data.firstCharactorCounts += 1;
                    }
                    if (match) {
                        ids.add(pos);
                        startIndex = matchCount + 1;
                        matchCount++;
                    } else {
                        break;
                    }
                } else if (start == 0) {
                    // Same hand-back as for readings. Example: pinyin 'an na' with key 'ana'. 'an'
                    // takes positions 0 and 1. 'na' then fails on its first letter but finds 'a'
                    // at index 1, whose prefix 'na' equals key[1..2]. Position 1 is dropped and
                    // matchCount rewinds to 1, so the retry records 3 and 4, giving ids [0, 3, 4].
                    int index1 = token.indexOf(keycode.charAt(matchCount));
                    if (index1 != -1 && index1 != 0) {
                        String cut1 = token.substring(0, index1 + 1);

                        if (index1 <= matchCount
                                && keycode.substring(matchCount - index1, matchCount + 1).equals(
                                        cut1)) {
                            for (int i = matchCount - 1; i >= matchCount - index1; i--) {
                                ids.remove(ids.size() - 1);
                            }
                            // start and pos step back one so the increments below land on the
                            // token's first letter again.
                            start--;
                            pos--;
                            matchCount = matchCount - index1;
                        } else {
                            match = false;
                        }
                    } else {
                        match = false;
                    }
                } else {
                    match = false;
                }

                // On a mismatch pos jumps to the token's end and the rest of the token is skipped,
                // while letters already matched stay in ids; 'zhang san' with key 'zs' gives ids
                // [0, 6].
                if (!match) {
                    pos = pos + token.length() - start;
                    break;
                }
                start++;
                pos++;
            }

            // Steps over the space between tokens; the leading plus has no effect.
            pos = +pos + 1;
        }

        // Tokens that match nothing are passed over, so success only needs every key character to
        // have found a position, in order.
        boolean matches = (ids.size() == keycode.length());

        if (matches) {
            // Adding skipCount turns positions counted from the first tried token into offsets in
            // the whole pinyin string.
            if (skipCount > 0) {
                for (int k = 0; k < ids.size(); k++) {
                    ids.set(k, ids.get(k) + skipCount);
                }
            }
            data.setPinyinMatchId(ids);
        } else {
            // On failure the contact's previously stored positions are left as they were.
            ids.clear();
        }
        return matches;
    }

    /**
     * 根据关键字搜索联系人列表
     * 
     * @param key
     * @param data
     * @return
     */
    public static ContactList searchContactAdvanced(Context applicationContext, String key,
            ContactList data) {
        // Three buckets are filled separately: nameList holds name hits, and numberList holds number
        // hits plus the note, organization and nickname rows read from the provider.
        ContactList numberList = new ContactList();
        ContactList nameList = new ContactList();
        ContactList resultList = new ContactList();
        // 先在contactList 中进行一次筛选
        for (int i = 0; i < data.size(); i++) {
            SimpleContact d = data.get(i);
            // Clears match state from any earlier search before new results are written into the
            // same object.
            d.resetMatchedIndex();
            // 匹配姓名
            int index = d.getName().indexOf(key);
            // A name containing the key sends the contact to nameList, and its numbers are then
            // not examined.
            if (index != -1) {
                d.setNameMatchId(index);
                d.setSearchType(SimpleContact.SEARCH_TYPE_NAME);
                d.setSortAdvanced(SimpleContact.SORT_ADVANCED_NAME);
                nameList.add(d);
            } else {
                // 匹配包含搜索串的号码
                int count = 0;
                if (d.getAddressCount() != 0) {
                    for (int j = 0; j < d.getAddressCount(); j++) {
                        if (d.getAddress(j).getValue() != null) {
                            String number = d.getAddress(j).getValue();
                            int indexOf = number.indexOf(key);
                            if (indexOf != -1) {
                                // The first matching number is written into the contact itself and
                                // each further one into a copy made with fill, so a contact with
                                // two matching numbers yields two entries.
                                count = count + 1;
                                SimpleContact tmpSimpleContact = null;
                                // 有多个号码匹配时，创建临时SimpleContact对象暂时存放数据
                                if (count > 1) {
                                    tmpSimpleContact = new SimpleContact();
                                    tmpSimpleContact.setSearchTempContact(true);
                                    tmpSimpleContact.fill(d);
                                } else {
                                    tmpSimpleContact = d;
                                }

                                tmpSimpleContact.setNumberMatchId(indexOf);
                                tmpSimpleContact.setNumber(number);
                                tmpSimpleContact.setSearchType(SimpleContact.SEARCH_TYPE_NUMBER);
                                tmpSimpleContact.setSortAdvanced(SimpleContact.SORT_ADVANCED_NUMBER);
                                numberList.add(tmpSimpleContact);
                            }
                        }
                    }
                }
            }
        }
        // 查询联系人高级选项
        String[] projection = new String[] {
                ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID,
                ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.NUMBER,
                ContactsContract.CommonDataKinds.Organization.TITLE
        };

        // The key is escaped with sqliteEscape and both LIKE clauses declare '/' as escape
        // character, so wildcard characters in the key match literally. Phone.NUMBER and
        // Organization.TITLE name the generic data1 and data4 columns, so this matches note text,
        // company, nickname or job title for the three listed MIME types.
        String where = "(" + ContactsContract.CommonDataKinds.Phone.NUMBER + " like '%"
                + SearchUtility.sqliteEscape(key) + "%' escape '/' or "
                + ContactsContract.CommonDataKinds.Organization.TITLE + " like '%"
                + SearchUtility.sqliteEscape(key) + "%' escape '/') and (" + ContactsContract.Data.MIMETYPE
                + "='" + ContactsContract.CommonDataKinds.Note.CONTENT_ITEM_TYPE
                + "' or " + ContactsContract.Data.MIMETYPE + "='"
                + ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE + "' or "
                + ContactsContract.Data.MIMETYPE + "='"
                + ContactsContract.CommonDataKinds.Nickname.CONTENT_ITEM_TYPE + "')";
        // The key is embedded in the SQL text with no selection arguments, which is why
        // sqliteEscape also doubles single quotes.
        Cursor cur = applicationContext.getContentResolver().query(ContactsContract.Data.CONTENT_URI, projection,
                where, null, null);
        while (cur != null && cur.moveToNext()) {
            AdvancedSearchContact advancedContact = new AdvancedSearchContact();
            String data1 = cur
                    .getString(cur.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.NUMBER));
            int rawId = cur.getInt(cur.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID));
            String data4 = cur.getString(cur.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Organization.TITLE));
            String type = cur.getString(cur.getColumnIndexOrThrow(ContactsContract.Data.MIMETYPE));
            // Rows are tied back to the given list by raw contact id; rows whose contact is not in
            // the list are dropped.
            SimpleContact s = data.getByRawId(rawId);

            if (s != null) {
                // Each row becomes its own AdvancedSearchContact filled from the list entry, so
                // one contact can appear once per matching row besides any name or number entry.
                advancedContact.fill(s);
                if (type.equals(ContactsContract.CommonDataKinds.Note.CONTENT_ITEM_TYPE)) {
                    advancedContact.setNote(data1);
                    advancedContact.setRawId(rawId);
                    advancedContact.setSortAdvanced(SimpleContact.SORT_ADVANCED_NOTE);
                } else if (type
                        .equals(ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE)) {
                    // Company and title are joined with a space: 'ABC' and 'Engineer' give 'ABC
                    // Engineer', an empty company gives 'Engineer', and an empty title leaves 'ABC
                    // ' with a trailing space.
                    String companyJob = "";
                    if (!TextUtils.isEmpty(data1)) {
                        companyJob = data1 + " ";
                    }
                    if (!TextUtils.isEmpty(data4)) {
                        companyJob = companyJob + data4;
                    }
                    advancedContact.setCompanyJob(companyJob);
                    advancedContact.setRawId(rawId);
                    advancedContact.setSortAdvanced(SimpleContact.SORT_ADVANCED_COMPANY);
                } else if (type
                        .equals(ContactsContract.CommonDataKinds.Nickname.CONTENT_ITEM_TYPE)) {
                    advancedContact.setNickName(data1);
                    advancedContact.setRawId(rawId);
                    advancedContact.setSortAdvanced(SimpleContact.SORT_ADVANCED_NICK_NAME);
                }
                LogUtils.e(TAG, "rawId:" + rawId);
                LogUtils.e(TAG, "data:" + data1);
                LogUtils.e(TAG, "data2:" + data4);
                LogUtils.e(TAG, "type:" + type);
                // Provider hits share numberList with number hits; their sortAdvanced value
                // separates them later.
                numberList.add(advancedContact);
            }
        }

        if (cur != null) {
            cur.close();
        }

        // Collections.sort is stable, so the second sort groups entries by sortAdvanced while
        // keeping the order from the pinyin comparator inside each group.
        resultList.addAll(numberList);
        resultList.addAll(nameList);
        Collections.sort(resultList, new SearchedContactsComparator());
        Collections.sort(resultList, new SearchedContactsAdvancedComparator());

        resultList.createCache();
        return resultList;
    }


    /**
     * 根据关键字搜索联系人列表
     * 
     * @param key
     * @param data
     * @return
     */
    public static ContactList searchContactListByNormalPinyin(String key, ContactList data,
            boolean isGetContacts) {
        ContactList pinyinList = new ContactList();
        ContactList nameList = new ContactList();
        ContactList resultList = new ContactList();
        // A null or empty key returns an empty list without touching the contacts.
        if (TextUtils.isEmpty(key)) {
            return pinyinList;
        }
        for (int i = 0; i < data.size(); i++) {
            SimpleContact d = data.get(i);

            d.resetMatchedIndex();
            // Pinyin matching uses the lower-cased key; the number and name checks below use the
            // key as given.
            String lowerKey = key.toLowerCase();

            String matchedPinyin = null;
            // 首写字母匹配
            List<String> firstPinyinList = d.getPinyin().getNormalPinyinFirstList();
            // Each entry is one initials string, and there can be several; the first entry
            // containing the key wins, and its index is kept for the comparator.
            if (firstPinyinList != null && firstPinyinList.size() > 0) {
                int tmpIndex = 0;
                for (String pinyin : firstPinyinList) {
                    if (pinyin.contains(lowerKey)) {
                        matchedPinyin = pinyin;
                        d.setSimplePinyinMatchIndex(tmpIndex);
                        break;
                    }
                    tmpIndex++;
                }
            }

            // 首字母匹配
            if (matchedPinyin != null) {
                List<Integer> ids = new ArrayList<Integer>();
                List<Integer> tmpIds = d.getPinyin().getFirstMatchId();

                if (tmpIds != null) {
                    // Positions come from getFirstMatchId starting at the key's offset in the
                    // chosen initials string, one per key letter. Example: initials 'zs' and key
                    // 's' give offset 1, so entry 1 is used and startIndex is 1. If
                    // getFirstMatchId is null the list stays empty, but the contact still counts
                    // as an initials match.
                    int tmpIndex = matchedPinyin.indexOf(lowerKey);
                    d.setStartIndex(tmpIndex);
                    for (int j = 0; j < lowerKey.length(); j++) {
                        ids.add(tmpIds.get(tmpIndex));
                        d.firstCharactorCounts += 1;
                        tmpIndex++;
                    }
                }
                d.setPinyinMatchId(ids);
                // The firstMatch flag puts this contact ahead of every non-initials hit in
                // compareSearchedContact.
                d.setFirstMatch(true);
                calWightLight(d);
                d.setSearchType(SimpleContact.SEARCH_TYPE_PINYIN);
                // With isGetContacts, a contact with several addresses is expanded into one entry
                // per number by addMatchContact, and a contact with one or no address is kept only
                // when it has a number.
                if (isGetContacts) {
                    addMatchContact(pinyinList, d, true);
                } else {
                    pinyinList.add(d);
                }
                continue;
            }

            // 全拼匹配
            else if (match(d, lowerKey, false)) {
                // match has already stored the positions that calWightLight reads.
                calWightLight(d);
                d.setSearchType(SimpleContact.SEARCH_TYPE_PINYIN);
                if (isGetContacts) {
                    addMatchContact(pinyinList, d, true);
                } else {
                    pinyinList.add(d);
                }
                continue;
            }

            else {
                // 匹配包含搜索串的号码
                int count = 0;
                // Contacts without a pinyin match go through both the number and the name checks,
                // so one contact can appear once per matching number and again in nameList.
                if (d.getAddressCount() != 0) {
                    for (int j = 0; j < d.getAddressCount(); j++) {
                        if (d.getAddress(j).getValue() != null) {
                            String number = d.getAddress(j).getValue();
                            int indexOf = number.indexOf(key);
                            if (indexOf != -1) {
                                count = count + 1;
                                SimpleContact tmpSimpleContact = null;
                                // With isGetContacts every number hit, even the first, is a copy
                                // whose address list holds only the matching number.
                                if (count > 1 || isGetContacts) {
                                    tmpSimpleContact = new SimpleContact();
                                    tmpSimpleContact.setSearchTempContact(true);
                                    tmpSimpleContact.fill(d);
                                } else {
                                    tmpSimpleContact = d;
                                }
                                if (isGetContacts) {
                                    List<PhoneKind> al = new ArrayList<PhoneKind>();
                                    al.add(d.getAddress(j));
                                    tmpSimpleContact.setAddressList(al);
                                }
                                tmpSimpleContact.setNumberMatchId(indexOf);
                                tmpSimpleContact.setNumber(number);
                                tmpSimpleContact.setSearchType(SimpleContact.SEARCH_TYPE_NUMBER);
                                pinyinList.add(tmpSimpleContact);
                            }
                        }
                    }
                }
                // A name containing the key records where it starts; NameMatchComparator orders by
                // that index.
                int indexOf = d.getName().indexOf(key);
                if (indexOf != -1) {
                    d.setNameMatchId(indexOf);
                    d.setSearchType(SimpleContact.SEARCH_TYPE_NAME);
                    if (isGetContacts) {
                        addMatchContact(nameList, d, true);
                    } else {
                        nameList.add(d);
                    }
                }
            }
        }

        // Name hits are ordered separately and placed after all pinyin and number hits.
        Collections.sort(nameList, new NameMatchComparator());
        Collections.sort(pinyinList, new SearchedContactsComparator());

        resultList.addAll(pinyinList);
        resultList.addAll(nameList);
        resultList.createCache();
        return resultList;
    }


    /**
     * Turns character positions from getPinyinMatchId into syllable indexes. Each space-separated
     * token of the normal pinyin covers [pos, pos + len), and its index is appended once if any
     * position falls inside. Example: 'zhang san' with positions [0, 6] covers [0, 5) and [6, 9),
     * so syllables 0 and 1 are highlighted. Positions must be set before the call, since a null
     * list fails in the loop.
     */
    public static void calWightLight(SimpleContact d) {
        List<Integer> ids = d.getPinyinMatchId();
        int pos = 0;
        StringTokenizer st1 = new StringTokenizer(d.getPinyin().getNormalPinyin());
        // Earlier highlights are cleared so only the current match's syllables remain.
        d.cleanWeightLight();
        for (int i = 0; st1.hasMoreTokens(); i++) {
            int len = st1.nextToken().length();
            int most = pos + len;
            for (int key : ids) {
                if (key >= most - len && key < most) {
                    d.appendWeightLight(i);
                    break;
                }
            }
            // Skips the token and the space after it.
            pos = pos + len + 1;
        }

    }


    /**
     * 比较两个联系人的优先关系
     * 
     * @param d1
     * @param d2
     * @return 1:d1<d2 0:相等 -1:d1>d2
     */
    public static int compareSearchedContact(SearchedContact d1, SearchedContact d2,
            boolean useWeight) {
        // A negative result puts d1 first. useWeight switches to the T9 initials lists and T9
        // pinyin length instead of the normal ones. An initials match always precedes any other
        // hit, because the later steps run only when this first comparison gives 0.
        int compareResult = 0;
        if (d1.isFirstMatch() && !d2.isFirstMatch()) {
            compareResult = -1;
        } else if (!d1.isFirstMatch() && d2.isFirstMatch()) {
            compareResult = 1;
        } else {
            compareResult = 0;
        }

        if (compareResult == 0) {
            if (d1.isFirstMatch() && d2.isFirstMatch()) {
                // Between two initials matches, an earlier start in the initials string wins, then
                // a shorter matched initials string, then weightCompare, then matchCharCompare.
                if (d1.getStartIndex() != d2.getStartIndex()) {
                    if (d1.getStartIndex() < d2.getStartIndex()) {
                        compareResult = -1;
                    } else {
                        compareResult = 1;
                    }
                } else {
                    List<String> tmpList1 = null;
                    if (useWeight) {
                        tmpList1 = d1.getPinyin().getT9PinyinFirstList();
                    } else {
                        tmpList1 = d1.getPinyin().getNormalPinyinFirstList();
                    }
                    int matchIndex1 = d1.getSimplePinyinMatchIndex();
                    String word1 = null;
                    if (tmpList1 != null && tmpList1.size() > matchIndex1) {
                        word1 = tmpList1.get(matchIndex1);
                    }

                    List<String> tmpList2 = null;
                    if (useWeight) {
                        tmpList2 = d2.getPinyin().getT9PinyinFirstList();
                    } else {
                        tmpList2 = d2.getPinyin().getNormalPinyinFirstList();
                    }
                    int matchIndex2 = d2.getSimplePinyinMatchIndex();
                    String word2 = null;
                    if (tmpList2 != null && tmpList2.size() > matchIndex2) {
                        word2 = tmpList2.get(matchIndex2);
                    }

                    // A contact whose matched initials string cannot be read sorts after one whose
                    // string can.
                    if (word2 == null) {
                        if (word1 == null) {
                            compareResult = 0;
                        } else {
                            compareResult = -1;
                        }
                    } else {
                        if (word1 == null) {
                            compareResult = 1;
                        } else {
                            if (word1.length() < word2.length()) {
                                compareResult = -1;
                            } else if (word1.length() == word2.length()) {
                                compareResult = 0;
                            } else {
                                compareResult = 1;
                            }
                        }
                    }
                }
                if (compareResult != 0) {
                    return compareResult;
                }

                // 先比较权重，再比较字母
                compareResult = weightCompare(d1, d2);
                if (compareResult != 0) {
                    return compareResult;
                }
                compareResult = matchCharCompare(d1, d2);
                if (compareResult != 0) {
                    return compareResult;
                }
            }
            // 进一步比较匹配位数
            if (d1.getPinyinMatchId() == null || d2.getPinyinMatchId() == null) {
                // A contact without match positions sorts after one that has them; when both lack
                // them the result stays 0.
                if (d1.getPinyinMatchId() != null && d2.getPinyinMatchId() == null) {
                    compareResult = -1;
                } else if (d1.getPinyinMatchId() == null && d2.getPinyinMatchId() != null) {
                    compareResult = 1;
                }
            } else {
                // More matched positions come first; equal counts fall back to the shorter pinyin
                // string, e.g. lengths 9 and 12 put the 9 first.
                if (d1.getPinyinMatchId().size() > d2.getPinyinMatchId().size()) {
                    compareResult = -1;
                } else if (d1.getPinyinMatchId().size() == d2.getPinyinMatchId().size()) {
                    compareResult = 0;
                } else {
                    compareResult = 1;
                }
                if (compareResult == 0) {
                    if (useWeight) {
                        if (d1.getPinyin().getT9Pinyin().length() < d2.getPinyin().getT9Pinyin()
                                .length()) {
                            compareResult = -1;
                        } else if (d1.getPinyin().getT9Pinyin().length() == d2.getPinyin()
                                .getT9Pinyin().length()) {
                            compareResult = 0;
                        } else {
                            compareResult = 1;
                        }
                    } else {
                        if (d1.getPinyin().getNormalPinyin().length() < d2.getPinyin()
                                .getNormalPinyin().length()) {
                            compareResult = -1;
                        } else if (d1.getPinyin().getNormalPinyin().length() == d2.getPinyin()
                                .getNormalPinyin().length()) {
                            compareResult = 0;
                        } else {
                            compareResult = 1;
                        }
                    }
                }
            }
        }

        // 当一级排序和二级排序为全拼匹配情况下，进行如下排序
        // 3.根据权重匹配
        if (compareResult == 0 && !d1.isFirstMatch() && !d2.isFirstMatch()) {
            // Weight decides only when neither entry is a number hit, marked by numberMatchId -1.
            if (d1.getNumberMatchId() == -1 && d2.getNumberMatchId() == -1) {
                compareResult = weightCompare(d1, d2);
                if (compareResult != 0) {
                    return compareResult;
                }
            }
        }

        // 4.根据同音异字情况进行排序
        if (compareResult == 0 && !d1.isFirstMatch() && !d2.isFirstMatch()) {
            // Entries lacking positions stop here with 0.
            if (d1.getPinyinMatchId() == null || d2.getPinyinMatchId() == null) {
                return compareResult;
            }

            // Then more first-letter runs, a shorter name, and earlier positions step by step
            // decide. The position lists have equal length here because the count step above
            // returned 0.
            if (d1.firstCharactorCounts > d2.firstCharactorCounts) {
                compareResult = -1;
            } else if (d1.firstCharactorCounts == d2.firstCharactorCounts) {
                compareResult = 0;
            } else {
                compareResult = 1;
            }

            if (compareResult == 0) {
                if (d1.getName().length() < d2.getName().length()) {
                    compareResult = -1;
                } else if (d1.getName().length() == d2.getName().length()) {
                    compareResult = 0;
                } else {
                    compareResult = 1;
                }
            }

            // 5.进一步按匹配的位置
            if (compareResult == 0 && d1.getPinyinMatchId() != null
                    && d2.getPinyinMatchId() != null) {
                for (int i = 0; i < d1.getPinyinMatchId().size(); i++) {
                    if (d1.getPinyinMatchId().get(i) < d2.getPinyinMatchId().get(i)) {
                        compareResult = -1;
                    } else if (d1.getPinyinMatchId().get(i) == d2.getPinyinMatchId().get(i)) {
                        compareResult = 0;
                    } else {
                        compareResult = 1;
                    }

                    if (compareResult != 0) {
                        break;
                    }
                }
            }

            if (compareResult == 0) {
                compareResult = matchCharCompare(d1, d2);
            }
        }
        // 当一级排序和二级排序为号码匹配情况下，进行如下排序
        if (compareResult == 0 && !d1.isFirstMatch() && !d2.isFirstMatch()) {
            // Last, two number hits that also have positions are ordered by where the key occurs
            // in the number, earlier first.
            if (d1.getPinyinMatchId() == null || d2.getPinyinMatchId() == null
                    || !(d1.getNumberMatchId() != -1 && d2.getNumberMatchId() != -1)) {
                return compareResult;
            }

            if (d1.getNumberMatchId() < d2.getNumberMatchId()) {
                compareResult = -1;
            } else {
                if (d1.getNumberMatchId() == d2.getNumberMatchId()) {
                    compareResult = 0;
                } else {
                    compareResult = 1;
                }
            }
        }

        return compareResult;
    }

    /**
     * Result of getMaxIndex: the winning reading's index, its matched key count, and whether that
     * reading was marked as matching.
     */
    public static class CompareMax {

        public int index = 0;;

        public int maxValue = 0;

        public boolean isFirstCharactor = false;


        public CompareMax(int index, int value, boolean isFirstCharactor) {
            this.index = index;
            this.maxValue = value;
            this.isFirstCharactor = isFirstCharactor;
        }
    }


    /**
     * Strict greater-than keeps the earliest reading on ties, e.g. counts [2, 3, 3] give index 1
     * and value 3; if every count is 0 it returns index 0, value 0, not marked. mark must be at
     * least as long as patternCounts.
     */
    public static CompareMax getMaxIndex(ArrayList<Integer> patternCounts, int[] mark) {
        int index = 0;
        boolean isFirst = false;
        int value = 0;
        for (int i = 0; i < patternCounts.size(); i++) {
            if (patternCounts.get(i) > value) {
                value = patternCounts.get(i);
                index = i;
                isFirst = mark[i] == 0 ? false : true;
            }
        }
        return new CompareMax(index, value, isFirst);
    }

    /**
     * Prepares the key for LIKE clauses that declare '/' as escape character. '/' is doubled first
     * so the slashes added afterwards are not doubled again, single quotes are doubled for the SQL
     * literal, and '%', '_' and the other listed characters get a '/' prefix. Example: 50%_a
     * becomes 50/%/_a.
     */
    public static String sqliteEscape(String keyWord) {
        keyWord = keyWord.replace("/", "//");
        keyWord = keyWord.replace("'", "''");
        keyWord = keyWord.replace("[", "/[");
        keyWord = keyWord.replace("]", "/]");
        keyWord = keyWord.replace("%", "/%");
        keyWord = keyWord.replace("&", "/&");
        keyWord = keyWord.replace("_", "/_");
        keyWord = keyWord.replace("(", "/(");
        keyWord = keyWord.replace(")", "/)");
        return keyWord;
    }

    /**
     * Orders with compareSearchedContact using the normal pinyin lists and lengths.
     */
    public static class SearchedContactsComparator implements Comparator<SimpleContact> {

        @Override
        public int compare(SimpleContact lhs, SimpleContact rhs) {
            return compareSearchedContact(lhs, rhs, false);
        }

    }

    /**
     * Ascending sortAdvanced; it runs after the pinyin sort to group entries by their category
     * while keeping their order inside each group.
     */
    public static class SearchedContactsAdvancedComparator implements Comparator<SimpleContact> {

        @Override
        public int compare(SimpleContact lhs, SimpleContact rhs) {
            return (lhs.getSortAdvanced() - rhs.getSortAdvanced());
        }

    }

    /**
     * Adds d to the list, expanded into one entry per non-null number when it has more than one
     * address. The first address reuses d itself, and later ones use copies made with fill; with
     * isListToContacts each copy's address list holds only its own number. Every entry gets that
     * number and its major flag.
     */
    public static void addMatchContact(ArrayList<SimpleContact> list, SimpleContact d,
            boolean isListToContacts) {
        if (d.getAddressCount() > 1) {
            for (int i = 0; i < d.getAddressCount(); i++) {
                if (d.getAddress(i).getValue() != null) {
                    PhoneKind phoneKind = d.getAddress(i);
                    boolean major = phoneKind.isMajor();
                    String value = phoneKind.getValue();
                    SimpleContact tmpSimpleContact = null;
                    if (i > 0) {
                        tmpSimpleContact = new SimpleContact();
                        tmpSimpleContact.setSearchTempContact(true);
                        tmpSimpleContact.fill(d);
                        if (isListToContacts) {
                            List<PhoneKind> al = new ArrayList<PhoneKind>();
                            al.add(d.getAddress(i));
                            tmpSimpleContact.setAddressList(al);
                        }
                    } else {
                        tmpSimpleContact = d;
                    }
                    tmpSimpleContact.setNumber(value);
                    tmpSimpleContact.setMajorNumber(major);
                    list.add(tmpSimpleContact);
                }
            }
        } else {
            // A contact with one or no address is added only when its number is non-empty.
            if (!TextUtils.isEmpty(d.getNumber())) {
                list.add(d);
            }
        }
    }

    /**
     * Orders name hits by the earlier name-match index when both have one, -1 meaning none, then
     * by the shorter name; a null name leaves the result as it is.
     */
    public static class NameMatchComparator implements Comparator<SimpleContact> {

        @Override
        public int compare(SimpleContact lhs, SimpleContact rhs) {
            int compareResult = 0;

            if (lhs.getNameMatchId() != -1 && rhs.getNameMatchId() != -1) {
                if (lhs.getNameMatchId() < rhs.getNameMatchId()) {
                    compareResult = -1;
                } else if (lhs.getNameMatchId() == rhs.getNameMatchId()) {
                    compareResult = 0;
                } else {
                    compareResult = 1;
                }
            }

            if (compareResult == 0 && lhs.getName() != null && rhs.getName() != null) {
                if (lhs.getName().length() < rhs.getName().length()) {
                    compareResult = -1;
                } else if (lhs.getName().length() == rhs.getName().length()) {
                    compareResult = 0;
                } else {
                    compareResult = 1;
                }
            }

            return compareResult;
        }
    }

    /**
     * 联系人号码排序：先按号码类型，再按搜索匹配结果
     */
    public static class ContactInfoComparator implements Comparator<SimpleContact> {

        @Override
        public int compare(SimpleContact lhs, SimpleContact rhs) {

            int compareResult = 0;
            // A higher numberType sorts first, since rhs minus lhs is used; ties go to
            // compareSearchedContact with the T9 lists and lengths.
            if (lhs.getNumberType() != rhs.getNumberType()) {
                compareResult = rhs.getNumberType() - lhs.getNumberType();
            }
            if (compareResult == 0) {
                compareResult = compareSearchedContact(lhs, rhs, true);
            }

            return compareResult;
        }

    }

    /**
     * Two entries of the same contact, sharing a positive raw id, put the major number first, and
     * d1 wins if both are major. Otherwise ContactAccessor.weightMap is looked up by number: an
     * entry with a weight precedes one without, and the higher weight comes first, e.g. 5 against
     * 2 gives -1.
     */
    private static int weightCompare(SearchedContact d1, SearchedContact d2) {
        int compareResult = -1;
        if (d1.getRawId() > 0 && d1.getRawId() == d2.getRawId()) {
            if (d1.isMajorNumber()) {
                return compareResult;
            }
            if (d2.isMajorNumber()) {
                return 1;
            }
        }
        
        Integer value1 = ContactAccessor.weightMap.get(d1.getNumber());
        Integer value2 = ContactAccessor.weightMap.get(d2.getNumber());
        if (value1 == null && value2 == null) {
            compareResult = 0;
        } else if (value1 == null && value2 != null) {
            compareResult = 1;
        } else if (value1 != null && value2 == null) {
            compareResult = -1;
        } else {
            compareResult = value1 < value2 ? 1 : (value1 == value2 ? 0 : -1);
        }

        return compareResult;
    }
}
