/*
 * Loads a catalogue of useful phone numbers from the data4.txt asset into static caches and serves
 * it by category, as a flat list, as SimpleContact entries, or filtered by a text pattern.
 * loadFavoriteToCache parses the asset into favoriteCache (category to item list) and
 * favoritenameandnumber (number to name). Every reader calls it lazily while favoriteCache is
 * null, so the first call to any loader triggers the parse. favContactCache is built once from
 * favoriteCache, and a later reload does not rebuild it.
 */
package com.chinamobile.contacts.im.utils;

import android.content.Context;
import android.telephony.PhoneNumberUtils;

import com.chinamobile.contacts.im.contacts.data.ContactAccessor;
import com.chinamobile.contacts.im.contacts.model.PinYin;
import com.chinamobile.contacts.im.contacts.model.SimpleContact;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UsefulPhoneUtils {

	/**
	 * One catalogue entry; title is the display name and number the number, both taken from a
	 * single name-number token.
	 */
	public static final class UsefulPhoneItemInfo {
		public String title;
		public String number;
	}

	/**
	 * Category title mapped to a List of UsefulPhoneItemInfo; it is a HashMap, so categories come
	 * out in no fixed order.
	 */
	private static Map favoriteCache;
	private static List favContactCache;
	/**
	 * Reverse lookup from number to name; public and shared, and each reload clears and refills
	 * this same instance.
	 */
	public static Map favoritenameandnumber;
	/**
	 * Never returns null, but the map stays empty until loadFavoriteToCache has run.
	 */
	public static Map getFavoritenameandnumber(){
		
		if(null==favoritenameandnumber){
			favoritenameandnumber=new HashMap();
		}
		return favoritenameandnumber;
	}
	/**
	 * 从asset里载入有用电话的数据
	 */
	public static synchronized void loadFavoriteToCache(Context context) {

		// Existing maps are cleared rather than replaced, so references already handed out see the
		// reloaded contents.
		if (null != favoriteCache) {
			favoriteCache.clear();
		} else {
			favoriteCache = new HashMap();
		}
		if (null != favoritenameandnumber) {
			favoritenameandnumber.clear();
		} else {
			favoritenameandnumber = new HashMap();
		}
		InputStream is = null;
		OutputStream os = null;
		try {
			is = context.getAssets().open("data4.txt");
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			os = new BufferedOutputStream(baos, IO_BUFFER_SIZE);
			copy(is, os);
			os.flush();
			byte[] buffer = baos.toByteArray();

			// Each line is read as category:items, and the greedy first group runs to the last
			// colon on the line; e.g. "Service:A-111 B-222" gives title Service and items "A-111
			// B-222".
			Pattern pType = Pattern.compile("^(.*):(.*)$", Pattern.MULTILINE);
			Pattern pItem = Pattern.compile("\\s");

			Matcher mType = pType.matcher(new String(buffer, "UTF-8"));
			while (mType.find()) {
				String title = mType.group(1);
				List list;
				// A category that appears on several lines gets a single list, appended to in file
				// order.
				if (!favoriteCache.containsKey(title)) {
					list = new ArrayList();
					favoriteCache.put(title, list);
				} else {
					list = (List) favoriteCache.get(title);
				}
				String items = mType.group(2);
				// Items are split on each whitespace character and each item on -, giving name
				// then number; every item must contain -, since nameAndNumber[1] is read
				// unconditionally.
				String[] phones = pItem.split(items);
				for (String phone : phones) {
					String[] nameAndNumber = phone.split("-");
					UsefulPhoneItemInfo info = new UsefulPhoneItemInfo();
					// A number listed twice keeps the name from its last occurrence.
					favoritenameandnumber.put(nameAndNumber[1], nameAndNumber[0]);
					info.title = nameAndNumber[0];
					info.number = nameAndNumber[1];
					list.add(info);
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (null != is) {
				try {
					is.close();
				} catch (IOException ioe) {
					ioe.printStackTrace();
				}
			}
			if (null != os) {
				try {
					os.close();
				} catch (IOException ioe) {
					ioe.printStackTrace();
				}
			}
		}
	}

	/**
	 * 加载所有的有用电话
	 */
	public static List loadAllUsefulPhoneItems(Context context) {
		// Concatenates every category's list; the entries are the cached objects themselves, not
		// copies.
		List list = new ArrayList();

		if (null == favoriteCache) {
			loadFavoriteToCache(context);
		}
		Iterator iter = favoriteCache.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry entities = (Map.Entry) iter.next();
			list.addAll((List) entities.getValue());
		}
		return list;
	}
	
	/**
	 * 将所有的有用电话转换为联系人
	 */
	
	public static synchronized List loadFavoriteContactInfo(Context context) {

		if (null == favoriteCache) {
			loadFavoriteToCache(context);
		}

		if (null == favContactCache) {

			// Runs only on the first build, since this whole block is skipped once favContactCache
			// exists.
			ContactAccessor.initT9Map();
			favContactCache = new ArrayList();

			Iterator iter = favoriteCache.entrySet().iterator();
			while (iter.hasNext()) {
				Map.Entry entities = (Map.Entry) iter.next();
				List<UsefulPhoneItemInfo> list = (List) entities.getValue();
				for (UsefulPhoneItemInfo usefulPhoneItemInfo : list) {
					SimpleContact conteact = new SimpleContact();
					conteact.setName(usefulPhoneItemInfo.title);
					conteact.setNumber(PhoneNumberUtils.formatNumber(usefulPhoneItemInfo.number));
					conteact.setPinyin(PinYin.buildPinYin(usefulPhoneItemInfo.title));
					conteact.setNumberType(-1);
					favContactCache.add(conteact);
				}
			}
		}

		return favContactCache;
	}

	/**
	 * 加载所有的有用电话
	 */
	public static List loadFavoriteItem(Context context) {
		// Gives the same result as loadAllUsefulPhoneItems: a new list of every cached item across
		// all categories.
		List list = new ArrayList();

		if (null == favoriteCache) {
			loadFavoriteToCache(context);
		}

		Iterator iter = favoriteCache.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry entities = (Map.Entry) iter.next();
			list.addAll((List) entities.getValue());
		}
		return list;
	}

	/**
	 * 获取指定分类下的有用电话条目数
	 */
	public static int finditemSizeByMapKey(Context context, String key) {
		
		if (null == favoriteCache) {
			loadFavoriteToCache(context);
		}

		// Unknown categories count as 0 rather than failing.
		List mlist = (List) favoriteCache.get(key);
		if (null != mlist) {
			return mlist.size();
		} else {
			return 0;
		}
	}
	
	/**
	 * 加载所有有用电话的分类
	 */
	public static List loadFavoriteType(Context context) {
		if (null == favoriteCache) {
			loadFavoriteToCache(context);
		}
		List list = new ArrayList();
		list.addAll(favoriteCache.keySet());
		return list;
	}

	/**
	 * 按分类获取有用电话条目
	 */
	public static List loadFavoriteItemByTitle(Context context, String title) {
		if (null == favoriteCache) {
			loadFavoriteToCache(context);
		}
		// Returns the cached list itself, or null for an unknown category; changing the returned
		// list changes the cache.
		return (List) favoriteCache.get(title);
	}

	/**
	 * 过滤有用号码项
	 */
	public static List filterUsefulPhone(List list, String srcCondition) {

		List filterList = new ArrayList();

		try {
			// The condition is compiled as a regex after sqliteEscape blanks several
			// metacharacters; characters it leaves, such as . or ^, still act as regex syntax. Any
			// failure, including a null list or condition, makes the catch return an empty list.
			Pattern p = Pattern.compile(sqliteEscape(srcCondition));

			for (int i = 0; i < list.size(); i++) {
				UsefulPhoneItemInfo info = (UsefulPhoneItemInfo) list.get(i);
				// Matching runs over the title followed directly by the number, so "Serv" matches
				// title Service and "111" matches number 111.
				String nameAndPhones = info.title + info.number;
				Matcher m = p.matcher(nameAndPhones);
				if (m.find()) {
					filterList.add(info);
				}
			}
		} catch (Exception e) {
			// 出错时返回空列表
			filterList = new ArrayList();
		}

		return filterList;
	}

	/**
	 * 将特殊字符替换为空格
	 */
	public static String sqliteEscape(String srcString) {
		// Replaces each of / ' [ ] % & _ ( ) ! ? * + with a space, e.g. "a(b)*" becomes "a b  "; a
		// null input throws NullPointerException.
		return srcString.replace("/", " ").replace("'", " ").replace("[", " ").replace("]", " ").replace("%", " ")
				.replace("&", " ").replace("_", " ").replace("(", " ").replace(")", " ").replace("!", " ")
				.replace("?", " ").replace("*", " ").replace("+", " ");
	}

	/**
	 * Buffer size for copy and for the BufferedOutputStream used while reading the asset.
	 */
	private static final int IO_BUFFER_SIZE = 4 * 1024;

	/**
	 * Reads to end of stream and leaves closing to the caller, as loadFavoriteToCache does in its
	 * finally.
	 */
	public static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] b = new byte[IO_BUFFER_SIZE];
		int read;
		while ((read = in.read(b)) != -1) {
			out.write(b, 0, read);
		}
	}

}
