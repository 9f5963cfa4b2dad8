package com.chinamobile.contacts.im.mms2.utils;

import android.annotation.TargetApi;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.Toast;

import com.raldara.ms.ui.BjApplication;
import com.chinamobile.contacts.im.contacts.model.Contact;
import com.chinamobile.contacts.im.mms2.data.Conversation;
import com.chinamobile.contacts.im.mms2.data.RecipientIdCache;
import android.provider.Telephony;
import com.chinamobile.contacts.im.ui.ICloudActivity;
import com.chinamobile.contacts.im.utils.ApplicationUtils;
import com.chinamobile.contacts.im.utils.LogUtils;
import com.chinamobile.contacts.im.utils.PhoneNumUtilsEx;
import com.google.android.mms.pdu.EncodedStringValue;
import com.google.android.mms.pdu.GenericPdu;
import com.google.android.mms.pdu.PduBody;
import com.google.android.mms.pdu.PduPart;
import com.google.android.mms.pdu.PduPersister;
import com.google.android.mms.util.SqliteWrapper;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Process-wide singleton holding message-screen state; obtain it through getInstance, which is
 * synchronized so only one instance is ever created.
 */
public class CommonTools {

	private static CommonTools instance;

	private static final HashMap MMS_AV = new HashMap();

	private final String[] MMS_POP = { "全部信息","未读信息", "群发信息", "通讯录好友", "陌生人", "信息收藏" };

	private volatile StringBuffer threads = new StringBuffer();

	private volatile StringBuffer msgIds = new StringBuffer();

	private volatile ArrayList mCollection = new ArrayList();

	private volatile boolean createMmsFrist = false; // 第一次创建新的彩信标识

	private volatile boolean firstComposeMessage = false; // 第一次进编辑界面

	private static String sLocalNumber;

	private final static int COLUMN_TYPE = 0;
	private final static int COLUMN_MMSC = 1;
	private final static int COLUMN_MMSPROXY = 2;
	private final static int COLUMN_MMSPORT = 3;
	private final static int COLUMN_ID = 4;

	private HashMap allunRead = new HashMap();
	private int all139Unread = -1;
	
	private static final String[] APN_PROJECTION = { Telephony.Carriers.TYPE, // 0
			Telephony.Carriers.MMSC, // 1
			Telephony.Carriers.MMSPROXY, // 2
			Telephony.Carriers.MMSPORT, // 3
			Telephony.Carriers._ID, // 4
	};

	private static long lastTime;
	static {
		MMS_AV.clear();
	}
	private Handler mHandler;

	private String TAG = "CommonTools";

	private CommonTools() {

	}

	public static synchronized CommonTools getInstance() {
		if (instance == null) {
			instance = new CommonTools();
		}
		return instance;
	}

