/*
 * Maps phone numbers to shared Contact objects, one per number, held in the static mContactsHash.
 * Each wraps a BaseContact found in ContactsCache, in a favourites name map, or by a database
 * query. The static get methods lazily create CachedContacts and register a listener, so a forced
 * ContactsCache update queues a refresh of every known contact. Refreshes run on one worker thread
 * in TaskStack. A refresh that changes a contact sets mNeedNotify, and the worker calls the
 * registered UpdateListeners once the queue drains or after more than 500 tasks in a row. Name, id
 * and raw id fall back to the number or 0 when no BaseContact is found.
 */
package com.chinamobile.contacts.im.contacts.model;

import android.content.Context;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Data;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;
import android.widget.ImageView;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.R;
import com.chinamobile.contacts.im.contacts.data.CacheLoader;
import com.chinamobile.contacts.im.contacts.data.ContactsCache;
import com.chinamobile.contacts.im.contacts.utils.ContactPhotoLoader;
import com.chinamobile.contacts.im.utils.PhoneNumUtilsEx;
import com.chinamobile.contacts.im.utils.UsefulPhoneUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

/**
 * 从名字和电话查找联系人，对缓存自动更新，相同即为一个对象
 */

public class Contact {
    /**
     * Null when no source matched the number; the getters then fall back to mNumber or 0.
     */
    private BaseContact baseContact;// contact info

    /**
     * True for a new Contact; getContact and getContactByDB refresh only while it is set, and
     * updateContact clears it.
     */
    private boolean mNeedUpdated;// 是否需要更新

    private String mNumber;// 联系人电话

    private long mRecipientId; 
    
    /**
     * UpdateListeners notified from the worker thread; every access synchronizes on the set
     * itself.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
	private static final HashSet mListeners = new HashSet();

    public static CachedContacts sContactCache;
    
    /**
     * Set when a refresh changed a contact; notifyUpdate reads it and resets it to false.
     */
    private static Boolean mNeedNotify = false;
    
    private boolean major = false; //是否所选号码为主号码
    
    /**
     * Only forced updates invalidate the contacts; non-forced updates are ignored.
     */
    private static CacheLoader.OnCacheUpdatedListener contactCacheListener = 
        		new CacheLoader.OnCacheUpdatedListener<ArrayList> () {

		@Override
		public void onCacheUpdated(ArrayList data, boolean force) {
			if (force) {
				invalidateCache();
			}
		}
    	
    };
    
    /**
     * Queues a database re-query on the worker thread, but only for contacts without a positive
     * id; local contacts are left as they are.
     */
    public synchronized void reload() {
        if (!isLocalContact()) {
            sContactCache.pushTask(new Runnable() {
                public void run() {
                    sContactCache.updateContactByDb(Contact.this);
                }
            });
        }
    }

    public interface UpdateListener {
        public void onUpdate();
    }

    public static void addListener(UpdateListener l) {
        synchronized (mListeners) {
            mListeners.add(l);
        }
    }

    public static void clearListener() {
        synchronized (mListeners) {
            mListeners.clear();
        }
    }

    private static String emptyIfNull(String s) {
        return s == null ? "" : s;
    }

    /**
     * A non-empty name that differs from the number wraps the formatted number as name <number>;
     * otherwise only the formatted number comes back.
     */
    public static String formatNameAndNumber(String name, String number) {
        // Format like this: name <number>
        String formattedNumber = PhoneNumberUtils.formatNumber(number);
        if (!TextUtils.isEmpty(name) && !name.equals(number)) {
            formattedNumber = name + " <" + formattedNumber + ">";
        }
        return formattedNumber;
    }

    /**
     * Returns the shared Contact for the number, refreshing it from the contacts cache on the
     * calling thread the first time.
     */
    public static Contact get(String number) {
        if (sContactCache == null) {
            init(BjApplication.getAppContext());
        }
        return sContactCache.getContact(number);
    }
    
