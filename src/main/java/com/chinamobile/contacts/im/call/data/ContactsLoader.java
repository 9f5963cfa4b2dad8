/*
 * Builds one list made of every cached contact plus a placeholder contact for each call-log record
 * whose number matches no contact. A single shared instance listens both to CallLogLoader and to
 * ContactsCache. Each source opens its gate on the first callback by creating mCallLogs or
 * mContactInfos, and onForceLoad does nothing until both exist. A load snapshots the contact cache
 * and the current call logs, merges them in LoadContactTask on the executor, and delivers the
 * merged list. mLoading and mNeedReloading turn requests that arrive during a load into a single
 * rerun afterwards.
 */
package com.chinamobile.contacts.im.call.data;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;

import com.raldara.ms.ui.BjApplication;
import com.chinamobile.contacts.im.Main;
import com.chinamobile.contacts.im.call.model.CallerInfoQuery;
import com.chinamobile.contacts.im.contacts.data.CacheLoader;
import com.chinamobile.contacts.im.contacts.data.ContactsCache;
import com.chinamobile.contacts.im.contacts.model.PinYin;
import com.chinamobile.contacts.im.contacts.model.SimpleContact;
import com.chinamobile.contacts.im.utils.Loader;
import com.chinamobile.contacts.im.utils.LogUtils;
import com.chinamobile.contacts.im.utils.PhoneNumUtilsEx;
import com.chinamobile.icloud.im.sync.model.PhoneKind;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class ContactsLoader extends Loader implements Loader.OnLoadCompleteListener<ArrayList> {

    /**
     * After a load this is the same object as mContactInfos.
     */
    private ArrayList mData;
    /**
     * Null until CallLogLoader reports once; afterwards it is refilled from
     * CallLogLoader.getLogData on each load.
     */
    private ArrayList mCallLogs;
    /**
     * Null until ContactsCache reports once; each load replaces it with a fresh copy of the cache.
     */
    ArrayList mContactInfos;
    private boolean           mDestroyed;
    private boolean mLoading = false;
    /**
     * Set when onForceLoad is called during a running load; onPostExecute then starts one new
     * load.
     */
    private boolean mNeedReloading = false;
    
    
    static ContactsLoader sInstance;

    public static ContactsLoader getInstance() {
        if (sInstance == null) {
            init(BjApplication.getAppContext());
        }

        return sInstance;
    }

    public static void init(Context context) {
        if (sInstance == null) {
        	sInstance = new ContactsLoader(context, null);
        	// Building the instance also starts the contact cache loading.
        	ContactsCache.getInstance().startLoading();
        }
    }

    /**
     * The uri argument is not stored; the loader depends only on the two registered sources.
     */
    public ContactsLoader(Context context, Uri uri) {
        super(context);
        CallLogLoader.getInstance().registerListener(this);
        ContactsCache.getInstance().addOnCacheUpdatedListener(contactCacheListener);
    }

    /**
     * Static listener that reaches the loader through sInstance. It reacts to new cache data or to
     * the first callback, creating an empty list so the onForceLoad gate opens.
     */
    private static CacheLoader.OnCacheUpdatedListener<ArrayList> contactCacheListener = new CacheLoader.OnCacheUpdatedListener<ArrayList>() {

		@Override
		public void onCacheUpdated(ArrayList cache, boolean isNew) {
			if (isNew || sInstance.mContactInfos == null) {
				if (sInstance.mContactInfos == null) {
					sInstance.mContactInfos = new ArrayList();
				}
				sInstance.onContentChanged();
			}
		}
	};
    
    @Override
    protected void onForceLoad() {
    	if (mCallLogs == null || mContactInfos == null) {
    		return;
    	}
        
        if(!mLoading) {
            mLoading = true;
            mNeedReloading = false;
            // A new list is built, not the delivered one cleared, so the list last given to
            // listeners is left intact while merging.
            mContactInfos = new ArrayList();
            mContactInfos.addAll(ContactsCache.getInstance().getContactList());
            // Cleared and refilled from CallLogLoader's current data; if that is null the merge
            // sees no calls.
            mCallLogs.clear();
            ArrayList calls = CallLogLoader.getInstance().getLogData();
            if (calls != null) {
            	mCallLogs.addAll(calls);
            }

            LoadContactTask task = new LoadContactTask();
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                task.executeOnExecutor(Main.mExecutor, (Void[]) null);
            }else {
                task.execute((Void[]) null);
            }
        }else {
            mNeedReloading = true;
        }
    }

    @Override
    protected void onReset() {
        mData = null;
        mDestroyed = true;
    }

    @Override
    protected void onStartLoading() {
        if (mData != null) {
            deliverResult(mData, false);
        }
        if (takeContentChanged() || mData == null) {
            forceLoad();
        }
    }

    @Override
    protected void onStopLoading() {
        super.onStopLoading();

        //如果正在加载，则停止了也不要清数据，等加载结束后会刷新UI
        if(!mLoading) {
            if (mData != null) {
            	mData.clear();
            }
            
            if (mContactInfos != null) {
            	mContactInfos.clear();
            }
            
            mData = null;
            mNeedReloading = false;
        }
    }

    private final class LoadContactTask extends AsyncTask<Void, Void, ArrayList> {

        @Override
        protected ArrayList doInBackground(Void... preValue) {
            ArrayList contactInfos = null;
            try {
                // Merges into mContactInfos in place on the background thread, so that list is the
                // one returned.
                if(mContactInfos != null) mergeData(mContactInfos, mCallLogs);

                // If the loader stopped meanwhile, the result is discarded and null is returned.
                if (!isStarted()) {
                    if (mData!=null)
                        mData.clear();

                    if (mContactInfos != null)
                        mContactInfos.clear();

                    mData=null;
                } else {
                    contactInfos = mContactInfos;
                }
            } catch (Throwable th) {
                th.printStackTrace();
            }

            return contactInfos;
        }
        
        /**
         * Gathers the min-match form of every contact's address-list numbers and main number into
         * a set. Each call whose min-match number is absent becomes a SimpleContact with id 0, the
         * call's date and type, and pinyin built from its name or "", appended to contactInfos.
         */
        private void mergeData(ArrayList contactInfos, ArrayList calls) {
        	HashSet<String> numSet = new HashSet<String>();
        	for (int i = 0; i < contactInfos.size(); i++) {
        			List<PhoneKind> phoneKinds = ((SimpleContact) contactInfos.get(i)).getAddressList();
        			for (PhoneKind phone : phoneKinds) {
        				numSet.add(PhoneNumUtilsEx.getMinMatchNumber(phone.getNumber()));
        			}
        			numSet.add(PhoneNumUtilsEx.getMinMatchNumber(((SimpleContact)contactInfos.get(i)).getNumber()));
    		}
        	for (int i = 0; i < calls.size(); i++) {
        		CallerInfoQuery call = (CallerInfoQuery) calls.get(i);
        		String number = PhoneNumUtilsEx.getMinMatchNumber(call.getContact().getNumber());
        		if (!numSet.contains(number)) {
        			SimpleContact contact = new SimpleContact();
        			String num = call.getContact().getNumber();
        			String name = call.getContact().hasName() ? call.getContact().getName() : "";
        			contact.setName(name);
        			contact.setId(0);
        			contact.setNumber(num);
        			contact.setDate(call.getDate());
        			contact.setPinyin(PinYin.buildPinYin(name));
        			contact.setNumberType(-2);
        			contact.setCallType(call.getCallType());
        			contactInfos.add(contact);
        			
        			//同时需要维护关联关系
        			call.getContact().setBaseContact(contact);
        		}
			}
        	
        	numSet.clear();
        	LogUtils.d("ContactsLoader", "contactInfos.size: " + contactInfos.size());
        }

        @Override
        protected void onPostExecute(ArrayList icon) {
            // A request that arrived during this load wins: this result is dropped and a fresh
            // snapshot is loaded.
            if(mNeedReloading) {
                mLoading = false;
                mNeedReloading = false;
                onForceLoad();
            }else {
                // This test is necessary in the case that the loader has been
                // reset while the LoadContactTask was running.
                if (mDestroyed) {
                    mLoading = false;
                    return;
                }

                // Null means the loader was stopped or the merge threw; nothing is delivered, and
                // only the loading flag is cleared.
                if (icon != null) {
                    mData = icon;
                    if (mData!=null)
                        deliverResult(mData, true);

                    mLoading = false;
                }else {
                    mLoading = false;
                }
            }
        }
    }

	@Override
	public void onLoadComplete(Loader<ArrayList> loader, ArrayList list, boolean isNew) {
		// The list argument is not used; onForceLoad reads the calls from CallLogLoader.getLogData
		// instead. Only new data or the first callback triggers a content change.
		if (isNew || mCallLogs == null) {
			if (mCallLogs == null) {
				mCallLogs = new ArrayList();
			}
			onContentChanged();
		}
	}
}
