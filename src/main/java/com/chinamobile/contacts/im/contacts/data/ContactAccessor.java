/*
 * Gives the app one shared gateway to the Android contacts, call log, SIM and messaging providers:
 * a process-wide singleton, created by reflection in init, whose concrete subclass supplies the
 * abstract group and contact operations while this base class implements the queries and batch
 * writes that do not vary. Most instance methods read the static mContext set by init, so init
 * (directly or through getInstance) must run before them. Call-log loading feeds the
 * frequent-contact lists: loadCallLogs builds one CallerInfoQuery per number and refills the
 * static weightMap, LoadPeopleUsuallySend turns the result into the usuallyContacts field, and
 * getComContacts ranks six days of calls by weighted count. Writes go through
 * ContentProviderOperation batches that insert a raw contact first and attach data rows to it by
 * back reference. Most provider failures are caught and come back as 0, -1, null or an empty
 * result instead of an exception.
 */
package com.chinamobile.contacts.im.contacts.data;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.PendingIntent;
import android.content.ContentProviderOperation;
import android.content.ContentProviderOperation.Builder;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.provider.CallLog;
import android.provider.Contacts;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds;
import android.provider.ContactsContract.CommonDataKinds.GroupMembership;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.Groups;
import android.provider.ContactsContract.PhoneLookup;
import android.provider.ContactsContract.RawContacts;
import android.telephony.PhoneNumberUtils;
import android.telephony.SmsManager;
import android.text.TextUtils;

import com.raldara.ms.ui.BjApplication;
import com.chinamobile.contacts.im.call.model.CallerInfoQuery;
import com.chinamobile.contacts.im.config.ContactsSP;
import com.chinamobile.contacts.im.contacts.model.BaseContact;
import com.chinamobile.contacts.im.contacts.model.CapacityContact;
import com.chinamobile.contacts.im.contacts.model.Contact;
import com.chinamobile.contacts.im.contacts.model.DetailContact;
import com.chinamobile.contacts.im.contacts.model.GroupKind;
import com.chinamobile.contacts.im.contacts.model.PinYin;
import com.chinamobile.contacts.im.contacts.model.PrefixPhoneNumber;
import com.chinamobile.contacts.im.contacts.model.RawContact;
import com.chinamobile.contacts.im.contacts.model.SimpleContact;
import com.chinamobile.contacts.im.contacts.utils.GroupUtils;
import com.chinamobile.contacts.im.mms2.data.UsuallyContact;
import com.chinamobile.contacts.im.utils.ApplicationUtils;
import com.chinamobile.contacts.im.utils.LogUtils;
import com.chinamobile.contacts.im.utils.PhoneNumUtilsEx;
import com.chinamobile.icloud.im.sync.model.ComingCallShowKind;
import com.chinamobile.icloud.im.sync.model.DataKind;
import com.chinamobile.icloud.im.sync.model.EmailKind;
import com.chinamobile.icloud.im.sync.model.EventKind;
import com.chinamobile.icloud.im.sync.model.ImKind;
import com.chinamobile.icloud.im.sync.model.NoteKind;
import com.chinamobile.icloud.im.sync.model.OrganizationKind;
import com.chinamobile.icloud.im.sync.model.PhoneKind;
import com.chinamobile.icloud.im.sync.model.StructuredPostalKind;
import com.chinamobile.icloud.im.sync.model.WebsiteKind;

import java.io.ByteArrayOutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Abstract base of the accessor singleton; subclasses supply the abstract group, membership,
 * phone, email and detail queries, and everything else here is shared. Instances are only created
 * reflectively by init, so a subclass needs a public no-argument constructor.
 */
public abstract class ContactAccessor {
	/**
	 * Assigned on every init call, even when the singleton already exists, so a later init swaps
	 * the context for every instance. Static, so the subclass and the static helpers all read the
	 * same value.
	 */
	protected static Context mContext;
	private static final String TAG = ContactAccessor.class.getSimpleName();
	private static final boolean DEBUG = false;

	/**
	 * Created once by init and reused afterwards; getInstance falls back to the application
	 * context from BjApplication when init has not been called yet.
	 */
	private static ContactAccessor sInstance;
	public static final int CONTACT_ID_COLUMN = 0;
	//联系人name
	public static final int CONTACT_NAME_COLUMN = 2;
	//raw_id
	public static final int RAW_CONTACT_ID_COLUMN = 1;
	public static final String CONTACT_DEFAULT_SORT = "display_name COLLATE LOCALIZED ASC";
	
	
	
    /**
     * The column order here defines the *_COLUMN_INDEX constants below; adding or reordering a
     * column means shifting those indexes to match.
     */
    static final String[] CALL_LOG_PROJECTION = new String[] {
        CallLog.Calls._ID,
        CallLog.Calls.NUMBER,
        CallLog.Calls.DATE,
        CallLog.Calls.DURATION,
        CallLog.Calls.TYPE,
        CallLog.Calls.CACHED_NAME,
        CallLog.Calls.CACHED_NUMBER_TYPE,
        CallLog.Calls.CACHED_NUMBER_LABEL,
    };
    
    static final int ID_COLUMN_INDEX = 0;
    static final int NUMBER_COLUMN_INDEX = 1;
    static final int DATE_COLUMN_INDEX = 2;
    static final int DURATION_COLUMN_INDEX = 3;
    static final int CALL_TYPE_COLUMN_INDEX = 4;
    static final int CALLER_NAME_COLUMN_INDEX = 5;
    static final int CALLER_NUMBERTYPE_COLUMN_INDEX = 6;
    static final int CALLER_NUMBERLABEL_COLUMN_INDEX = 7;
    
   /**
    * Per-number call weight, rebuilt by loadCallLogs(Context,int): cleared at its start, then 1
    * for each incoming, missed or other call and 2 for each outgoing call. Static, so every
    * instance and caller shares this one map.
    */
   public static final HashMap<String, Integer> weightMap = new HashMap<String, Integer>();
	 
	 /**
	  * SQL fragments that exclude SIM-backed rows by a name containing "sim"; getAccountType tries
	  * the three column variants in the order HTC_SIM, SUM_SIM, DEFAULT_SIM and keeps the first
	  * one the provider accepts.
	  */
	 public static String NOT_SIM =   "not like '%sim%'";
	 public static String HTC_SIM = "ext_account_Type " + NOT_SIM;
	 public static String SUM_SIM = "link_type1 " + NOT_SIM;
	 public static String DEFAULT_SIM = "account_type is null or account_type " + NOT_SIM;
	 
	 /**
	  * Dial prefixes stripped by getExsitsPrefixPhoneLength and prepended by
	  * queryForRawContactsIdByPhone; the check order matters there because the first prefix that
	  * matches wins.
	  */
	 public static final String PHONE_PREFIX1 = "+86";
		public static final String PHONE_PREFIX2 = "12593";
		public static final String PHONE_PREFIX3 = "17951";
    
    public static final Uri PHONES_WITH_PRESENCE_URI = Data.CONTENT_URI;
    /**
     * Lookup results built from this projection are read back by position: index 0 is the contact
     * id, 1 the raw contact id and 2 the display name, so reordering the array breaks every
     * getContactInfoForPhoneNumber variant.
     */
    public static final String[] CALLER_ID_PROJECTION = new String[] {
          Phone.CONTACT_ID, 
          Phone.RAW_CONTACT_ID,
          Phone.DISPLAY_NAME,
          Phone.NUMBER,
    };
    
    /**
     * Starts with the phone column and a placeholder followed by a closing parenthesis rather than
     * a complete condition; in this file it is only handed to
     * PhoneNumUtilsEx.getItemListByPhoneNumber together with the number as its single argument.
     */
    public static final String CALLER_ID_SELECTION = "data1,?) AND mimetype='vnd.android.cursor.item/phone_v2'";
    

     /**
      * Static list replaced wholesale by LoadPeopleUsuallyCall with the full, sorted result of
      * loadCallLogs, so it reflects the most recent frequent-contact load from any instance.
      */
     static public List callerInfoQueries= new ArrayList();
    private static final String DATA1 = Data.DATA1;
     public final HashMap mUnreadCountMap = new HashMap();
     
     protected Comparator contactComparator = new ContactNameComparator(this);
  	
  	/**
  	 * Lazy accessor: when no instance exists yet it initialises with the application context, then
  	 * returns the shared instance.
  	 */
  	public static ContactAccessor getInstance() {
  		if (sInstance == null) {
  			init(BjApplication.getAppContext());
  		}
  		return sInstance;
  	}
  	
  	/**
  	 * Chooses the concrete accessor by class name and instantiates it reflectively; any failure,
  	 * such as a missing class or a constructor that throws, is rethrown as IllegalStateException.
  	 * Example: when isOphone is true and Build.VERSION.SDK parses to 7, the first class name is
  	 * used; with 8 or any device where isOphone is false, ContactAccessorSdk5 is used.
  	 */
  	public static void init(Context context) {
  		mContext = context;
  		if (sInstance == null) {
  			int sdkVersion = Integer.parseInt(Build.VERSION.SDK);
  			String className;
  			if (ApplicationUtils.isOphone()) {
  				className = sdkVersion <= 7 ? "com.chinamobile.contacts.im.data.ContactAccessorSdkOPhone"
  						: "com.chinamobile.contacts.im.contacts.data.ContactAccessorSdk5";
  			} else {
  				className = "com.chinamobile.contacts.im.contacts.data.ContactAccessorSdk5";
  			}
  			try {
  				sInstance = (ContactAccessor) Class.forName(className).asSubclass(ContactAccessor.class).newInstance();
  			} catch (Exception e) {
  				throw new IllegalStateException(e);
  			}
  		}
  	}
  	
  	/**
  	 * Returns the id of the newest call-log row whose type is 1, 3 or 5, or -1 when the query
  	 * yields no cursor or no rows; the cursor is closed in every path by the finally block.
  	 */
  	public static long getLastIncomingTypeCallId(final Context cxt) {
		Cursor c = null;
		try {
				String WHERE = "type = 1 OR type = 5 OR type = 3";
				// LIMIT 1 is carried inside the sort order string, so the provider returns only
				// the row with the highest id.
				String ORDER_BY = CallLog.Calls._ID + " DESC LIMIT 1";
				c = cxt.getContentResolver().query(CallLog.Calls.CONTENT_URI, new String[] { CallLog.Calls._ID }, WHERE, null,
						ORDER_BY);
			if (c == null) {
				return -1;
			}
			if (!c.moveToFirst()) {
				return -1;
			}

			return c.getLong(0);
		} finally {
			if (c != null) {
				c.close();
			}
		}
	}

	/**
	 * Always returns -1 without querying or updating anything.
	 */
	public static int  updateLastIncomingTypeCallType(final Context cxt) {
	        return -1;
	}

  	protected Comparator callLogComparator = new CallLogDateComparator(this);
  	
  	
	protected Uri contactUri;
	
	
	/**
	 * Cleared and refilled by LoadPeopleUsuallySend, which returns this same list, so a caller
	 * that keeps the returned reference sees it change on the next load.
	 */
	public ArrayList usuallyContacts = new ArrayList();
	
	
	
	/**
	 * Collects up to eight distinct local contacts from the call log, newest order as produced by
	 * loadCallLogs. Each accepted entry is keyed by the number's minimum-match form, and the
	 * caller's setAccess collects those keys so the same contact reached through differently
	 * formatted numbers is only added once.
	 */
	private HashMap LoadPeopleUsuallyCall(HashSet setAccess)
	  {
	    HashMap contactMap = new HashMap();
	    //获取通话记录
	    callerInfoQueries = loadCallLogs(mContext, -1);
	    
	    int index=0,cnt=0;
	    //循环，最多取8个
	    while(index<callerInfoQueries.size()&& cnt!=8)
	    {
	    	//得到通话记录信息
	    	CallerInfoQuery callerInfo = (CallerInfoQuery)callerInfoQueries.get(index);
	    	//得到电话联系人的号码
	    	String number = callerInfo.getContact().getNumber();
	    	//判断逻辑
	    	if(!TextUtils.isEmpty(callerInfo.getContact().getName()) && !TextUtils.isEmpty(number))
	    	{
	    		Contact contact = Contact.get(number);
	    		if(contact.isLocalContact())//如果是本地联系人
	    		{
	    			LogUtils.d(TAG, "nn:"+number);
	    			// Spaces are removed before computing the minimum-match key, so "138 0000
	    			// 0000" and "13800000000" produce the same key.
	    			String minNumber = PhoneNumUtilsEx.getMinMatchNumber(number.replaceAll(" ", ""));
	    			//将联系人号码放进集合，如果成功放进去，即该集合中原来没有此号码
    				if(setAccess.add(minNumber))
    				{
    					UsuallyContact usuallyContact = new UsuallyContact();
    					usuallyContact.setContact(contact);
    					usuallyContact.setDate(callerInfo.getDate());
    					contactMap.put(minNumber, usuallyContact);
    					cnt++;
    				}
	    		}
	    	}
	    	index++;
	    }
	    return contactMap;
	  }
	private Comparator mComparator = new UsuallyContactDateComparator(this);
	/**
	 * Builds the frequent-contact list: gathers up to eight entries from LoadPeopleUsuallyCall,
	 * sorts the map entries with mComparator, then copies the sorted values into usuallyContacts
	 * and returns that field.
	 */
	public List LoadPeopleUsuallySend() {
		/**
		 * 记录常用联系人
		 */
		HashMap contactMap = new HashMap();
		HashSet setAccess = new HashSet();
		contactMap.clear();
    synchronized (contactMap){
	    contactMap.putAll(LoadPeopleUsuallyCall(setAccess));
	  }
    // Sorting operates on Map.Entry objects, so mComparator receives entries rather than
    // UsuallyContact values.
    List contactList = new ArrayList(contactMap.entrySet());
     Collections.sort(contactList,mComparator);    
     usuallyContacts.clear();    
      for (int i = 0; i < contactList.size(); i++)
      {	
        Map.Entry<String, UsuallyContact> mapentry = (Map.Entry)contactList.get(i);
        usuallyContacts.add(mapentry.getValue());
      }
      return usuallyContacts;
	}
	