    /**
     * The contacts of the given raw contact ids, each by its number from the contacts cache; an
     * id without a cached contact or number is left out.
     */
    public static ArrayList<Contact> loadFromRawConcactIdsSync(ArrayList ids) {
        ArrayList<Contact> list = new ArrayList<Contact>();
        for (Object id : ids) {
            // Each id must be an Integer, otherwise the cast throws ClassCastException; raw ids
            // not in the cache or without a number add nothing.
            SimpleContact c = ContactsCache.getInstance().getContactList().getByRawId(((Integer) id).intValue());
            if (c != null && !TextUtils.isEmpty(c.getNumber())) {
                list.add(get(c.getNumber()));
            }
        }
        return list;
    }

    /**
     * Like get, but the first refresh queries the database directly instead of the contacts cache.
     */
    public static Contact getByDb(String number) {
        if (sContactCache == null) {
            init(BjApplication.getAppContext());
        }
        return sContactCache.getContactByDB(number);
    }
    
    /**
     * A number already in the map returns the shared object; otherwise it returns a fresh Contact
     * that is not stored, and so is never refreshed by invalidate.
     */
    public static Contact getTmp(String number){
        if (sContactCache == null) {
            init(BjApplication.getAppContext());
        }
    	return sContactCache.get(number, false); //获取非缓存数据，不用更新
    }

    /**
     * Registers the cache listener each time sContactCache is created.
     */
    private static void init(Context context) {
        sContactCache = new CachedContacts(context);
        ContactsCache.getInstance().addOnCacheUpdatedListener(
        		contactCacheListener);
    }

    public static void invalidateCache() {
        sContactCache.invalidate();
    }

    public static void removeListener(UpdateListener l) {
        synchronized (mListeners) {
            mListeners.remove(l);
        }
    }

    /**
     * Starts flagged for update, so the first getContact or getContactByDB fills it.
     */
    private Contact(String number, BaseContact contact) {
        mNumber = number;
        mNeedUpdated = true;
        baseContact = contact;
    }

    /**
     * A defaultRes of 0 leaves the placeholder to the loader; without a base contact the given
     * resource is set directly.
     */
    public synchronized void getAvatar(ImageView avatart, int defaultRes) {
        if (baseContact != null) {
            if (defaultRes == 0) {
                ContactPhotoLoader.getInstance().loadPhoto(avatart,
                        baseContact.getRawId());
            } else {
                ContactPhotoLoader.getInstance().loadPhoto(avatart,
                        baseContact.getRawId(), defaultRes);
            }
        } else {
            avatart.setImageResource(defaultRes);
        }
    }
    
    
    /**
     * The tag holds the raw id, or 1L when there is no base contact. Local contacts load their
     * real photo; all others get a resource the loader picks from position.
     */
    public synchronized void getAvatarWithouDef(ImageView avatart, long position) {
        if (baseContact != null) {
            avatart.setTag(R.integer.avatart_view_id, baseContact.getRawId());
        } else {
            avatart.setTag(R.integer.avatart_view_id, 1L);
        }
        if (isLocalContact()) {
            ContactPhotoLoader.getInstance().loadPhoto(avatart,
                    baseContact.getRawId(), true);
        } else {
            avatart.setImageResource(ContactPhotoLoader.getInstance().getRandomRes(position));
        }
    }
    
    public BaseContact getBaseContact() {
        return baseContact;
    }

    /**
     * 获取联系人标识
     */
    public synchronized long getId() {
        return baseContact == null ? 0L : baseContact.getId();
    }

    /**
     * 获取联系人名
     * 
     * @return 如果联系人名为空，则返回电话号码
     */
    public synchronized String getName() {
        // Falls back to the number: a base contact with an empty name and the number "10086" gives
        // "10086".
        String returnValue = "";
        if (baseContact == null) {
            returnValue = mNumber;
        } else {
            returnValue = baseContact.getName();
            if (TextUtils.isEmpty(returnValue)) {
            	    returnValue = mNumber;
            }
        }
        return returnValue;
    }

    public synchronized String getName(String defaultValue) {
        if (baseContact != null) {
            String name = baseContact.getName();
            if (!TextUtils.isEmpty(name)) {
                return name;
            }
        }

        return defaultValue;
    }
    
    /**
     * Unlike getName, it gives "" rather than the number when no name is known.
     */
    public synchronized String getNameJust() {
    	String returnValue = "";
        if (baseContact == null) {
        	returnValue = "";
        } else {
            returnValue = baseContact.getName();
            if (TextUtils.isEmpty(returnValue)) {
            		returnValue = "";
            }
        }
        return returnValue;
    }