	/**
	 * Calls PduPersister's non-public persist(GenericPdu, Uri, boolean, boolean, HashMap) by
	 * reflection; objs must match that order and arity. Any failure, including a missing method,
	 * yields null.
	 */
	public static Uri getUriMms(PduPersister persister, Object[] objs) {
		Uri uri = null;
		try {
			Method m = PduPersister.class.getDeclaredMethod("persist",
					new Class[] { GenericPdu.class, Uri.class, boolean.class,
							boolean.class, HashMap.class });
			m.setAccessible(true);
			uri = (Uri) m.invoke(persister, objs);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return uri;
	}

	/**
	 * True only when a thread with exactly these recipient ids exists; a null cursor or any query
	 * error is swallowed and reported as false.
	 */
	public static boolean isExistById(String recipient_ids, Context context) {
		ContentResolver resolver = context.getContentResolver();
		Cursor cursor = null;
		try {
			cursor = resolver.query(Conversation.sAllThreadsUri, null,
					Telephony.Threads.RECIPIENT_IDS + "=?",
					new String[] { recipient_ids }, null);
			int count = cursor.getCount();
			if (count > 0) {
				return true;
			}
		} catch (Exception e) {
		} finally {
			ApplicationUtils.closeCursor(cursor);
		}
		return false;
	}

	/**
	 * The line-1 number is cached on first read; a null result is not cached, so it is asked for
	 * again next time.
	 */
	public static String getLocalNumber() {
		if (sLocalNumber == null) {
			sLocalNumber = BjApplication.getInstance().getTelephonyManager()
					.getLine1Number();
		}
		return sLocalNumber;
	}

	/**
	 * Addresses containing '@' are never treated as the local number.
	 */
	public static boolean isLocalNumber(String number) {
		return ((number != null) && (number.indexOf('@') < 0) && PhoneNumUtilsEx
				.compare(number, getLocalNumber()));
	}

	private boolean isSpecialChar(char c) {
		switch (c) {
		case '*':
		case '%':
		case '$':
			return true;
		}
		return false;
	}

	public int getAll139UnreadCount() {
		return all139Unread;
	}

	public HashMap getAllUnRead() {
		return allunRead;
	}

	/**
	 * 添加APN的方式 ,默认APN不存在
	 * */
	public void setSystemApnConfig(Context context) {
		ContentValues values = getApnValues();
		ContentResolver resolver = context.getContentResolver();
		resolver.insert(Telephony.Carriers.CONTENT_URI, values);
	}

	/**
	 * 更新APN的方式 ,默认APN已经存在
	 * */
	private void updateSystemApnConfig(Context context, int id) {
		ContentValues values = getApnValues();
		ContentResolver resolver = context.getContentResolver();
		String where = Telephony.Carriers._ID + "=?";
		String[] selectionArgs = new String[1];
		selectionArgs[0] = String.valueOf(id);
		resolver.update(Telephony.Carriers.CONTENT_URI, values, where,
				selectionArgs);
	}

	public ContentValues getApnValues() {
		ContentValues cValues = new ContentValues();
		cValues.put(Telephony.Carriers.NAME, "中国移动彩信");
		cValues.put(Telephony.Carriers.APN,"cmwap");
		cValues.put(Telephony.Carriers.MMSPROXY, "10.0.0.172");
		cValues.put(Telephony.Carriers.MMSPORT, "80");
		cValues.put(Telephony.Carriers.MMSC,
				"http://mmsc.monternet.com");
		cValues.put(Telephony.Carriers.TYPE, "mms");
		cValues.put(Telephony.Carriers.MCC, "460");
		cValues.put(Telephony.Carriers.MNC, "00");
		cValues.put(Telephony.Carriers.NUMERIC, "46000");
		return cValues;
	}

	public ArrayList getCollection() {
		synchronized (mCollection) {
			return mCollection;
		}
	}

	public boolean getCreateMmsState() {
		return createMmsFrist;
	}

	public String[] getMmsGroups() {
		return MMS_POP;
	}

	/**
	 * Unlike getUriMms, setAccessible is not called before invoking persistPart; objs must be
	 * (PduPart, long, HashMap).
	 */
	public Uri getPart(PduPersister persister, Object[] objs) {
		Uri uri = null;
		try {
			Method m = PduPersister.class.getDeclaredMethod("persistPart",
					new Class[] { PduPart.class, long.class, HashMap.class });
			uri = (Uri) m.invoke(persister, objs);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return uri;
	}

	/**
	 * Looks up the message's thread and returns that conversation's recipients encoded for a PDU;
	 * returns null when the message row is absent or anything throws.
	 */
	public EncodedStringValue[] getPduTo(Uri uri, Context context) {
		long thread_id = 0L;
		Cursor c = null;
		try {
			long msg_id = ContentUris.parseId(uri);
			Uri urimms = Telephony.Mms.CONTENT_URI;
			ContentResolver res = context.getContentResolver();
			c = res.query(urimms, new String[] { "thread_id" }, "_id="
					+ msg_id, null, null);
			if (c != null) {
				if (c.moveToFirst()) {
					thread_id = c.getLong(0);
					Conversation conversation = Conversation.get(context,
							thread_id, true);
					String[] numbers = conversation.getRecipients().getNumbers(
							true);
					return EncodedStringValue
							.encodeStrings(numbers);
				}
			}
		} catch (Throwable t) {
			LogUtils.e(TAG, t.toString());
			return null;
		} finally {
			ApplicationUtils.closeCursor(c);
		}
		return null;
	}

	/**
	 * Maps the IMSI prefix to an operator code: 46000/46002 give 1, 46001 gives 2, 46003 gives 3.
	 * A null IMSI or any other prefix also gives 1.
	 */
	public int getSim(Context context) {
		String imsi = ((TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE))
				.getSubscriberId();
		if (imsi != null) {
			if (imsi.startsWith("46000") || imsi.startsWith("46002")) {
				return 1;
			} else if (imsi.startsWith("46001")) {
				return 2;
			} else if (imsi.startsWith("46003")) {
				return 3;
			}
		}
		return 1;
	}

	/**
	 * Re-decodes str as ISO-8859-1 bytes read as UTF-8 while isGarbled holds, at most i+1 times;
	 * e.g. i=0 allows one pass. A negative i returns null when str looks garbled, str otherwise.
	 */
	public String getStringOfGarbled(String str, int i) {
		String string = null;
		if (isGarbled(str) && i >= 0) {
			try {
				string = new String(str.getBytes("iso8859-1"), "utf-8");
				string = getStringOfGarbled(string,--i);
			} catch (UnsupportedEncodingException e) {
				return null;
			}
			
		}else{
			string = str;
		}
		return string;
	}

	/**
	 * Returns false when reflective updateParts cannot be found or throws; objs must be (Uri,
	 * PduBody, HashMap).
	 */
	public boolean getUpdatePart(PduPersister persister, Object[] objs) {
		try {
			Method m = PduPersister.class.getDeclaredMethod("updateParts",
					new Class[] { Uri.class, PduBody.class, HashMap.class });
			m.invoke(persister, objs);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * Spaces are stripped from the number before the MMS_AV lookup, so "138 0000" and "1380000"
	 * match the same entry.
	 */
	public boolean isCommonAvatar(Contact contact, ImageView avatarView) {
		boolean isCommon = false;
		if (contact != null) {
			String phone = contact.getNumber();
			if (phone != null) {
				phone = phone.replace(" ", "");
				if (MMS_AV.containsKey(phone)) {
					Integer avatar = (Integer) MMS_AV.get(phone);
					contact.getAvatar(avatarView, avatar);
					isCommon = true;
				}
			}
		}
		return isCommon;
	}

	/**
	 * Throws on a null cursor; true only when it is open and positioned on a row.
	 */
	public boolean isCursorValid(Cursor cursor) {
		if (cursor.isClosed() || cursor.isBeforeFirst()
				|| cursor.isAfterLast()) {
			return false;
		}
		return true;
	}

	@TargetApi(Build.VERSION_CODES.KITKAT)
	public boolean isDefaultApp(Context context) {
		return true;
	}

	/**
	 * Throttle: true if called again within millis of the last recorded time. lastTime is only
	 * updated on a false result, so repeated fast calls keep measuring from the first one. A clock
	 * moved backwards gives a negative difference and resets.
	 */
	public boolean isFastTime(long millis) {
		long currentTime = System.currentTimeMillis();
		long timeDiffMillis = currentTime - lastTime;
		if (0 <= timeDiffMillis && timeDiffMillis <= millis) {
			return true;
		} else {
			lastTime = currentTime;
			return false;
		}
	}

	/**
	 * Strips only a leading "+86" or "12520" prefix; occurrences elsewhere are kept.
	 */
	public String isFilter(String mobile) {
		return Pattern.compile("^((\\+86)|(12520))").matcher(mobile)
				.replaceAll("");
	}

	public boolean isFirstComposeMessage() {
		return firstComposeMessage;
	}

	/**
	 * 当前只针对英文字符
	 */
	public boolean isGarbled(String str) {
		char[] strs = str.toCharArray();
		int unknow = 0;
		for (char c : strs) {
			if (c == '?') {
				unknow++;
			}
		}
		// Multiplying by zero makes any single '?' mark the string garbled, so the '?' byte check
		// below only sees strings without '?'.
		if (unknow > strs.length * 0) {
			return true;
		}

		int normalSum = 0;
		int garbledSum = 0;
		try {
			// Characters outside ISO-8859-1 encode as '?', and bytes >= 0x80 are negative as Java
			// bytes, which counts them as garbled.
			byte[] bytes = str.getBytes("iso8859-1");
			for (int i = 0, len = bytes.length; i < len; i++) {
				byte b = bytes[i];
				if (b == 0x3f) {// 如果遇到?当成正常字符处理
					return false;
				} else if (b >= 0) {// Ascll码为非负数为正常英文字，此处不考虑全角英文
					normalSum++;
				} else if (b < 0) {// 为负数为乱码
					garbledSum++;
				}
			}
			if (normalSum == bytes.length) {// 都为正常英文字时
				return false;
			}
		} catch (UnsupportedEncodingException e) {
			LogUtils.d(TAG, e.getMessage());
		}
		return true;
	}

	/**
	 * 判断一个文件list当中是否存在制定子文件名
	 * */
	public boolean isRightType(List mList, String fileName) {
		int len = mList.size();
		for (int i = 0; i < len; i++) {
			String uri = (String) mList.get(i);
			String dFileName = uri.substring(uri.lastIndexOf("/") + 1,
					uri.length());
			if (fileName.equals(dFileName)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * SD卡读写状态
	 * 
	 * @return
	 */
	public boolean isSDIsVia() {
		String sdStatus = Environment.getExternalStorageState();
		return sdStatus.equals(android.os.Environment.MEDIA_MOUNTED);
	}

	public boolean isSDK17() {
		String model = ApplicationUtils.getMobileModel();
		return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
				&& !model.equals("HS-T970") && !model.equals("ZTE U988S")
				&& !model.equals("HS-T959") && !model.equals("M701");
	}

	/**
	 * The list argument is ignored; a copy of RecipientIdCache.m139ThreadsList is used so the
	 * shared list is not iterated directly.
	 */
	public int loadAll139UnReadCount(ArrayList list, Context context) {
		all139Unread = loadAllUnReadCount(new ArrayList(
				RecipientIdCache.m139ThreadsList), context);
		return all139Unread;
	}

	public int loadAllUnReadCount(ArrayList list, Context context) {
		return -1;
	}

	public void loadUnreadAll(Context context) {
		all139Unread = -1;
		loadAll139UnReadCount(
				new ArrayList(RecipientIdCache.m139ThreadsList), context);
	}

	public String moveFxNum(String num) {
		num = moveSpace(num);
		num = PhoneNumUtilsEx.getMinMatchNumber(num);
		return num;
	}

	public String moveSpace(String num) {
		return num.replaceAll(" ", "");
	}

	/**
	 * Thread ids are boxed to Long, so contains keeps the collection free of duplicates.
	 */
	public void putCollection(long thread_id) {
		synchronized (mCollection) {
			if (!mCollection.contains(thread_id)) {
				mCollection.add(thread_id);
			}
		}
	}

	/**
	 * Ids accumulate as a comma-terminated list, e.g. 3 then 7 gives "3,7,".
	 */
	public void putMmsThreads(long threadId) {
		synchronized (threads) {
			threads.append(threadId + ",");
		}
	}

	public void putMsgId(int msgId) {
		synchronized (msgIds) {
			msgIds.append(msgId + ",");
		}
	}

	/**
	 * 弹出Toast显示
	 * 
	 * @param context
	 * @param text
	 */
	public void Toast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_LONG).show();
	}

	/**
	 * Numbers or names starting with '*', '%' or '$' are rejected first; otherwise the name must
	 * look like an email or phone number, or the number must be the local one.
	 */
	public boolean canAddToContacts(Contact contact) {
		final String name = contact.getName();
		if (!TextUtils.isEmpty(contact.getNumber())) {
			if (isSpecialChar(contact.getNumber().charAt(0))) {
				return false;
			}
		}
		if (!TextUtils.isEmpty(name)) {
			if (isSpecialChar(name.charAt(0))) {
				return false;
			}
		}
		return Telephony.Mms.isEmailAddress(name)
				|| Telephony.Mms.isPhoneNumber(name)
				|| isLocalNumber(contact.getNumber());
	}

	public void clearCollection() {
		synchronized (mCollection) {
			mCollection.clear();
		}
	}

	public void clearMmsThreads() {
		synchronized (threads) {
			threads.setLength(0);
		}
	}

	public void clearMsgId() {
		synchronized (msgIds) {
			msgIds.setLength(0);
		}
	}

	// 创建一个Handler信息
	public Handler createHandler(Handler handler) {
		if (handler == null) {
			if (Looper.myLooper() == null) {
				handler = new Handler(Looper.getMainLooper());
			} else {
				handler = new Handler();
			}
		}
		return handler;
	}

	// 如果当前没有彩信APN则添加
	public int createOrUpdateMmsApnConfig(Context context) {
		Uri apnUri = Telephony.Carriers.CONTENT_URI;
		int flush = 0;
		Cursor cursor = SqliteWrapper.query(context,
				context.getContentResolver(), apnUri, null, null,
				null, null);
		while (cursor != null && cursor.moveToNext()) {
			int current = cursor.getInt(cursor
					.getColumnIndex(Telephony.Carriers.CURRENT));
			// A null TYPE on a current row throws here.
			if (current != 0 && cursor.getString(cursor
					.getColumnIndex(Telephony.Carriers.TYPE)).equals("mms")) {// 当前的APN有可能不是彩信APN
				for (int i = 0; i < cursor.getColumnNames().length; i++) {
					String t = cursor.getColumnNames()[i];
					LogUtils.e(
							TAG,
							t
									+ ":"
									+ cursor.getString(cursor
											.getColumnIndex(cursor
													.getColumnNames()[i])));
				}
				LogUtils.e(TAG, "-----------------------------");
				flush = 1;
				cursor.close();
				return flush;
			}
		}
		if (cursor != null) {
			cursor.close();
		}
		setSystemApnConfig(context);
		return flush;
	}

	public Bitmap createVideoThumbnail(Context context, Uri uri) {
		Bitmap bitmap = null;
		long id = ContentUris.parseId(uri);
		ContentResolver cr = context.getContentResolver();
		try {
			bitmap = MediaStore.Video.Thumbnails.getThumbnail(cr, id,
					MediaStore.Video.Thumbnails.MINI_KIND, null);
		} catch (Exception e) {
			e.printStackTrace();
			LogUtils.e(TAG, "OH,no,can't createVideoThumbnail.please check here!!~~~~");
		}
		return bitmap;
	}

	public void destoryIcloudActionMode(Context context) {
		if (context instanceof ICloudActivity) {
		}
	}

	public void refreshMmsData(boolean refresh, Context context) {
		mHandler = createHandler(mHandler);
		String model = ApplicationUtils.getMobileModel();

		if (model.equals("K-Touch S5t")) {
		} else if (model.equals("ZTE U889")) {
		} else if (model.equals("K-Touch T91")) {
		}
	}

	public void setCreateMmsState(boolean value) {
		createMmsFrist = value;
	}

	public void setFirstComposeMessage(boolean value) {
		firstComposeMessage = value;
	}

	public void setSimCardForMsg(ContentValues values) {
	}

}