    /**
     * Inserts one group-membership data row per raw contact id, taken from the end of a copy of
     * the list so the caller's list is untouched. Elements must be Integer, since each is unboxed
     * as one. The returned count is the number of operations queued, not the number the provider
     * applied, because batch failures are swallowed. An empty list queues nothing and returns 0.
     */
    public int addContactsIntoGroup(int groupId, List contactRawIdList) {
    	int result = 0;
    	List<Integer> temRawIdList = new ArrayList<Integer>(contactRawIdList);
    	ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
    	try{
    		int operationCount = 0;
    		while (temRawIdList.size() != 0) {
    			// Add the operation to put the raw contact into the group
    			int contactId = temRawIdList.remove(temRawIdList.size()  -1);
    			ContentProviderOperation.Builder builder;
    			builder = ContentProviderOperation.newInsert(Data.CONTENT_URI);
    			ContentValues values = new ContentValues();
    			values.put(Data.MIMETYPE, GroupMembership.CONTENT_ITEM_TYPE);
    			values.put(GroupMembership.RAW_CONTACT_ID, contactId);
    			values.put(GroupMembership.GROUP_ROW_ID, groupId);
    			builder.withValues(values);
    			operations.add(builder.build());
    			
    			// Batching trace: the counter is checked before it is incremented, so the first
    			// flush happens when the 401st operation is added, then the counter restarts at 0
    			// and the next full batch again holds 401. Whatever remains is flushed when the
    			// copy becomes empty; if the last item lands exactly on a full batch, the first
    			// branch flushes it instead.
    			if(operationCount == 400){
    				try {
    					mContext.getContentResolver().applyBatch(ContactsContract.AUTHORITY, operations);
    				} catch (Exception e) {
    				}
    				operations.clear();
    				operationCount = 0;
    			} else if(temRawIdList.size() == 0){
    				try {
    					mContext.getContentResolver().applyBatch(ContactsContract.AUTHORITY, operations);
    				} catch (Exception e) {
    				}
    			} else {
    				operationCount++;
    			}
    			result++;
    		}
    	} catch (Exception e) {
			e.printStackTrace();
		}finally{
    		operations.clear();
    	}
    	return result;
    }

	/**
	 * Reports whether any display name occurs more than once among the people rows and, for at
	 * least one such name, a matching raw contact id can be found. Names are seen in sorted order;
	 * the first occurrence goes into contactIdSet and every repeat puts the name into nameSet. The
	 * duplicates map is built in full but only its size is used for the result.
	 */
	public boolean checkDuplicateContacts(ContentResolver contentResolver) {
		long start = System.currentTimeMillis();
		// 本地存在的联系人名字列表
		Cursor contactCursor = contentResolver.query(Contacts.People.CONTENT_URI,
				new String[] { Contacts.People._ID, Contacts.People.DISPLAY_NAME }, null,
				null, "display_name COLLATE LOCALIZED ASC");
		HashSet contactIdSet = new HashSet();// names already seen
		HashSet nameSet = new HashSet();// duplicated contact names
		if (contactCursor != null && contactCursor.moveToFirst()) {
			int nameColumn = contactCursor
					.getColumnIndex(Contacts.People.DISPLAY_NAME);
			do {
				String name = contactCursor.getString(nameColumn);
				// Example: names A, B, A yield contactIdSet {A, B} and nameSet {A}, so only A is
				// looked up again below.
				if (!contactIdSet.add(name)) {
					nameSet.add(name);
				}
			} while (contactCursor.moveToNext());
			contactCursor.close();
		}

		HashMap dupContacts = new HashMap();
		Iterator nameIter = nameSet.iterator();
		while (nameIter.hasNext()) {
			String name = (String) nameIter.next();
			List contactIds = queryContactIdsByName(contentResolver, name);// 查找指定名字联系人id
			List contacts = new ArrayList();
			int size = contactIds != null ? contactIds.size() : 0;
			for (int i = 0; i < size; i++) {
				long contactId = ((Long) (contactIds.get(i))).longValue();
				// Contacts whose id yields -1 here are dropped, so a name can end with no entries
				// and then adds nothing to dupContacts.
				long rawContactId = queryForRawContactId(contentResolver,
						contactId);
				if (rawContactId != -1) {
					RawContact contact = getRawContact(contentResolver,
							rawContactId);
					contact.setContactId(contactId);
					contacts.add(contact);
				}
			}
			if (!contacts.isEmpty()) {
				dupContacts.put(name, contacts);
			}
		}
		long t = System.currentTimeMillis() - start;
		LogUtils.d(TAG, "getContacts:" + t + "ms");

		return dupContacts.size() > 0;
	}
    
    public void closeCursor(Cursor cursor)
    {
    	ApplicationUtils.closeCursor(cursor);
    }
    
    public abstract int createNewGroup(String groupName);
    
    /**
     * Waits one second on the calling thread, then removes the newest call-log row matching the
     * number through PhoneNumUtilsEx. When no row matches, the id stays 0 and the delete targets
     * _id 0. Provider errors are logged; an interrupt during the sleep propagates to the caller.
     */
    public void delete(String phoneNumber) throws java.lang.InterruptedException
    {
    	Thread.sleep(1000l);
    	try {
    			ArrayList dates = null;
    			dates = PhoneNumUtilsEx.getItemListByPhoneNumber(mContext.getContentResolver(), 
    					CallLog.Calls.CONTENT_URI, new String[] { "_id", "number"}, "number,?)", new String[]{phoneNumber}, 
    					"date DESC", phoneNumber, "number", new String[]{"_id","number" }, new int[]{1, 0});
    			int contactId =0;
    			if(dates != null && dates.size()>0){
    				ArrayList date = (ArrayList)dates.get(0);
    				Integer cid = (Integer) date.get(0);
    				contactId = cid.intValue();
    			}
		        mContext.getContentResolver().delete(CallLog.Calls.CONTENT_URI, CallLog.Calls._ID
		                + " = ?", new String[] { String.valueOf(contactId) });
        } catch (Exception e) {
            LogUtils.e(TAG, e.toString());
        }
    }
    
    /**
     * Deletes every call-log row whose number equals the given string exactly, one delete per row
     * id; query and delete failures are ignored row by row, so one failed delete does not stop the
     * rest.
     */
    public static void deleteById(Context context, String phone)
    {
		// 删除本地通话记录
		Cursor cc = null;
		try {
			cc = context.getContentResolver().query(
					CallLog.Calls.CONTENT_URI,
					  new String[] {"_id" }, "number=?", new String[]{phone}, null);
		} catch (Exception e) {

		}
		if (cc != null && cc.moveToFirst()) {
			do {
				int id = cc.getInt(0);
				try {
					context.getContentResolver().delete(
							CallLog.Calls.CONTENT_URI,
							CallLog.Calls._ID + "=?", new String[]{"" + id });
				} catch (Exception e) {

				}
			} while (cc.moveToNext());
			cc.close();
		}
	}
    /**
     * Delegates matching and deletion to PhoneNumUtilsEx with the number column and the number;
     * any exception is discarded.
     */
    public static void deleteByNumber(Context context, String phoneNumber)
    {
    	try{
    	PhoneNumUtilsEx.delItemByPhoneNumber(context.getContentResolver(), CallLog.Calls.CONTENT_URI, "number,?)",
    			new String[]{phoneNumber}, "number", phoneNumber);
    	} catch(Exception e){}
    }
    /**
     * 删除联系人
     * 
     * @param contactRawIdList
     * @return 删除的联系人数目
     */
    public abstract int deleteContacts(List contactRawIdList);
    
    public abstract int deleteContactsFromGroup(int groupId, List contactRawIdList);
    
    /**
     * Finds groups that no group-membership data row refers to, or whose group_visible flag is 0,
     * and deletes each through deleteGroup. The raw SQL subquery relies on the provider's internal
     * data and mimetypes tables; if the query throws, nothing is deleted.
     */
    public void deleteEmptyGroup() {
    	Cursor c = null;
    	try {
    		c = mContext.getContentResolver().query(Groups.CONTENT_URI, new String[] { Groups._ID }, "  _id not  in(select data1 from data left join mimetypes where mimetypes._id = mimetype_id   and mimetypes.mimetype = 'vnd.android.cursor.item/group_membership' )   or  group_visible = 0", null , null);
    	} catch (Exception e) {
		}
    	
    	if(c != null && c.moveToFirst()){
    		do {
    			int id = c.getInt(c.getColumnIndexOrThrow(Groups._ID));
    			LogUtils.d(TAG, "删除了分组iD=" + id);
    			deleteGroup(id);
    		} while (c.moveToNext());
    	}
    	closeCursor(c);
    }
    
    /**
     * Deletes one group by id with caller_is_syncadapter set, which under ContactsContract removes
     * the row outright instead of only flagging it deleted. Returns the provider's row count, or 0
     * when the delete throws.
     */
    public int deleteGroup(int groupId) {
    		int result = 0;
    		Uri uri;
    		try{
    			uri = ContentUris.withAppendedId(Groups.CONTENT_URI, groupId)
    					.buildUpon()
    					.appendQueryParameter("caller_is_syncadapter", "true")
    					.build();
    		} catch(Exception e){
    			e.printStackTrace();
    			return result;
    		}
    			
    		try {
    			result = mContext.getContentResolver().delete(uri, null, null);
    		} catch (Exception e) {
    		}
    		return result;
	}
    
    /**
     * Renames a group by updating its title; returns the number of rows changed, or 0 when the
     * update throws.
     */
    public int editGroupName(int groupId, String newGroupName) {
    		Uri uri = ContentUris.withAppendedId(Groups.CONTENT_URI, groupId);
    		ContentValues values = new ContentValues();
    		values.put(Groups.TITLE, newGroupName);
    		int result = 0;
    		try {
    			result = mContext.getContentResolver().update(uri, values, null, null);
    		} catch (Exception e) {
    		}
    		return result;
	}
    
    public abstract Map isExistContactsInGroup(int groupId, List contactRawIdList);