    /**
     * 获取联系人电话
     */
    public synchronized String getNumber() {
        return mNumber;
    }

    public synchronized long getRawId() {
        return baseContact == null ? 0L : baseContact.getRawId();
    }

    public boolean hasName() {
        return baseContact == null || TextUtils.isEmpty(baseContact.getName()) ? false
                : true;
    }



    /**
     * The hash depends only on the number, which is also the key in mContactsHash.
     */
    @Override
    public int hashCode() {
        return mNumber == null ? 0 : mNumber.hashCode();
    }

    /**
     * Local means a base contact exists with an id above 0; favourites-only entries have no id
     * set, so they count as not local.
     */
    public boolean isLocalContact() {
        return baseContact == null || baseContact.getId() <= 0 ? false : true;
    }
    
    /**
     * 是否所选号码为主号码
     */
    public boolean isMajor() {
		return major;
	}

	public void setBaseContact(BaseContact baseContact) {
        this.baseContact = baseContact;
    }

    public void setMajor(boolean major) {
		this.major = major;
	}

	public void setNeedUpdated(boolean needUpdated) {
        mNeedUpdated = needUpdated;
    }

    public synchronized void setNumber(String number) {
        mNumber = number;
    }

    public synchronized void setRecipientId(long recipientId) {
        mRecipientId = recipientId;
        if (mRecipientId != 0) {
                if (isLocalContact()) return;
        }
    }
    
    /**
     * Loads and refreshes contacts for numbers. mContactsHash is static, so every instance shares
     * one map, while each instance has its own TaskStack worker.
     */
    static public class CachedContacts {
        /**
         * Limits the match to phone-number data rows and is passed to PhoneNumUtilsEx along with
         * the stripped number.
         */
        private static final String CALLER_ID_SELECTION = "data1,?) AND mimetype='"
                + CommonDataKinds.Phone.CONTENT_ITEM_TYPE + "'";

        private final Context mContext;
    
        // Query used to resolve caller-id numbers.
        private static final Uri PHONES_WITH_PRESENCE_URI = Data.CONTENT_URI;
    
        /**
         * getContactInfoForPhoneNumber reads only index 2 (name), 3 (contact id) and 6 (raw id)
         * from each row.
         */
        private static final String[] CALLER_ID_PROJECTION = new String[] {
        	Phone.NUMBER//0
            , Phone.LABEL//1
            , Phone.DISPLAY_NAME//2
            , Phone.CONTACT_ID//3
            , Phone.CONTACT_PRESENCE//4
            , Phone.CONTACT_STATUS//5
            , Data.RAW_CONTACT_ID//6
            };

        private static final int PHONE_CONTACT_NAME_COLUMN = 2;
        private static final int PHONE_RAW_CONTACT_ID_COLUMN = 6;
	
        private static final int PHONE_CONTACT_ID_COLUMN = 3;
        
        private final TaskStack mTaskQueue = new TaskStack();
          
        private CachedContacts(Context context) {
            mContext = context;
       	 }

        /**
         * Clears mNeedUpdated first, then looks the number up in the contacts cache. If nothing is
         * found while ContactsCache is still unloaded, it queues a database lookup instead and
         * returns. Otherwise it copies the result, even a null that removes the base contact, and
         * raises mNeedNotify if the name, id or raw id changed.
         */
        final void updateContact(final Contact contact) {
      
            if (contact == null) return;
            
            synchronized (contact) {
                contact.mNeedUpdated = false;
            }
            
            BaseContact info = getContactInfo(contact.mNumber);
            
            if (info == null && ContactsCache.getInstance().isUnLoaded()) {//当缓存完全没有刷完时，手动查数据库
                pushTask(new Runnable() {
                    public void run() {
                        updateContactByDb(contact);
                    }
                });

                return;
            }

            boolean changed;

            synchronized (contact) {
               changed =  contactChanged(contact, info, contact.mNumber);

                copyContact(contact, info);
            }
            
            if (changed) {
            	synchronized(mNeedNotify){
                    mNeedNotify = true;
            	}
            }
        }
        
        /**
         * 手动通过数据库更新查询
         */
        final void updateContactByDb(final Contact contact) {
            
            if (contact == null) return;
            
            BaseContact contactInfo = getContactInfoForPhoneNumber(contact.mNumber);
            
            if (contactInfo == null) {
                return;
            }

            boolean changed = false;

            synchronized (contact) {
                
               changed =  contactChanged(contact, contactInfo, contact.mNumber);
               
               if(changed||contactInfo instanceof SimpleContact){
                    copyContact(contact, contactInfo);
               }
            }

            if (changed) {
                synchronized (mNeedNotify) {
                        mNeedNotify = true;
                }
            }
        }
        
        /**
         * Runs queued tasks in first-in, first-out order (remove(0)) on one thread started by the
         * constructor.
         */
        static class TaskStack{
        	final ArrayList mThingsToLoad = new ArrayList();
        	Thread mWorkerThread = new Thread(new Runnable() {
        	    // Counts tasks run since the last notifyUpdate.
        	    int iCount=0;

				public void run() {
				    while(true) {
						Runnable r = null;
						synchronized (mThingsToLoad) {
							// Waits only when the queue is empty and no task has run since the
							// last notification, so a finished burst gets its notification before
							// the thread sleeps.
							if (mThingsToLoad.size()==0&&iCount<=0) {
								try {
									mThingsToLoad.wait();
								} catch (InterruptedException ex) {
									// Ignore
								} 
							}
							if (mThingsToLoad.size()>0)
							   r = (Runnable) mThingsToLoad.remove(0);
						}
						
						if (r!=null) {
						    iCount++;
						    r.run();
						} else {
						   // An empty queue forces notifyUpdate on this pass: 501 is above the 500
						   // threshold.
						   iCount = 501;
						}
						
						// In a long burst the 501st task in a row triggers a notification, and the
						// count starts again from 0.
						if (iCount>500) { 
						  notifyUpdate();
						  iCount =0;
						}
				    }
				}
			});
        	public TaskStack() {
                mWorkerThread.start();
        	}

        	/**
        	 * Reads and resets mNeedNotify under its lock, then calls each listener on a copy of
        	 * the set on the worker thread.
        	 */
        	final void notifyUpdate() {
            	 boolean r = false;
            	 synchronized(mNeedNotify){
               	 	r = mNeedNotify;
               	 	mNeedNotify = false;
            	}

            	if (r) {
            		synchronized (mListeners) {
            			for (Object obj : ((HashSet) mListeners.clone())) {
            				((UpdateListener) obj).onUpdate();
            			}
            		}
            	}
         	}
        	
        	 /**
        	  * Drops pending tasks and wakes a waiting worker, which finds the queue empty.
        	  */
        	 public void clear() {
                 synchronized (mThingsToLoad) {
                     mThingsToLoad.clear();
                     mThingsToLoad.notify();
                 }
        	 }
        	
	         public void push(Runnable r) {

	            synchronized (mThingsToLoad) {
	                mThingsToLoad.add(r);
	                mThingsToLoad.notify();
	            }
	    
	         }

        }
 

        /**
         * Compares name (null as empty, with a missing side taken as the number), id and raw id. A
         * contact with no base and number "123" against a null result compares "123" with "123"
         * and 0 with 0, so it is unchanged.
         */
        private boolean contactChanged(Contact c, BaseContact ci, String n) {
            // The phone number can't change, so we only compare the other
            // fields.
            return !emptyIfNull(c == null ? n : c.getName()).equals(
                    emptyIfNull(ci == null ? n : ci.getName()))
                    || (c == null ? 0L : c.getId()) != (ci == null ? 0L : ci
                            .getId())
                    || (c == null ? 0L : c.getRawId()) != (ci == null ? 0L : ci
                            .getRawId());
        }
        