    /**
     * Fills the lists of a DetailContact from the data rows whose raw contact id equals
     * contact.getContactId(). DATA1 holds each row's main value and DATA2 its type label, read as
     * an int; the remaining columns vary by mimetype. Any exception stops filling silently,
     * leaving whatever was added so far.
     */
    public void fillDetailContact(DetailContact contact) {
    	Uri uri = Data.CONTENT_URI;
    	Cursor c = null;
    	try {
    		c = mContext.getContentResolver().query(uri, null, Data.RAW_CONTACT_ID + "=?", new String[] {String.valueOf(contact.getContactId()) }, null);
    		if (c != null && c.moveToFirst()) {
    			int typeColumn = c.getColumnIndex(Data.MIMETYPE);
    			int valueColumn = c.getColumnIndex(Data.DATA1);
    			int labelColumn = c.getColumnIndex(Data.DATA2);
    			do {
    				String type = c.getString(typeColumn);
    				// Rows whose mimetype matches none of the branches, such as names and phones,
    				// are skipped.
    				if (type.equals(CommonDataKinds.Email.CONTENT_ITEM_TYPE)) {
    					int labelFlag = c.getInt(labelColumn);
    					String address = c.getString(valueColumn);
    					EmailKind email = new EmailKind();
    					email.setAddress(address);
    					email.setType(labelFlag);
    					contact.getEmails().add(email);
    				} else if (type.equals(CommonDataKinds.Im.CONTENT_ITEM_TYPE)) {
    					ImKind im = new ImKind();
    					int labelFlag = c.getInt(labelColumn);
    					im.setValue(c.getString(valueColumn));
    					im.setType(labelFlag);
    					// For instant-messaging rows the protocol comes from DATA5, separate from
    					// the type label in DATA2.
    					im.setProtocol(c.getInt(c.getColumnIndex(Data.DATA5)));
    					contact.getIms().add(im);
    				} else if (type.equals(CommonDataKinds.Note.CONTENT_ITEM_TYPE)) {
    					NoteKind note = new NoteKind();
    					note.setNote(c.getString(valueColumn));
    					contact.getNotes().add(note);
    				} else if (type.equals(CommonDataKinds.Organization.CONTENT_ITEM_TYPE)) {
    					OrganizationKind company = new OrganizationKind();
    					int labelFlag = c.getInt(labelColumn);
    					company.setCompany(c.getString(valueColumn));
    					company.setType(labelFlag);
    					company.setTitle(c.getString(c.getColumnIndex(Data.DATA4)));
    					company.setDepartment(c.getString(c.getColumnIndex(Data.DATA5)));
    					company.setJobDescription(c.getString(c.getColumnIndex(Data.DATA6)));
    					company.setSymbol(c.getString(c.getColumnIndex(Data.DATA7)));
    					company.setPhoneticName(c.getString(c.getColumnIndex(Data.DATA8)));
    					company.setOfficeLocation(c.getString(c.getColumnIndex(Data.DATA9)));
    					contact.getOrganizations().add(company);
    				} else if (type.equals(CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE)) {
    					StructuredPostalKind postal = new StructuredPostalKind();
    					int labelFlag = c.getInt(labelColumn);
    					postal.setFormatted_address(c.getString(valueColumn));
    					postal.setType(labelFlag);
    					postal.setStreet(c.getString(c.getColumnIndex(Data.DATA4)));
    					postal.setPobox(c.getString(c.getColumnIndex(Data.DATA5)));
    					postal.setNeighborhood(c.getString(c.getColumnIndex(Data.DATA6)));
    					postal.setCity(c.getString(c.getColumnIndex(Data.DATA7)));
    					postal.setRegion(c.getString(c.getColumnIndex(Data.DATA8)));
    					postal.setPostcode(c.getString(c.getColumnIndex(Data.DATA9)));
    					postal.setCountry(c.getString(c.getColumnIndex(Data.DATA10)));
    					contact.getStructuredPostals().add(postal);
    				} else if (type.equals(CommonDataKinds.Website.CONTENT_ITEM_TYPE)) {
    					WebsiteKind website = new WebsiteKind();
    					int labelFlag = c.getInt(labelColumn);
    					website.setUrl(c.getString(valueColumn));
    					website.setType(labelFlag);
    					contact.getWebsites().add(website);
    				} else if (type.equals(CommonDataKinds.Nickname.CONTENT_ITEM_TYPE)) {
    					String nikeName = c.getString(valueColumn);
    					contact.getStructuredName().setNickName(nikeName);
    				} else if (type.equals("vnd.android.cursor.item/comingcall.style")) {
    					ComingCallShowKind cell = new ComingCallShowKind();
    					cell.setValue(c.getString(valueColumn));
    					contact.getComingCallShow().add(cell);
    				} else if (type.equals(CommonDataKinds.Event.CONTENT_ITEM_TYPE)) {
    					EventKind eventKind = new EventKind();
    					int labelFlag = c.getInt(labelColumn);
    					eventKind.setValue(c.getString(valueColumn));
    					eventKind.setType(labelFlag);
    					contact.getEvents().add(eventKind);
    				} else if (type.equals(CommonDataKinds.Nickname.CONTENT_ITEM_TYPE)
    						&& TextUtils.isEmpty(contact.getStructuredName().getNickName())) {
    					String nikeName = c.getString(valueColumn);
    					contact.getStructuredName().setNickName(nikeName);
    				}
    			} while (c.moveToNext());
    		}
    		closeCursor(c);
    	} catch (Exception e) {
    		
		}
    }
    
    /**
     * Builds an insert intent for contactUri; when data is given it sets the person item type and
     * copies phone and email values into extras. Each PhoneKind or EmailKind overwrites the
     * previous extra of the same key, so only the last phone and the last email in the list reach
     * the intent.
     */
    public Intent getCreateContactIntent(List datas) {
    	Intent intent = new Intent("android.intent.action.INSERT", contactUri);
    	if (datas != null && datas.size() > 0) {
    		intent.setType("vnd.android.cursor.item/person");
    		for (DataKind data : (List<DataKind>) datas) {
    			if (data instanceof PhoneKind) {
    				intent.putExtra("phone", data.getValue());
    				intent.putExtra("phone_type", data.getType());
    				continue;
    			}
    			if (data instanceof EmailKind) {
    				intent.putExtra("email", data.getValue());
    				intent.putExtra("email_type", data.getType());
    			}
    		}
    	}
    	return intent;
    }
    
    /**
     * Lists every group-membership data row as a Member holding its group id and raw contact id,
     * ordered by display name; an empty list comes back when the query fails.
     */
    public List getAllGroupMembers() {
		ArrayList groupMembers = new ArrayList();
		Cursor c = null;
		String[] projection;
		projection = new String[] { Data.CONTACT_ID, Data.RAW_CONTACT_ID,
				GroupMembership.GROUP_ROW_ID };

		try {
			c = mContext.getContentResolver().query(ContactsContract.Data.CONTENT_URI, projection,
					GroupMembership.MIMETYPE + "='" + GroupMembership.CONTENT_ITEM_TYPE + "'", null,
					Data.DISPLAY_NAME + " COLLATE LOCALIZED ASC");
		} catch (Exception e) {
		}

		while (c != null && c.moveToNext()) {
			int rawContactID = c.getInt(c.getColumnIndexOrThrow(GroupMembership.RAW_CONTACT_ID));
			int groupId = c.getInt(c.getColumnIndexOrThrow(GroupMembership.GROUP_ROW_ID));
			Member gm = new Member();
			gm.groupId = groupId;
			gm.rawId = rawContactID;
			groupMembers.add(gm);
		}
		closeCursor(c);
		return groupMembers;
	}
    
    /**
     * Reads call-log rows newer than lastTime, newest first, and turns each call into a
     * SimpleContact with one PhoneKind address and a weight: 4 for incoming, 8 for outgoing, 1 for
     * missed, voicemail or rejected; any other type keeps the SimpleContact default.
     */
    public List getCallRecord(Context context, long lastTime) {
    	Cursor c = null;
    	c = context.getContentResolver().query(CallLog.Calls.CONTENT_URI, null, "date>?", new String[]{String.valueOf(lastTime)}, "date DESC");
    	List list = new ArrayList();
    	if(c != null && c.moveToFirst()){
    		do {
    			String content = null;
    			String subject = null;
    			 // m_content and m_subject exist only on providers that mix messages into the call
    			 // log; when the column is absent both stay null and every row counts as a call.
    			 int contentIndex = c.getColumnIndex("m_content");
    		     if(contentIndex!=-1){
    		          content = c.getString(contentIndex);
    		        subject = c.getString(c.getColumnIndex("m_subject"));
    		     }
    			if(content==null&&subject==null){
    			SimpleContact simpleContact = new SimpleContact();
    			PhoneKind phoneKind = new PhoneKind();
    			String number = c.getString(c.getColumnIndex(CallLog.Calls.NUMBER));
    			phoneKind.setNumber(number);
    			simpleContact.addAddress(phoneKind);
    			int allcount = c.getInt(c.getColumnIndex(CallLog.Calls.TYPE));
    			if(allcount ==CallLog.Calls.INCOMING_TYPE){
    				simpleContact.setCounts(4);
    			}else if(allcount==CallLog.Calls.OUTGOING_TYPE){
    				simpleContact.setCounts(8);
    			}else if(allcount ==CallLog.Calls.MISSED_TYPE){
    				simpleContact.setCounts(1);
    			}else if((allcount ==CallLog.Calls.VOICEMAIL_TYPE)||(allcount ==CallLog.Calls.REJECTED_TYPE)){
    				simpleContact.setCounts(1);
    			}
    			list.add(simpleContact);
    			}
    		} while (c.moveToNext());
    		c.close();
    	}
		return list;
    }
    
    /**
     * Counts call-log rows matching the number through PhoneNumUtilsEx, using the same
     * number-column matching as delete and loadCallLogs(Context,String).
     */
    public int getCallRecordCount(String phoneNumber){
 	   return PhoneNumUtilsEx.getItemNumberByPhoneNumber(mContext.getContentResolver(), 
 				   CallLog.Calls.CONTENT_URI, new String[] { "_id", "number"}, "number,?)", new String[]{phoneNumber}, 
 				   null, phoneNumber, "number");
    }
    
    /**
     * Reads one raw contact's data rows into a CapacityContact: name, phones with and without a
     * dial prefix, emails, group ids and photo bytes. With no rows, only an empty CapacityContact
     * comes back, without even the raw contact id set. Each set is applied only when non-empty, so
     * an absent kind leaves the CapacityContact default.
     */
    public CapacityContact getCapacityContact(ContentResolver contentResolver, long rawContactId) {
    	String[] selectionArg = null;
    	selectionArg = new String[] { String.valueOf(rawContactId) };
        Cursor contactCursor = contentResolver.query(Data.CONTENT_URI,
                new String[] {GroupMembership._ID, RawContacts.SOURCE_ID, GroupMembership.MIMETYPE, GroupMembership.DATA1, GroupMembership.DATA2, GroupMembership.DATA3, Photo.PHOTO, Data.SYNC1 },
                Data.RAW_CONTACT_ID + "=?", selectionArg, null);
        HashSet mobiles = null;// 移动电话列表
        HashSet emails = null;// 电子邮箱列表
        HashSet groups = null;// 所属分组
        HashSet phoneSet = null;
        
        CapacityContact capacityContact = new CapacityContact();
        if (contactCursor != null && contactCursor.moveToFirst()) {
        	mobiles = new HashSet(5);
            emails = new HashSet(3);
            groups = new HashSet(3);
            phoneSet = new HashSet(5);
            capacityContact.setRawContactId(rawContactId);

            int typeColumn = contactCursor.getColumnIndex(Data.MIMETYPE);
            int valueColumn = contactCursor.getColumnIndex(Data.DATA1);
            do {
            	String type = contactCursor.getString(typeColumn);
            	if (type.equals(CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)) {
            		capacityContact.setName(contactCursor.getString(valueColumn));
            		capacityContact.setDisplayName(contactCursor.getString(valueColumn));
            	} else if (type.equals(CommonDataKinds.Phone.CONTENT_ITEM_TYPE)) {
					if (contactCursor.getString(valueColumn) != null) {
						// Example: "+86 138-0000-0000" becomes "+8613800000000"; the prefix length
						// is 3, so mobiles gets "13800000000" and phoneSet gets the pair ("+86",
						// "13800000000"). A number with no known prefix is split into an empty
						// prefix and the whole string.
						String tempPhone = contactCursor.getString(valueColumn).replace("-", "").replaceAll(" ", "");
						int prefixPhoneLength = getExsitsPrefixPhoneLength(tempPhone);
						mobiles.add(tempPhone.substring(prefixPhoneLength, tempPhone.length()));
						PrefixPhoneNumber prefixPhoneNumber = new PrefixPhoneNumber(tempPhone.substring(0, prefixPhoneLength), tempPhone.substring(prefixPhoneLength, tempPhone.length()));
						phoneSet.add(prefixPhoneNumber);
					}
				} else if (type.equals(CommonDataKinds.Email.CONTENT_ITEM_TYPE)) {
					emails.add(contactCursor.getString(valueColumn));
				} else if (type.equals(CommonDataKinds.GroupMembership.CONTENT_ITEM_TYPE)) {
					groups.add(contactCursor.getString(valueColumn));
				} else if (type.equals(CommonDataKinds.Photo.CONTENT_ITEM_TYPE)) {
					capacityContact.setHasPhoto(1);
					capacityContact.setData(contactCursor.getBlob(contactCursor.getColumnIndex(Photo.PHOTO)));
				}
            } while (contactCursor.moveToNext());
        	contactCursor.close();
		}
        
        if (mobiles != null && !mobiles.isEmpty()) {
            capacityContact.setMobile(mobiles);
        }
        
        if (emails != null && !emails.isEmpty()) {
            capacityContact.setEmail(emails);
        }
        
		if (groups != null && !groups.isEmpty()) {
        	capacityContact.setGroups(groups);
		}
        
    	if (phoneSet != null && !phoneSet.isEmpty()) {
    		capacityContact.setPhoneSet(phoneSet);
		}
        return capacityContact;
    }
    