       /**
        * Replaces the base contact outright; a null info removes it.
        */
       private void copyContact(Contact contact, BaseContact info) {
            
            contact.baseContact = info;
            if (contact.mRecipientId != 0) {
            }
        }
        


 
        /**
         * Strips separators and spaces, queries the contacts data through PhoneNumUtilsEx, and
         * builds a BaseContact from the first row only. If nothing is built, it falls back to the
         * favourites map keyed by the stripped number.
         */
        private BaseContact getContactInfoForPhoneNumber(String number) {
            
            // Keep consistent with {@link Contacts#People#NUMBER};
            number = PhoneNumberUtils.stripSeparators(number);
            number = number.replaceAll(" ", "");
            
            BaseContact contact = null;
           
              ArrayList data =  PhoneNumUtilsEx.getItemListByPhoneNumber(mContext.getContentResolver(),
            		PHONES_WITH_PRESENCE_URI, //uri,
            		CALLER_ID_PROJECTION, //projection,
            		CALLER_ID_SELECTION, //selection,
            		new String[] {number}, //selectionArgs,
            		null, //sortOrder, 
            		number, //number,
            		Data.DATA1, //PHONE_NUMBER_COLUMN,
            		CALLER_ID_PROJECTION, //projectionWithNumber,
            		new int[] {0, 0, 0, 2, 1, 0, 2}//columTypeWithNumber
            		); 
 
                if (data != null&&data.size()>0) {
                   try {
                	 ArrayList item = (ArrayList)data.get(0);
                      if (item != null) {
                    	  contact = new BaseContact(); 
                          // id and name
                          synchronized (contact) {
                	          contact.setName((String) item
                	                  .get(PHONE_CONTACT_NAME_COLUMN));
                	          contact.setId((Long) item
                	                  .get(PHONE_CONTACT_ID_COLUMN));
                	          contact.setRawId((Long) item
                	                  .get(PHONE_RAW_CONTACT_ID_COLUMN));
                	   } 
                      }
                   } catch (Exception e) {
                         // malformed rows are ignored
                   }
                } 
                
                if(contact == null){
                    Map<String, String> map = UsefulPhoneUtils.getFavoritenameandnumber();
                    String name = map.get(number) ;
                    if(name!=null){
                          contact = new BaseContact();
                          contact.setNumber(number);
                          contact.setName(name);
                    }
                }
            return contact;
        }
 

        public void clearTask() {
            mTaskQueue.clear();
        }
 
        /**
         * Fetches the shared object, then refreshes it from the contacts cache once, while
         * mNeedUpdated is still set.
         */
        public Contact getContact(String number) {

            Contact contact = get(number, true);
 
           if (contact.mNeedUpdated) {
                updateContact(contact);
            }
            
            return contact;
        }
        
        public Contact getContactByDB(String number) {

            Contact contact = get(number, true);
             
           if (contact.mNeedUpdated) {
               updateContactByDb(contact);
            }
            
            return contact;
        }
 

        /**
         * A null or empty number uses the "" key. With canChache false a new object is returned
         * without being stored, so later calls build new ones.
         */
        public Contact get(String number, boolean canChache) {
            synchronized (this) {
                if (TextUtils.isEmpty(number)) {
                    number = "";
                }
                Contact contact = (Contact) mContactsHash.get(number);
                if (contact == null) {
                    contact = new Contact(number, getContactInfo(number));
                    if (canChache)
                       mContactsHash.put(number, contact);
                }
                return contact;
            }
        }
        
        /**
         * Tries the contacts cache first, then the favourites map with the number exactly as
         * given.
         */
        public BaseContact getContactInfo(String number) {
            // Look up caller-id info.
            BaseContact result = ContactsCache.getInstance().searchContactByNumber(number);
            if (result == null) {
                Map<String, String> map = UsefulPhoneUtils.getFavoritenameandnumber();
                String name = map.get(number) ;
                if(name!=null){
                      BaseContact con = new BaseContact();
                      con.setNumber(number);
                      con.setName(name);
                      result = con;
                }
            }
            return result;
        }

        /**
         * Drops pending tasks, then queues one updateContact per stored contact, all under this
         * object's lock.
         */
        void invalidate() {

            synchronized (this) {
                clearTask();
                /*
                 * There could be multiple caching threads, so make sure only
                 * one of them updates the contacts.
                 */
                for (final Contact contact : (Collection<Contact>) mContactsHash.values()) {
                    pushTask(new Runnable() {
                        public void run() {
                            updateContact(contact);
                        }
                    });
                }
            }
        }      
    
        public interface OnLocationContactChangedListener {
    	    public void onLocationContactChanged();
        }
    
        /**
         * Shared number-to-Contact map used by get and invalidate.
         */
        public static final HashMap mContactsHash = new HashMap();

        public void pushTask(Runnable r) {
            mTaskQueue.push(r);
        }

    }

}