	/**
	 * Ranks the last six days of calls: records from getCallRecord are merged per number by
	 * getContactInfoListCount, sorted by total weight descending, and each number is resolved to a
	 * local contact. At most five resolved, named contacts are returned, tagged TYPE_COM with
	 * their pinyin.
	 */
	public ContactList getComContacts() {
		long beginDate = getDate();
		ContactList comContactList = new ContactList();
		List simpleconList = getCallRecord(mContext, beginDate);// 得到最近6天的通话记录
		ContactList countList = getContactInfoListCount(simpleconList);// 按号码合并计数
		if (!countList.isEmpty()) {
			// 不为空进行排序
			Collections.sort(countList, new SortByCount());
			for (int i = 0; i < countList.size(); i++) {
				SimpleContact simpleContact = getContactInfoForPhoneNumber(countList.get(i).getAddress(0).getValue(), mContext);// 返回手机联系人
				// An entry is kept only when its raw id differs from every raw id already in
				// countList; resolved data is written back into the countList entry itself, so the
				// returned list shares those objects.
				if (simpleContact != null && !TextUtils.isEmpty(simpleContact.getName()) && comContactList.size() < 5) {
					boolean inCall = false;
					for (int k = 0; k < countList.size(); k++) {
						if (countList.get(k).getRawId() == simpleContact.getRawId()) {
							inCall = true;
							break;
						}
					}
					if (!inCall) {
						countList.get(i).setName(simpleContact.getName());
						countList.get(i).setId(simpleContact.getId());
						countList.get(i).setRawId(simpleContact.getRawId());
						countList.get(i).setContactType(SimpleContact.TYPE_COM);
						countList.get(i).setPinyin(PinYin.buildPinYin(simpleContact.getName()));
						comContactList.add(countList.get(i));
					}
				}
			}
		}
		return comContactList;
	}
    
    @Deprecated
    protected GroupKind getCommonGroup() {
    	GroupKind ret = new GroupKind();
    	ret.setFocuse(false);
    	ret.setGroupId(GroupKind.COMMON_GROUP_ID);
    	ret.setName("常用联系人");
    	return ret;
    }
    
    public abstract String getContactBrithday(int contactId);
    
    /**
     * Reads one raw contact's name, phones, emails, group ids and photo from its data rows.
     * Returns null when there are no rows, unlike getCapacityContact. Phones only lose their '-'
     * characters here, so spaces and dial prefixes stay in the stored value.
     */
    public RawContact getRawContact(ContentResolver mContentResolver,
			long contantId) {
		Cursor contactCursor =
			    mContentResolver.query(Data.CONTENT_URI, new String[] {GroupMembership._ID, RawContacts.SOURCE_ID, GroupMembership.MIMETYPE, GroupMembership.DATA1, GroupMembership.DATA2,GroupMembership.DATA3,Photo.PHOTO,Data.SYNC1}, Data.RAW_CONTACT_ID + "=?", new String[]{String.valueOf(contantId)}, null);
        HashSet mobiles = null;// 移动电话列表
        HashSet emails = null;// 电子邮箱列表
        HashSet groups = null;// 所属分组
        
        RawContact contact = null;
        if (contactCursor != null && contactCursor.moveToFirst()) {
            mobiles = new HashSet();
            emails = new HashSet();
            groups = new HashSet();
            contact = new RawContact();
            contact.setRawContactId(contantId);

            int typeColumn = contactCursor.getColumnIndex(Data.MIMETYPE);
            int valueColumn = contactCursor.getColumnIndex(Data.DATA1);
            do {
            	String type = contactCursor.getString(typeColumn);
            	if (type.equals(CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)) {
            		contact.setName(contactCursor.getString(valueColumn));
            	} else if (type.equals(CommonDataKinds.Phone.CONTENT_ITEM_TYPE)) {
            		String mobile = contactCursor.getString(valueColumn);
            		if (mobile != null) {
            			mobiles.add(mobile.replace("-", ""));
					}
				} else if (type.equals(CommonDataKinds.Email.CONTENT_ITEM_TYPE)) {
					emails.add(contactCursor.getString(valueColumn));
				} else if (type.equals(CommonDataKinds.GroupMembership.CONTENT_ITEM_TYPE)) {
					groups.add(contactCursor.getString(valueColumn));
				} else if (type.equals(CommonDataKinds.Photo.CONTENT_ITEM_TYPE)) {
					contact.setHasPhoto(1);
					contact.setData(contactCursor.getBlob(contactCursor.getColumnIndex(Photo.PHOTO)));
				}
            } while (contactCursor.moveToNext());
        	contactCursor.close();
		}
        
        if (null != contact) {
        	if (mobiles != null && !mobiles.isEmpty()) {
                contact.setMobile(mobiles);
            }
            if (emails != null && !emails.isEmpty()) {
                contact.setEmail(emails);
            }
    		if (groups != null && !groups.isEmpty()) {
            	contact.setGroups(groups);
    		}
		}
        return contact;
	}
    
    /**
     * Returns the first SIM-exclusion fragment whose contacts query comes back with a cursor,
     * trying HTC_SIM, SUM_SIM, then DEFAULT_SIM; a fragment naming a column the provider lacks
     * makes the query throw and is skipped. Returns an empty string when none works.
     */
    private String getAccountType(){
    	String selection ="";
    	List mSimExtraAccoutType = new ArrayList();
    	mSimExtraAccoutType.add(ContactAccessor.HTC_SIM);
    	mSimExtraAccoutType.add(ContactAccessor.SUM_SIM);
    	mSimExtraAccoutType.add(ContactAccessor.DEFAULT_SIM);
    	for(int i=0;i<mSimExtraAccoutType.size();i++){
    		String simExtraAccountType = (String) mSimExtraAccoutType.get(i);
    		Cursor c = null;
    		try{
    			c = mContext.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI, null, simExtraAccountType, null, null);
    		}catch(Exception e){
    			
    		}
    		if (c != null) {
    			closeCursor(c);
    			selection =(String) mSimExtraAccoutType.get(i);
    			break;
    		}
    	}
    	return selection;
    }
    
    /**
     * 获取所属的分组信息
     * 
     * @param contactId
     * @return
     */
    public abstract GroupList getContactInGroups(int contactId);
    
    /**
     * Looks up the contact owning a number after stripping separators. Always returns a
     * BaseContact when number is non-null, carrying the stripped number; name and ids are filled
     * only when a match is found, from the first match. Returns null only for a null number.
     */
    public BaseContact getContactInfoForPhoneNumber(String number) {
        BaseContact contactInfo = null;
        if (number != null) {
            String numberToQuery = PhoneNumberUtils.stripSeparators(number);
            contactInfo = new BaseContact();
            contactInfo.setNumber(numberToQuery);
            
            try {
            	ArrayList dates = null;
            	dates = PhoneNumUtilsEx.getItemListByPhoneNumber(mContext.getContentResolver(), 
            			PHONES_WITH_PRESENCE_URI, CALLER_ID_PROJECTION, CALLER_ID_SELECTION, new String[] {numberToQuery},
            			null, numberToQuery, DATA1, CALLER_ID_PROJECTION, new int[] {1, 1, 0, 0});
            	if(dates != null && dates.size()>0){
            		ArrayList date = (ArrayList)dates.get(0);
            		contactInfo.setName((String) date.get(2));
            		Integer cid = (Integer) date.get(0);
            		contactInfo.setId(cid.intValue());
            		Integer rid = (Integer) date.get(1);
            		contactInfo.setRawId(rid.intValue());
            	}
            } catch (Exception e) {
                LogUtils.e(TAG, e.toString());
            }
        }
        return contactInfo;
    }
    
    
    /**
     * Same lookup as the instance version but static and with an explicit context; returns null
     * both for a null number and when nothing matches.
     */
    public static SimpleContact getContactInfoForPhoneNumber(String number, Context m_context)
    {
        SimpleContact contactInfo = null;
        if (number != null) {
            String numberToQuery = PhoneNumberUtils.stripSeparators(number); 
            try {
            	ArrayList dates = null;
            	ContentResolver cntResolver = m_context.getContentResolver();
            	dates = PhoneNumUtilsEx.getItemListByPhoneNumber(cntResolver, PHONES_WITH_PRESENCE_URI, CALLER_ID_PROJECTION, 
            			CALLER_ID_SELECTION, new String[] {numberToQuery}, null, numberToQuery, DATA1, CALLER_ID_PROJECTION, 
            			new int[] {1, 1, 0, 0});
            	if(dates != null && dates.size()>0){
            		ArrayList date = (ArrayList)dates.get(0);
            		contactInfo = new SimpleContact();
            		
            		contactInfo.setName((String) date.get(2));
            		
            		Integer cid = (Integer) date.get(0);
            		contactInfo.setId(cid.intValue());
            		
            		Integer rid = (Integer) date.get(1);
            		contactInfo.setRawId(rid.intValue());
            	}
            } catch (Exception e) {
                LogUtils.e(TAG, e.toString());
            }
        }
        return contactInfo;
    }
    
    /**
     * Same lookup with rows from known SIM and card account types excluded. On the two models
     * isMeiZu accepts, the DeviceOnly account type is not excluded.
     */
    public static SimpleContact getContactInfoForPhoneNumberNosim(
            String number, Context cnt) {
        SimpleContact contactInfo = null;
        if (number != null) {
            String numberToQuery = PhoneNumberUtils.stripSeparators(number);

            try {
            	ArrayList dates = null;

            	ContentResolver cntResolver = cnt.getContentResolver();
	            // The extra clause is appended directly after CALLER_ID_SELECTION and every
	            // account type is compared with <>, so all listed types must differ for a row to
	            // match.
	            String sqlString = CALLER_ID_SELECTION + 
	            "And (account_type"+"<>'"+"com.anddroid.contacts.sim"+"'"+
	            (isMeiZu()?"":" AND account_type"+"<>'"+"DeviceOnly"+"'")+" AND account_type"+"<>'"+
	            "com.card.contacts"+"'"+" AND account_type"+"<>'"+"com.android.huawei.sim"+"'"+
	            " AND account_type" + "<>'" + "sprd.com.android.account.sim"+ "'" 
	            + " AND account_type" + "<>'" + "vnd.sec.contact.sim"+ "')";

            	dates = PhoneNumUtilsEx.getItemListByPhoneNumber(cntResolver, PHONES_WITH_PRESENCE_URI, CALLER_ID_PROJECTION, 
            			sqlString, new String[] {numberToQuery}, null, numberToQuery, DATA1, CALLER_ID_PROJECTION, 
            			new int[] {1, 1, 0, 0});
            	if(dates != null && dates.size()>0){
            		ArrayList date = (ArrayList)dates.get(0);
            		contactInfo = new SimpleContact();
            		
            		contactInfo.setName((String) date.get(2));
            		
            		Integer cid = (Integer) date.get(0);
            		contactInfo.setId(cid.intValue());
            		
            		Integer rid = (Integer) date.get(1);
            		contactInfo.setRawId(rid.intValue());
            	}
            } catch (Exception e) {
                LogUtils.e(TAG, e.toString());
            }
        }
        return contactInfo;
    }
    
    /**
     * Merges call records by their first address, summing weights into the first record seen.
     * Example: records X(4), Y(8), X(1) give X with 5 and Y with 8. Records without an address are
     * left out. The result follows HashMap order, so callers sort it.
     */
    public ContactList getContactInfoListCount(List simplist){
        Map map = new HashMap();
        ContactList simplelist = new ContactList();
    	if(simplist != null && simplist.size() > 0){
    		for(int i = 0; i < simplist.size(); i++){
    			 if (((SimpleContact)simplist.get(i)).isHasAddress()) {
    				 if(!map.containsKey(((SimpleContact)simplist.get(i)).getAddress(0).getValue())){
    					 map.put(((SimpleContact)simplist.get(i)).getAddress(0).getValue(),simplist.get(i)) ;
    				 }else{
    					((SimpleContact)map.get(((SimpleContact)simplist.get(i)).getAddress(0).getValue())).setCounts(((SimpleContact)map.get(((SimpleContact)simplist.get(i)).getAddress(0).getValue())).getCounts()+((SimpleContact)simplist.get(i)).getCounts());
    					 // Merged records are also removed from the caller's list, with the index
    					 // stepped back so the next element is not skipped; the input list is
    					 // therefore shorter afterwards.
    					 simplist.remove(i);
    					i--;
    		 }
    	}
    		}
    	}
    	simplelist.addAll(map.values());
    	return simplelist;
    }
    
    public abstract List getContactEmails(int contactId);
    
    public abstract List getContactPhones(long contactId);
    
    /**
     * True only when the raw contact's STARRED value is exactly 1; a missing row or a failed query
     * gives false.
     */
    public boolean getContactStarred(int rawContactId) {
    	String[] projection = new String[] { RawContacts.STARRED };
    	boolean starred = false;
    	try {
    		String[] selectionArg = new String[] { String.valueOf(rawContactId) };
    		Cursor cursor = mContext.getContentResolver().query(RawContacts.CONTENT_URI, projection,
    				RawContacts._ID + "=?", selectionArg, RawContacts.CONTACT_ID + " DESC");
    		if (cursor != null && cursor.moveToFirst()) {
    			starred = cursor.getInt(cursor.getColumnIndex(RawContacts.STARRED)) == 1;
    		} else {
    			starred = false;
    		}
    		ApplicationUtils.closeCursor(cursor);
    	} catch (Exception e) {
    	}
    	return starred;
    }
    
    /**
     * Returns only the account name of the raw contact, although the account type is also fetched;
     * null when the row is missing or the query throws.
     */
    public String getContactStoreAccount(int rawContactId) {
    	String[] projection = new String[] { RawContacts.ACCOUNT_NAME, RawContacts.ACCOUNT_TYPE };
    	String accountName = null;
    	try {
    		Cursor cursor = mContext.getContentResolver().query(RawContacts.CONTENT_URI, projection,
    				RawContacts._ID + "=?", new String[] { String.valueOf(rawContactId) }, null);
    		if (cursor != null && cursor.moveToFirst()) {
    			accountName = cursor.getString(0);
    		} else {
    			accountName = null;
    		}
    		ApplicationUtils.closeCursor(cursor);
    	} catch (Exception e) {
    	}
    	return accountName;
    }
    
    /**
     * 获取联系人
     * 
     * @param contactId
     * @return
     */
    public abstract DetailContact getDetailContact(int contactId);
    
    public abstract Intent getEditContactIntent(int contactId);
    
    
  //判断是否原始得话单中的号码存在（+86/12593/17951）中的某个前缀，
  	private int getExsitsPrefixPhoneLength(String phoneNumber) {
  		// Returns the length of the first known prefix the number starts with, checking +86, then
  		// 12593, then 17951, or 0 for none. Example: "1795113800000000" gives 5, and the caller
  		// keeps "13800000000".
  		int ret = 0;
  		if (phoneNumber.startsWith(PHONE_PREFIX1)) {
  			ret = PHONE_PREFIX1.length();
  		} else if (phoneNumber.startsWith(PHONE_PREFIX2)) {
  			ret = PHONE_PREFIX2.length();
  		} else if (phoneNumber.startsWith(PHONE_PREFIX3)) {
  			ret = PHONE_PREFIX3.length();
  		}
  		return ret;
  	}
  	
  	/**
  	 * Synthetic entry for all contacts, identified by ALL_GROUP_ID; getGroupList puts it first
  	 * when allArea is true.
  	 */
  	protected GroupKind getDefaultGroup() {
  		GroupKind all = new GroupKind();
  		all.setFocuse(false);
  		all.setGroupId(GroupKind.ALL_GROUP_ID);
  		all.setName("全部");
  		return all;
  	}
  	
    /**
     * The cursor must contain _ID, GROUP_IS_READ_ONLY and TITLE, or getColumnIndexOrThrow throws.
     * The read-only flag is true only for the value 1, and the title is passed through
     * GroupUtils.filterName before use.
     */
    protected GroupKind getGroupFromCursor(Cursor c) {
		GroupKind groupKind = new GroupKind();
		groupKind.setGroupId(c.getInt(c.getColumnIndexOrThrow(Groups._ID)));
		groupKind.setReadOnly(c.getInt(c.getColumnIndexOrThrow(Groups.GROUP_IS_READ_ONLY)) == 1);
		String filterName = GroupUtils.filterName(c.getString(c.getColumnIndexOrThrow(Groups.TITLE)));
		groupKind.setName(filterName);
		LogUtils.i("dddddd",
				"getGroupFromCursor: " + filterName + "   " + c.getInt(c.getColumnIndexOrThrow(Groups.GROUP_IS_READ_ONLY)));
		return groupKind;
	}
    
    /**
     * Uses the given name when non-null, otherwise the cursor's title unchanged, without the
     * filtering done in getGroupFromCursor.
     */
    protected GroupKind getGroupInfoFromCursor(Cursor c, String name){
    	GroupKind groupKind = new GroupKind();
    	groupKind.setGroupId(c.getInt(c.getColumnIndexOrThrow(Groups._ID)));
    	if(name == null){
			 groupKind.setName(c.getString(c.getColumnIndexOrThrow(Groups.TITLE)));
		}else{
			 groupKind.setName(name);
		}
    	return groupKind;
    }
    
    /**
     * 获取所有的分组
     * 
     * @return
     */
    public GroupList getGroupList(boolean allArea) {
    	// Builds the group list in four passes: optional synthetic all and ungrouped entries, then
    	// each non-deleted group that GroupUtils.isDisplayGroup accepts, then members assigned
    	// from getAllGroupMembers, and finally the ids returned by GroupUtils.filterContactIds for
    	// all collected members added to the group whose id is -1.
    	HashMap rawIdMap = new HashMap();
    	GroupList groups = new GroupList();
		Uri uri = Groups.CONTENT_URI;
		String[] projection = new String[] { Groups._ID, Groups.TITLE,
				Groups.GROUP_IS_READ_ONLY };
		String deleted = "deleted=?";
		String states = "0";
		String selection = deleted;
		String[] selectionArgs = new String[] { states };
		Cursor c = null;
		if (allArea) {// 全部
			groups.add(getDefaultGroup());
			groups.add(getNoGroup());
		}
		List temArrayList = new ArrayList();
		try {
			c = mContext.getContentResolver().query(uri, projection, selection,
					selectionArgs, null);
		} catch (Exception e) {
		}
		try {
			while (c != null && c.moveToNext()) {
				String tempName = c.getString(c
						.getColumnIndexOrThrow(Groups.TITLE));
				if (GroupUtils.isDisplayGroup(tempName)) {
					GroupKind groupKind = getGroupFromCursor(c);

					groups.add(groupKind);
					// Keys are boxed int values, and the lookup below uses Member.groupId, also an
					// int, so both sides box to Integer and match; a long key would never be
					// found.
					rawIdMap.put((int) groupKind.getGroupId(), groupKind);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeCursor(c);
		}

		// 遍历分组成员
		List groupMembers = getAllGroupMembers();
		for (int j = 0; j < groupMembers.size(); j++) {
			 Member gm = (Member) groupMembers.get(j);
			 GroupKind groupKind = (GroupKind) rawIdMap.get(gm.groupId);
			 if (groupKind != null) {
				 groupKind.getContactRawIdList().add(gm.rawId);
			 }
		}
		
		for (int j = 0; j < groups.size(); j++) {
			List ids = groups.get(j).getContactRawIdList();
			if (ids != null) {
				temArrayList.addAll(ids);
			}
		}
		
		ArrayList filtedContactRawIdList = GroupUtils.filterContactIds(temArrayList);
		// 未分组
		GroupKind noGroup = groups.getById(-1);
		if (noGroup != null) {
			noGroup.getContactRawIdList().addAll(filtedContactRawIdList);
		}
		return groups;
	}
    
    public abstract List getGroupMembers(int groupId);
    
    public Uri getGroupUri() {
		return Groups.CONTENT_URI;
	}
    
    /**
     * 获取本地联系人个数
     * 
     * @return
     */
	public int getLocalContactsCount() {
		// Counts raw contacts matching the SIM selection and arguments built by the sync module's
		// ContactAccessor; 0 when the query fails or returns no cursor.
		String[] simSelection = com.chinamobile.icloud.im.sync.data.ContactAccessor.getSimSelectionArgs();
		String strSelection = com.chinamobile.icloud.im.sync.data.ContactAccessor.getSelectionSIM(false, simSelection);
		Cursor cursor = null;
		try {
			cursor = mContext.getContentResolver().query(ContactsContract.RawContacts.CONTENT_URI, null, strSelection, simSelection, null);
		} catch (Exception e) {
			
		}
		int count = cursor != null ? cursor.getCount() : 0;
		closeCursor(cursor);
		return count;
	}
	
	/**
	 * Synthetic entry for contacts in no group, identified by NO_GROUP_ID.
	 */
	protected GroupKind getNoGroup(){
    	GroupKind no = new GroupKind();
    	no.setFocuse(false);
    	no.setGroupId(GroupKind.NO_GROUP_ID);
    	no.setName("未分组");
    	return no;
    }
	
	/**
	 * Returns the first address row of the given MMS message, or null when there is none or
	 * reading fails; the cursor is closed in the finally block.
	 */
	public String getNumberByMmsId(int mmsId){
			Uri uri = Uri.parse("content://mms/" + mmsId + "/addr");
			Cursor cursor = null;
			try {
				cursor = mContext.getContentResolver().query(uri, new String[] { "address" }, "msg_id=" + mmsId, null, null);
			} catch (Exception e) {
			}
			try {
				if (cursor != null && cursor.moveToFirst()) {
					int addrColumn = cursor.getColumnIndexOrThrow("address");
					return cursor.getString(addrColumn);
				}
			} catch (Exception e) {
				e.printStackTrace();
				LogUtils.e(TAG, e.toString());
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		return null;
	}
	
	/**
	 * Resolves a number to a contact id through PhoneLookup; returns -1 for an empty number, no
	 * match or any failure.
	 */
	public long getPersonId(String phone) {
		long personId = -1;
		try {
			if (!TextUtils.isEmpty(phone)) {
				Uri uri = Uri.withAppendedPath(PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phone));
				Cursor c = mContext.getContentResolver().query(uri, new String[] { PhoneLookup._ID },
						null, null, null);
				if (c != null && c.moveToFirst()) {
					personId = c.moveToFirst() ? c.getInt(0) : -1;
					c.close();
				}
			}
		} catch (Exception e) {
			
		}
		return personId;
	}
    
    /**
     * Returns the id of the first raw contact under the contact, or 0 when there is none or the
     * query throws; a contact with several raw contacts gets an arbitrary one of them.
     */
    public int getRawContactIdFromContactId(int contactId) {
        String[] selectionArg = null;
        selectionArg = new String[] { String.valueOf(contactId) };
        
        Cursor cursor = null;
        try {
			cursor = mContext.getContentResolver().query(RawContacts.CONTENT_URI, new String[] { RawContacts._ID },
				    RawContacts.CONTACT_ID + "=?", selectionArg, null);
		} catch (Exception e) {
		}
        
        int rawContactId = 0;
        if (cursor != null && cursor.moveToFirst()) {
        	rawContactId = cursor.getInt(cursor.getColumnIndexOrThrow(RawContacts._ID));
		}
        closeCursor(cursor);
		return rawContactId;
	}
    
    /**
     * Reverse of getRawContactIdFromContactId: the contact id of one raw contact, or 0 when
     * unknown.
     */
    public int getContactIdFromRawContactId(int rawContactId) {
    	String[] selectionArg = null;
        selectionArg = new String[] { String.valueOf(rawContactId) };
        
        Cursor cursor = null;
        try {
			cursor = mContext.getContentResolver().query(RawContacts.CONTENT_URI, new String[] { RawContacts.CONTACT_ID },
				    RawContacts._ID + "=?", selectionArg, null);
		} catch (Exception e) {
		}
        
        int contactId = 0;
        if (cursor != null && cursor.moveToFirst()) {
        	contactId = cursor.getInt(cursor.getColumnIndexOrThrow(RawContacts.CONTACT_ID));
		}
        closeCursor(cursor);
		return contactId;
	}
    
    public abstract List getRawContactIds();
    
    /**
     * Maps contact ids to all their raw contact ids with one IN query. Elements must be Integer.
     * Example: [3, 7] yields the selection "contact_id IN (3,7)"; an empty list yields "contact_id
     * IN ()". A failed query gives an empty list.
     */
    public List getRawContactIdsFromContactIds(List contactIds) {
        List temArrayList = new ArrayList();
        
        Iterator iterator = contactIds.iterator();
        String selection = RawContacts.CONTACT_ID + " IN (";
        while (iterator.hasNext()) {
            Integer contactId = (Integer) iterator.next();
            selection += contactId + ",";
        }
        // Drops the comma left after the last id before closing the parenthesis.
        if (selection.length() > 0 && selection.charAt(selection.length() - 1)  == ',') {
            selection = selection.substring(0, selection.length() - 1);
        }
        selection += ")";
        
        Cursor cursor = null;
        try {
            cursor = mContext.getContentResolver().query(RawContacts.CONTENT_URI, new String[] { RawContacts._ID }, selection, null, null);
        } catch (Exception e) {
        }
        
        while (cursor != null && cursor.moveToNext()) {
            int rawContactID = cursor.getInt(0);
            temArrayList.add(rawContactID);
        }
        closeCursor(cursor);
        return temArrayList;
    }
    
    /**
     * Maps raw contact ids to their contact ids with one IN query built the same way; several raw
     * ids of one contact yield that contact id several times.
     */
    public List getContactIdsFromRawContactIds(List rawContactIds) {
        List temArrayList = new ArrayList();
        
        Iterator iterator = rawContactIds.iterator();
        String selection = RawContacts._ID + " IN (";
        while (iterator.hasNext()) {
            Integer rawContactId = (Integer) iterator.next();
            selection += rawContactId + ",";
        }
        if (selection.length() > 0 && selection.charAt(selection.length() - 1)  == ',') {
            selection = selection.substring(0, selection.length() - 1);
        }
        selection += ")";
        
        Cursor cursor = null;
        try {
            cursor = mContext.getContentResolver().query(RawContacts.CONTENT_URI, new String[] { RawContacts.CONTACT_ID }, selection, null, null);
        } catch (Exception e) {
        }
        
        while (cursor != null && cursor.moveToNext()) {
            int contactID = cursor.getInt(0);
            temArrayList.add(contactID);
        }
        closeCursor(cursor);
        return temArrayList;
    }
    
    /**
     * Returns a timestamp six days before now, built by formatting the calendar fields into text
     * and parsing it back with SimpleDateFormat; 0 when parsing fails. getComContacts uses it as
     * the lower bound for call records.
     */
    public static long getDate() {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DATE, -6);
        int iyear = cal.get(Calendar.YEAR);
        int iMonth = cal.get(Calendar.MONTH) + 1;
        int iDate = cal.get(Calendar.DATE);
        int iHour = cal.get(Calendar.HOUR_OF_DAY);
        int iMin = cal.get(Calendar.MINUTE);
        int iSec = cal.get(Calendar.SECOND);

        String dateText = iyear + "-" + iMonth + "-" + iDate + " " + iHour + ":"
                + iMin + ":" + iSec;

        SimpleDateFormat sdf;
        long time = 0;
        sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
        try {
            time = sdf.parse(dateText).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return time;
    }
    
	/**
	 * Returns the raw contact's custom ringtone as a Uri, or null when none is set, the row is
	 * missing or the query throws.
	 */
	public Uri getRingtoneUri(int contactRawId) {
		Uri result = null;
		
		Cursor cursor = null;
		try {
			cursor = mContext.getContentResolver().query(RawContacts.CONTENT_URI, new String[] { RawContacts._ID, ContactsContract.RawContacts.CUSTOM_RINGTONE }, RawContacts._ID + "=?", new String[] { String.valueOf(contactRawId) }, null);
		} catch (Exception e) {
		}
		String ringtoneUri = null;
		if (cursor != null && cursor.moveToFirst()) {
			ringtoneUri = cursor.getString(cursor.getColumnIndexOrThrow(RawContacts.CUSTOM_RINGTONE));
		}
		if (cursor != null) {
			cursor.close();
		}
		if (ringtoneUri != null) {
			result = Uri.parse(ringtoneUri);
		}
		return result;
	}
	
   /**
    * 由于号码的多样性.这样统一处理
    * @param number
    * @return
    */
   protected  String numberFilter(String number)
   {
   	// Removes '-', '.' and ' ' so differently written numbers compare equal; null or empty input
   	// is returned as is. Example: "138-1234.5678 9" becomes "138123456789".
   	if(!TextUtils.isEmpty(number))
   	{
   		String numberTemp = number;
   		numberTemp = numberTemp.replace("-", "");
   		numberTemp = numberTemp.replace(".", "");
   		numberTemp = numberTemp.replace(" ", "");
   		return numberTemp;
   	}
   	return number;
   }
    
    /**
     * True only when the raw contact has a photo data row whose blob is non-null; with several
     * photo rows, the first after sorting by DATA2 decides.
     */
    public boolean isHasContactPhoto(int rawContactId) {
    	Cursor cursor = null;
    	byte[] date = null;
    	boolean result = false;
    	String selection = Data.MIMETYPE + " ='" + Photo.CONTENT_ITEM_TYPE + "' and " + Data.RAW_CONTACT_ID + " = " + rawContactId;
    	cursor = mContext.getContentResolver().query(Data.CONTENT_URI, null, selection, null, Data.DATA2);
    	if (cursor != null && cursor.moveToFirst()) {
    		date = cursor.getBlob(cursor.getColumnIndex(Photo.PHOTO));
    		closeCursor(cursor);
    		if (date != null) {
    			result = true;
			}
		}
		return result;
    }
    
    /**
     * True only for the exact model strings checked here; getContactInfoForPhoneNumberNosim
     * relaxes its account filter when it is true.
     */
    public static boolean isMeiZu() {
        return Build.MODEL.equals("M9") || Build.MODEL.equals("MEIZU MX");
      }
    
    /**
     * Reads the whole call log newest first and keeps one CallerInfoQuery per distinct number,
     * holding that number's newest call; later rows only call setCount. It also rebuilds the
     * static weightMap. itemNumber below 0 reads every row; otherwise reading stops once that many
     * distinct numbers are collected. The result is sorted with callLogComparator.
     */
    public ArrayList loadCallLogs(final Context cntxt, final int itemNumber) {
        long start = SystemClock.uptimeMillis();
        ContactAccessor.weightMap.clear();
        HashMap numberMap = new HashMap();
        Cursor cursor = null;
        int callType = 0;
        try {
            cursor = cntxt.getContentResolver().query(
                    CallLog.Calls.CONTENT_URI, null, null, null,
                    "date DESC");
            if (null != cursor) {
                if (cursor.moveToFirst()) {
                    int idColumn = cursor
                            .getColumnIndex(CallLog.Calls._ID);
                    int numberColumn = cursor
                            .getColumnIndex(CallLog.Calls.NUMBER);
                    int dateColumn = cursor.getColumnIndex(CallLog.Calls.DATE);
                    int durationColumn = cursor
                            .getColumnIndex(CallLog.Calls.DURATION);
                    int typeColumn = cursor.getColumnIndex(CallLog.Calls.TYPE);
                    int nameColumn = cursor
                            .getColumnIndex(CallLog.Calls.CACHED_NAME);
                    int numberTypeColumn = cursor
                            .getColumnIndex(CallLog.Calls.CACHED_NUMBER_TYPE);
                    int numberLabelColumn = cursor
                            .getColumnIndex(CallLog.Calls.CACHED_NUMBER_LABEL);
                    int contentIndex = cursor.getColumnIndex("m_content");
                    String  content = null;
                    String  subject = null;
                    int count = 0;
                    // The loop condition is checked after a row is processed, so with itemNumber 3
                    // the row that adds the third distinct number is the last one read.
                    do {
                        // rows carrying message content are not calls
                        if(contentIndex!=-1){
                            content = cursor.getString(contentIndex);
                            subject = cursor.getString(cursor.getColumnIndex("m_subject"));
                        }
                        if (content == null&&subject==null) {
                            String number = cursor.getString(numberColumn);
                            callType = cursor.getInt(typeColumn);
                            // Numbers are compared as stored, so "13800000000" and
                            // "+8613800000000" become separate entries.
                            if (!numberMap.containsKey(number)) {
                                CallerInfoQuery ciq = new CallerInfoQuery();
                                ciq.setNumber(number);
                                ciq.setNumberLabel(cursor
                                        .getString(numberLabelColumn));
                                ciq.setNumberType(cursor
                                        .getInt(numberTypeColumn));
                                ciq.setDate(cursor.getLong(dateColumn));
                                ciq.setDuration(cursor.getLong(durationColumn));
                                ciq.setCallType(callType);
                                numberMap.put(number, ciq);
                                count++;
                            } else {
                                CallerInfoQuery ciq = (CallerInfoQuery) numberMap
                                        .get(number);
                                ciq.setCount();
                            }
                            // Weight trace: an outgoing call starts a number at 2, and two further
                            // incoming calls raise it to 3 and then 4. Rows with a null number are
                            // still counted in numberMap but get no weight.
                            if (number != null) {
                                if (!weightMap.containsKey(number)) {
                                    switch (callType) {
                                        case CallLog.Calls.INCOMING_TYPE:
                                        case CallLog.Calls.MISSED_TYPE:
                                            weightMap.put(number, 1);
                                            break;
                                        case CallLog.Calls.OUTGOING_TYPE:
                                        	weightMap.put(number, 2);
                                        	break;
                                        default:
                                            weightMap.put(number, 1);
                                            break;
                                    }
                                } else {
                                    int weight;
                                    if (weightMap != null
                                            && weightMap.get(number) != null) {
                                        weight = weightMap
                                                .get(number).intValue();
                                    } else {
                                        weight = 0;
                                    }
                                    switch (callType) {
                                        case CallLog.Calls.INCOMING_TYPE:
                                        case CallLog.Calls.MISSED_TYPE:
                                            weightMap.put(number, ++weight);
                                            break;
                                        case CallLog.Calls.OUTGOING_TYPE:
                                        	weightMap.put(number, weight += 2);
                                        	break;
                                        default:
                                            weightMap.put(number, ++weight);
                                            break;
                                    }
                                }
                            }
                        }
                    } while ((itemNumber < 0 || count < itemNumber)
                            && cursor.moveToNext());
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            ApplicationUtils.closeCursor(cursor);
        }

        // numberMap is cleared after copying its values into the list that gets sorted and
        // returned.
        ArrayList temporary = new ArrayList(numberMap.values());
        numberMap.clear();
        Collections.sort(temporary, callLogComparator);
        long end = SystemClock.uptimeMillis();
        LogUtils.e(null, "loadCalls:size=" + temporary.size()
                + ",durationMillis:" + (end - start) + "/ms");
        return temporary;
    }
    
    /**
     * Returns every call-log row for the number, as matched by PhoneNumUtilsEx, as CallerInfoQuery
     * objects in date-descending order. Returns null, not an empty list, when nothing matches or a
     * failure occurs.
     */
    public ArrayList loadCallLogs(Context cntxt,String phone) {
        SystemClock.uptimeMillis();
        ArrayList entries = null;
        try {
            	ArrayList dates = null;
            	dates = PhoneNumUtilsEx.getItemListByPhoneNumber(cntxt.getContentResolver(), 
            			CallLog.Calls.CONTENT_URI, null, "number,?)", new String[]{phone}, 
            			"date DESC", phone, "number", new String[]{"_id","number" ,"date", "duration", "type", "name", 
            			"numbertype", "numberlabel","m_content","m_subject"}, new int[]{1, 0, 2, 2, 1, 0, 1, 0,0,0});
            	if(dates != null && dates.size()>0){
            		entries = new ArrayList();
                    for(int i=0;i<dates.size();i++)
                    {
                        ArrayList date = (ArrayList)dates.get(i);
                        // Positions follow the column-name array passed above: 0 id, 1 number, 2
                        // date, 3 duration, 4 type, 6 number type, 7 label, 8 and 9 message
                        // content and subject.
                        String content =  (String) date.get(8);
                        String subject =  (String) date.get(9);
                        if(content==null&&subject==null){
                		CallerInfoQuery ciq = new CallerInfoQuery();
                		ciq.setCallerId((Integer) date.get(0));
                		ciq.setNumber((String) date.get(1));
                		ciq.setNumberLabel((String) date.get(7));
                		ciq.setNumberType((Integer) date.get(6));
                		ciq.setDate((Long) date.get(2));
                        ciq.setCallType((Integer) date.get(4));
                		ciq.setDuration((Long) date.get(3));			
                		entries.add(ciq);
                        }
                    }
            		
            	}
        } catch (Exception e) {
        	LogUtils.e(TAG, e.toString());
        }
        return entries;
    }
    
    /**
     * Counts rows of the SIM address book through the icc/adn URI; 0 when there is no cursor or
     * the query throws.
     */
    public int getSimContactCount(){
		int count = 0;
		Cursor cursor = null;
		Uri simContactsUri = Uri.parse("content://icc/adn");
		try {
			cursor = mContext.getContentResolver().query(simContactsUri, null, null, null, null);
			count = cursor != null ? cursor.getCount() : 0;
		} catch (Exception e) {
			e.printStackTrace();
			count = 0;
		}finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return count;
    }
    
    /**
     * Same count as getSimContactCount but with a caller-supplied context.
     */
    public int getSimContactsCount(Context context) {
        int count = 0;
        Cursor cursor = null;
        Uri simContactsUri = Uri.parse("content://icc/adn");
        try {
			cursor = context.getContentResolver().query(simContactsUri, null, null, null, null);
		} catch (Exception e) {

		}
        count = cursor == null ? 0 : cursor.getCount();
        closeCursor(cursor);
        return count;
    }
    
    /**
     * Returns the cached SIM selection from ContactsSP or builds it once: non-empty display names,
     * plus the SIM-exclusion fragment from getAccountType when one works. The result is saved, so
     * later calls skip the probing entirely.
     */
    public String getSimSelection()
    {
    	
    	String selection = ContactsSP.getSimAccountType(mContext);
    	if (selection == null) {
    		String accountType = getAccountType();
    		if (!TextUtils.isEmpty(accountType)) {
    			selection = "display_name is not null and display_name != '' and " + accountType;
    		} else {
    			selection = "display_name is not null and display_name != '' ";
    		}
    		ContactsSP.saveSimAccountType(mContext, selection);
    	}
    	return selection;
    }
    
    /**
     * 获取联系人
     * 
     * @param contactId
     * @return
     */
    public abstract SimpleContact getSimpleContact(int contactId);
    
    /**
     * Lists non-deleted groups that GroupUtils.isDisplayGroup accepts, with raw titles and no
     * members, read-only flag or synthetic entries.
     */
    public GroupList getSimpleGroupList() {
		Uri uri = Groups.CONTENT_URI;
		String[] projection = new String[] { Groups._ID, Groups.TITLE };
		String deleted = "deleted=?";
		String states = "0";
		String selection = deleted;
		String[] selectionArgs = new String[] { states };
		Cursor c = null;
		try {
			c = mContext.getContentResolver().query(uri, projection, selection, selectionArgs, null);
		} catch (Exception e) {
		}
		GroupList groupList = new GroupList();
		while (c != null && c.moveToNext()) {
			String tempName = c.getString(c.getColumnIndexOrThrow(Groups.TITLE));
			 if (GroupUtils.isDisplayGroup(tempName)) {
				 GroupKind groupInfoFromCursor = getGroupInfoFromCursor(c, tempName);
				 groupList.add(groupInfoFromCursor);
			 }
		}
		closeCursor(c);
		return groupList;
	}
    
    /**
     * Counts messages: type 0 adds SMS and MMS totals, 1 counts SMS only, 2 MMS only, and any
     * other type returns 0. Failures leave whatever was counted before them.
     */
    public int getTotalCount(Context context, int type) {
    	int count = 0;
    	switch (type) {
		case 0:
			Cursor smsCursor = null;
			try {
				smsCursor = context.getContentResolver().query(Uri.parse("content://sms/"), new String[] { "count(*) as count" }, "type < 4", null, null);
				if (smsCursor != null && smsCursor.moveToFirst()) {
					count = smsCursor.getInt(0);
					smsCursor.close();
				}
				smsCursor = context.getContentResolver().query(Uri.parse("content://mms/"), new String[] { "count(*) as count" }, 
						"msg_box < 4 and (m_type = 128 or m_type = 129 or m_type = 132 or m_type = 134 or m_type = 137 or m_type = 138)", null, null);
				if (smsCursor != null && smsCursor.moveToFirst()) {
					count += smsCursor.getInt(0);
					smsCursor.close();
				}
			} catch (Exception e) {
			}
			break;
		case 1:
			try {
				smsCursor = context.getContentResolver().query(Uri.parse("content://sms/"), new String[] { "count(*) as count" }, "type < 4", null, null);
				if (smsCursor != null && smsCursor.moveToFirst()) {
					count = smsCursor.getInt(0);
					smsCursor.close();
				}
			} catch (Exception e) {
			}
			break;
		case 2:
			try {
				smsCursor = context.getContentResolver().query(Uri.parse("content://mms/"), new String[] { "count(*) as count" }, 
						"msg_box < 4 and (m_type = 128 or m_type = 129 or m_type = 132 or m_type = 134 or m_type = 137 or m_type = 138)", null, null);
				if (smsCursor != null && smsCursor.moveToFirst()) {
					count = smsCursor.getInt(0);
					smsCursor.close();
				}
			} catch (Exception e) {
			}
			break;
		default:
			break;
		}
		return count;
    }
    
    /**
     * 获取联系人ID列表
     * 
     * @return
     */
    public List getUserInfo(Context mContext){
    	// Returns one SimpleContact per aggregated contact carrying only its id.
    	List contactList = new ArrayList();
    	Cursor c = mContext.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI, new String[]{ ContactsContract.Contacts._ID }, null, null, null);
    	if(c != null && c.moveToFirst()){
    		do {
    			SimpleContact info = new SimpleContact();
    			// The id is read as a string and parsed, so a non-numeric value would throw out of
    			// the method.
    			info.setId(Integer.valueOf(c.getString(c.getColumnIndex(ContactsContract.Contacts._ID))));
    			contactList.add(info);
    		} while (c.moveToNext());
    		closeCursor(c);
    	}
		return contactList;
    }
    
    /**
     * Copies every SIM address-book entry into the phone's contacts, one batch per entry; a
     * failing entry is logged and the loop continues with the next.
     */
    public void importSimContacts(Context context) {
        Uri uri = Uri.parse("content://icc/adn");
        Cursor sim = null;
        try {
			sim = context.getContentResolver().query(uri, null, null, null, null);
		} catch (Exception e) {
		}
        ArrayList<SimpleContact> simpleContacts = new ArrayList<SimpleContact>();
        if (sim != null && sim.moveToFirst()) {
			int simINDEX = sim.getColumnIndex("_id");
			int simNAME = sim.getColumnIndex("name");
			int simNUMBER = sim.getColumnIndex("number");
			do {
				try {
					String id = sim.getString(simINDEX);
					String name = sim.getString(simNAME);
					String telephone = sim.getString(simNUMBER);
					actuallyImportOneSimContact(context.getContentResolver(), name, telephone);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} while (sim.moveToNext());
        	closeCursor(sim);
		}
    }
    
	/**
	 * Builds a three-operation batch: an empty raw contact, then a name row and a primary mobile
	 * phone row that both point at it by back reference to index 0. The provider applies the batch
	 * together, and a failure is only logged.
	 */
	private void actuallyImportOneSimContact(
			ContentResolver resolver, String name, String telephone) {
		ContentValues container = new ContentValues();
		ArrayList<ContentProviderOperation> operationList = new ArrayList<ContentProviderOperation>();
		
		Builder builder = ContentProviderOperation
				.newInsert(RawContacts.CONTENT_URI);
		
		builder.withValues(container);
		
		operationList.add(builder.build());
		
		builder = ContentProviderOperation.newInsert(Data.CONTENT_URI);
		// Back reference 0 resolves to the id returned by the raw-contact insert that was added
		// first.
		builder.withValueBackReference(Data.RAW_CONTACT_ID, 0);
		builder.withValue(Data.MIMETYPE,
				CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE);
		builder.withValue(Data.DATA1, name);
		operationList.add(builder.build());

		builder = ContentProviderOperation.newInsert(Data.CONTENT_URI);
		builder.withValueBackReference(Data.RAW_CONTACT_ID, 0);
		builder.withValue(Data.MIMETYPE,
				Phone.CONTENT_ITEM_TYPE);

		builder.withValue(Phone.TYPE, Phone.TYPE_MOBILE);
		builder.withValue(Phone.NUMBER, telephone);
		builder.withValue(Phone.IS_PRIMARY, 1);
		operationList.add(builder.build());

		try {
			resolver.applyBatch(ContactsContract.AUTHORITY, operationList);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
    
    /**
     * Decodes the image file, re-encodes it as JPEG at quality 100 and stores the bytes as the
     * person's photo through the People API; a file that cannot be decoded makes decodeFile return
     * null and compress then throws.
     */
    public void insertNetworkImage(int contactId, String fileName) {
    	Bitmap loadContactPhoto = BitmapFactory.decodeFile(fileName);

		ByteArrayOutputStream os = new ByteArrayOutputStream();
		loadContactPhoto.compress(Bitmap.CompressFormat.JPEG, 100, os);
		byte[] photoData = os.toByteArray();
		Contacts.People.setPhotoData(mContext.getContentResolver(), ContentUris.withAppendedId(Contacts.People.CONTENT_URI, contactId), photoData);
    }
    
    /**
     * Returns the id of a non-deleted group whose title equals the trimmed name, or -1 when none
     * exists or anything fails.
     */
    public long isExistGroup(String groupName) {
    	long groupId = -1;
    	try {
    		String[] projection = new String[] { Groups._ID };
    		String[] selectionArgs = new String[] { "0", groupName.trim() };
    		Cursor c = null;
    		try {
    			c = mContext.getContentResolver().query(Groups.CONTENT_URI, projection, "deleted=? AND title=?", selectionArgs, null);
    		} catch (Exception e) {
    		}
    		if (c != null && c.moveToFirst()) {
    			groupId = c.getInt(c.getColumnIndex(Groups._ID));
    		} else {
    			groupId = -1;
    		}
    		closeCursor(c);
    	} catch (Exception e) {
    	}
    	return groupId;
    }
    
    /**
     * Always returns null.
     */
    public Hashtable loadContactList() {
		return null;
    }
    
    /**
     * Loads the person's photo through the People API and, when cuted is true, crops it through
     * ApplicationUtils with the gray flag; any exception yields null. defaultId is not read here.
     */
    public Bitmap loadContactPhoto(
			long contactId, boolean gray, boolean cuted, boolean defaultId) {
		Bitmap bitmap = null;
		try {
			bitmap = Contacts.People.loadContactPhoto(mContext,
					ContentUris.withAppendedId(Contacts.People.CONTENT_URI, contactId), 0, null);
			if (cuted) {
				bitmap = ApplicationUtils.getCroppedBitmap(bitmap, gray);
			}
		} catch (Exception e) {
			return null;
		}
		
		return bitmap;
	}
    
    /**
     * Writes a RawContact as a new raw contact in one batch: the raw contact insert first, then
     * name, phone, email, group and photo rows, each bound to it by back reference. The values
     * object is cleared and refilled for each row.
     */
    public void newInsertWithValues(
			ContentResolver contentResolver, RawContact capacityContact) {
    	ArrayList<ContentProviderOperation> operationList = new ArrayList<ContentProviderOperation>();
    	
    	// Equals 0 because the list is still empty, so every data row refers back to the
    	// raw-contact insert.
    	int rawInsertIndex = operationList.size();
		ContentValues values = new ContentValues();
		Builder builder = newInsert(
				ContactsContract.RawContacts.CONTENT_URI, true).withValues(values);
		operationList.add(builder.build());
    	
        //姓名
		values.clear();
        values.put(Data.DATA1, capacityContact.getName());
        values.put(Phone.MIMETYPE, CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE);
        newInsertWithBackReference(operationList, builder, values, rawInsertIndex);
		//电话
		HashSet mobiles = capacityContact.getMobile();
        if (mobiles != null) {
        	Iterator iterator = mobiles.iterator();
        	while (iterator.hasNext()) {
        		values.clear();
        		String value = (String) iterator.next();
        		values.put(Data.DATA1, value);
        		values.put(Phone.TYPE, CommonDataKinds.Phone.TYPE_HOME);
        		values.put(Phone.MIMETYPE, CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
        		newInsertWithBackReference(operationList, builder, values, rawInsertIndex);
			}
		}
        // 邮箱
		HashSet emails = capacityContact.getEmail();
        if (emails != null) {
        	Iterator iterator = emails.iterator();
        	while (iterator.hasNext()) {
        		values.clear();
        		String value = (String) iterator.next();
        		values.put(Data.DATA1, value);
        		values.put(CommonDataKinds.Email.TYPE, CommonDataKinds.Email.TYPE_OTHER);
        		values.put(Phone.MIMETYPE, CommonDataKinds.Email.CONTENT_ITEM_TYPE);
        		newInsertWithBackReference(operationList, builder, values, rawInsertIndex);
			}
		}
		//分组
        HashSet groups = capacityContact.getGroups();
        if (groups != null) {
        	Iterator iterator = groups.iterator();
        	while (iterator.hasNext()) {
        		values.clear();
        		String value = (String) iterator.next();
        		values.put(Phone.MIMETYPE, CommonDataKinds.GroupMembership.CONTENT_ITEM_TYPE);
        		values.put(CommonDataKinds.GroupMembership.DATA1,  value);
        		newInsertWithBackReference(operationList, builder, values, rawInsertIndex);
			}
		}
        
        //头像
        if (capacityContact.isHasPhoto() == 1) {
			values.clear();
			values.put(Photo.PHOTO, capacityContact.getData());
			values.put(Phone.MIMETYPE, CommonDataKinds.Photo.CONTENT_ITEM_TYPE);
			newInsertWithBackReference(operationList, builder, values, rawInsertIndex);
		}
        
		try {
			contentResolver.applyBatch(ContactsContract.AUTHORITY, operationList);
		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			operationList.clear();
		}
	}
    
	/**
	 * Insert builder whose URI carries caller_is_syncadapter=true; yieldAndResume lets the
	 * provider yield between operations in a long batch.
	 */
	public static Builder newInsert(Uri uri, boolean yieldAndResume) {
		return ContentProviderOperation.newInsert(
				addCallerIsSyncAdapterParameter(uri)).withYieldAllowed(
				yieldAndResume);
	}
    
	/**
	 * Appends caller_is_syncadapter=true to the given URI and returns the rebuilt Uri.
	 */
	private static Uri addCallerIsSyncAdapterParameter(Uri uri) {
		return uri.buildUpon()
				.appendQueryParameter("caller_is_syncadapter", "true").build();
	}
	
    /**
     * Adds one data-row insert: a rawContactId other than -1 is written directly into the values,
     * and a backRawContact other than -1 makes the row refer to an earlier operation in the same
     * batch.
     */
    public static void newInsert(ArrayList<ContentProviderOperation> operationList, Builder builder,
			ContentValues values, long rawContactId, int backRawContact) {
    	if (rawContactId != -1) {
    		values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
		}
		builder = newInsert(addCallerIsSyncAdapterParameter(ContactsContract.Data.CONTENT_URI), false);
		builder.withValues(values);
		if (backRawContact != -1) {
			builder.withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, backRawContact);
		}
		operationList.add(builder.build());
	}
	/**
	 * Shortcut for a data row bound only by back reference to the operation at backRawContact.
	 */
	public static void newInsertWithBackReference(
			ArrayList<ContentProviderOperation> operationList, Builder builder,
			ContentValues values, int backRawContact) {
		newInsert(operationList, builder, values, -1, backRawContact);
	}
    
    /**
     * Returns ids of people whose display name equals the name exactly, or null for a null name or
     * no match.
     */
    public static List queryContactIdsByName(ContentResolver contentResolver, String contactName) {
		Cursor cursor;
		List contactIds = null;
		if (contactName != null) {
			cursor = contentResolver.query(Contacts.People.CONTENT_URI, new String[] { Contacts.People._ID },
					Contacts.People.DISPLAY_NAME + "=?", new String[] { contactName }, null);
			if (cursor != null && cursor.moveToFirst()) {
				contactIds = new ArrayList();
				int idIndex = cursor.getColumnIndex(Contacts.People._ID);
				do {
					long contactId = cursor.getLong(idIndex);
					contactIds.add(Long.valueOf(contactId));
				} while (cursor.moveToNext());
				cursor.close();
			}
		}
		return contactIds;
	}
	/**
	 * Returns the raw contact id when a raw contact with that _id exists, otherwise -1; the cursor
	 * is closed in the finally block.
	 */
	public static long queryForRawContactId(ContentResolver contentResolver, long contactId) {
		Cursor cursor = null;
		try {
			cursor = contentResolver.query(RawContacts.CONTENT_URI,
					new String[] { RawContacts._ID }, RawContacts._ID + "=" + contactId,
					null, null);
			if (cursor != null && cursor.moveToFirst()) {
				return cursor.getLong(0);
			}
			return -1;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}
	
	/**
	 * Returns raw contact ids whose structured-name display name equals the name, or null when
	 * none match.
	 */
	public static List queryForRawContactsId(ContentResolver contentResolver, String username) {
		Uri contactDataUri = ContactsContract.Data.CONTENT_URI;
		Cursor cursor;
		List rawContactIds = null;
		cursor = contentResolver.query(
				contactDataUri,
				null,
				ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME 
						+ "=? AND " + ContactsContract.Data.MIMETYPE
								+ "=?",
				new String[] {
						username,
						ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE },
				null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				rawContactIds = new ArrayList();
				int idIndex = cursor.getColumnIndex(ContactsContract.Data.RAW_CONTACT_ID);
				// Some providers expose an is_sim column; when it exists only rows with 0 there
				// are kept, otherwise every match is kept.
				int isSimColumn = cursor.getColumnIndex("is_sim");
				do {
					if (isSimColumn != -1) {
						long isSim = cursor.getLong(isSimColumn);
						if (isSim == 0) {
							long rawContactId = cursor.getLong(idIndex);
							rawContactIds.add(Long.valueOf(rawContactId));
						}
					} else {
						long rawContactId = cursor.getLong(idIndex);
						rawContactIds.add(Long.valueOf(rawContactId));
					}
				} while (cursor.moveToNext());
				cursor.close();
			}
		}
		return rawContactIds;
	}
	/**
	 * Returns raw contact ids holding the phone number with or without one of the three dial
	 * prefixes, or null when none match.
	 */
	public static List queryForRawContactsIdByPhone(ContentResolver contentResolver, String phone) {
		Uri contactDataUri = ContactsContract.Data.CONTENT_URI;
		Cursor cursor;
		List rawContactIds = null;
		// Spaces are stripped from stored numbers before comparison. Example: "13800000000" is
		// matched as itself and with +86, 12593 and 17951 in front.
		String selection = "data1 in (select data1 FROM data where mimetype = 'vnd.android.cursor.item/phone_v2' AND (REPLACE(data1,' ','') =?) OR (REPLACE(data1,' ','') =?) OR (REPLACE(data1,' ','') =?) OR (REPLACE(data1,' ','') =?))";
		String[] selectionArgs = new String[] { String.valueOf(phone), PHONE_PREFIX1 + phone, PHONE_PREFIX2 + phone, PHONE_PREFIX3 + phone };
		cursor = contentResolver.query(contactDataUri,
				new String[] { ContactsContract.Data.RAW_CONTACT_ID }, selection, selectionArgs , null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				rawContactIds = new ArrayList();
				int idIndex = cursor.getColumnIndex(ContactsContract.Data.RAW_CONTACT_ID);
				do {
					long rawContactId = cursor.getLong(idIndex);
					rawContactIds.add(Long.valueOf(rawContactId));
				} while (cursor.moveToNext());
				cursor.close();
			}
		}
		return rawContactIds;
	}
    
    /**
     * Keeps digits and the dial characters '*', '#' and '+'. Example: "+86 (10) 1234-5678#"
     * becomes "+861012345678#".
     */
    public static String removeNonDigits(final String number) {
        int len = number.length();
        StringBuilder ret = new StringBuilder(len);
        for (int i = 0; i < len; i++) {
            char c = number.charAt(i);
            if ((c >= '0' && c <= '9') || c == '*' || c == '#' || c == '+') {
                ret.append(c);
            }
        }
        return ret.toString();
    }
    
    public abstract long queryGroupId(ContentResolver contentResolver, String name);
    
    /**
     * Sets the ringtone on the raw contact, then on its aggregated contact, looking up the contact
     * id when 0 is passed; only the raw-contact update count is returned.
     */
    public int saveRingtone(int rawContactId, int contactId, String ringtoneUri) {
		int tempId = contactId;
		int affectedRawCount = 0;
		ContentValues values = new ContentValues();
		values.put(ContactsContract.RawContacts.CUSTOM_RINGTONE, ringtoneUri);
		affectedRawCount = (mContext.getContentResolver().update(ContactsContract.RawContacts.CONTENT_URI,
				values, ContactsContract.RawContacts._ID + " = " + rawContactId,
				null));
		values.clear();
		values.put(ContactsContract.Contacts.CUSTOM_RINGTONE, ringtoneUri);
		if (tempId == 0) {
			tempId = getContactIdFromRawContactId(rawContactId);
		}
		mContext.getContentResolver().update(ContactsContract.Contacts.CONTENT_URI,
				values, ContactsContract.Contacts._ID + " = " + tempId, null);
		return affectedRawCount;
	}
    
    /**
     * Sends an SMS with one shared sent-broadcast PendingIntent; text longer than 70 characters is
     * split by SmsManager and every part is sent with that same intent.
     */
    public void sendSms(String text, String number, String sentSmsAction) {
    	SmsManager smsManger = SmsManager.getDefault();
        Intent sentIntent = new Intent(sentSmsAction);
        PendingIntent sentPI = PendingIntent.getBroadcast(BjApplication.getInstance().getApplicationContext(), 0, sentIntent, 0);
        if (text.length() > 70) {
            List<String> divideMessages = smsManger.divideMessage(text);
            for (String divideMessage : divideMessages) {
            	smsManger.sendTextMessage(number, null, divideMessage, sentPI, null);
            }
        } else {
        	smsManger.sendTextMessage(number, null, text, sentPI, null);
		}
	}
    
    /**
     * Orders SimpleContacts by weight, largest first.
     */
    class SortByCount implements Comparator {
        @Override
        public int compare(Object o1, Object o2) {
            SimpleContact lhs = (SimpleContact) o1;
            SimpleContact rhs = (SimpleContact) o2;
            return rhs.getCounts() - lhs.getCounts();
        }
    }
    
    /**
     * Sets STARRED on one raw contact; failures are ignored.
     */
    public void updateContactStarred(int rawContactId, int starred) {
		String[] selectionArg = null;
		selectionArg = new String[] { String.valueOf(rawContactId) };
		ContentValues values = new ContentValues();
		values.put(ContactsContract.RawContacts.STARRED, starred);
		try {
			mContext.getContentResolver().update(ContactsContract.RawContacts.CONTENT_URI, values,
					RawContacts._ID + "=?", selectionArg);
		} catch (Exception e) {
		}
	}
    
	/**
	 * Sets group_visible to 1 or 0 on every group; returns the row count, or 0 on failure.
	 */
	public int updateGroupVisibility(boolean show) {
		int ret = 0;
		ContentValues values = new ContentValues();
		values.put(ContactsContract.Groups.GROUP_VISIBLE, show ? 1 : 0);
		try {
			ret = mContext.getContentResolver().update(ContactsContract.Groups.CONTENT_URI,
					values, null, null);
		} catch (Exception e) {
		}
		return ret;
	}
    
    /**
     * Linear search for a DataKind whose value equals the given string; a null value inside the
     * list would throw.
     */
    protected boolean isContainValue(String value, List list) {
		boolean result = false;
		for (int i = 0; i < list.size(); i++) {
			DataKind data = (DataKind) list.get(i);
			if (data.getValue().equals(value)) {
				result = true;
				break;
			}
		}
		return result;
	}
    
    /**
     * Fixed local account used as the phone-only contact account; the context is not read.
     */
    private static Account getDefaultAccount(Context m_context) {
    	return new Account("手机", "ACCOUNT_MOBILE_CONTACT");
	}
    
    /**
     * Returns the given account type when accountSet contains it, otherwise the phone-only account
     * type.
     */
    public static String getMeansureAccount(Context m_context, String ealier, Set accountSet) {
    	if (!accountSet.contains(ealier)) {
    		return "ACCOUNT_MOBILE_CONTACT";
		}
    	return ealier;
	}
    
    /**
     * Collects the types of all accounts known to AccountManager, adding the phone-only type when
     * hasmy is true.
     */
    static public Set getContactAccountTypes(Context m_context,boolean hasmy) {
		Account[] accounts = AccountManager.get(m_context).getAccounts();
		Set accountTypes = new HashSet();
		for (int i = 0; i < accounts.length; i++) {
		    accountTypes.add(accounts[i].type);
		}
		if (hasmy) {
			accountTypes.add(getDefaultAccount(m_context).type);
		}
		return accountTypes;
	}
    
    
    /**
     * Builds the keypad table: each row starts with its key character followed by the letters on
     * that key, fifteen rows from "0" through "_".
     */
    public static char[][] initT9Map() {
		String charDigits[] = new String[] { "0", "1", "2abc", "3def",
				"4ghi", "5jkl", "6mno", "7pqrs", "8tuv", "9wxyz", "*", "#",
				"+", " ", "_" };
		char[][] levelCharDigits = new char[charDigits.length][];
		int i = 0;
		
		for (String cr : charDigits) {
			levelCharDigits[i] = new char[cr.length()];
			char[] arrayOfChar = cr.toCharArray();
			int j = 0;
			for (char tt9 : arrayOfChar) {
				levelCharDigits[i][j] = tt9;
				j++;
			}
			i++;
		}
		
		return levelCharDigits;
	}
    
    
    /**
     * Maps each character, lowercased, to the first character of the first table row containing
     * it. Example: "Bob" gives "262". A character found in no row, such as a Chinese ideograph,
     * maps to the first row's key, '0'.
     */
    public static  String nameToNumber(String name, char[][] levelCharDigits)
    {
      StringBuilder builder = new StringBuilder(); 
      int length = name.length();
      for (int i = 0; i < length; i++) {
        char character = Character.toLowerCase(name.charAt(i));
        int found = 0;    
        for (char[] row : levelCharDigits)
        {
          for (char literal : row)
          {
            if (character == literal)
            {
              found = 1;
              builder.append(row[0]);    
              break;
            }
          }

          if (found  != 0){    
            break;
          }
        }

        // characters outside the table map to the first key
        if (found == 0){
          builder.append(levelCharDigits[0][0]);
        }
      }
      return builder.toString();
      
    }
    
	/**
	 * One group-membership row: the group id and the raw contact id it contains.
	 */
	public class Member {    
        public int groupId;    
        public int rawId;
    }
}
