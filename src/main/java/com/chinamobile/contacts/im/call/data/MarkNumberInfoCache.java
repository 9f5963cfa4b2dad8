/*
 * Keeps an in-memory map from phone number to mark info, backed by a preferences file and filled
 * through the mark-number SDK. At construction the SDK is initialised and saved entries are loaded
 * in the background on Main.mExecutor. Later, cacheData walks the current call-log list and looks
 * up each unseen number, first in the SDK's local data and then over the network. Stored values
 * take the form type, a bar, then content, and are parsed back by taking the first character as
 * the type. Writers hold the static mLock and stage edits in one shared editor, and the public
 * add, delete and set methods also notify listeners.
 */
package com.chinamobile.contacts.im.call.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.raldara.ms.ui.BjApplication;
import com.chinamobile.contacts.im.Main;
import com.chinamobile.contacts.im.call.model.CallerInfoQuery;
import com.chinamobile.contacts.im.call.model.MarkNumberInfo;
import com.chinamobile.contacts.im.config.CloudSharedPreferences;
import com.chinamobile.contacts.im.contacts.data.CacheLoader;
import com.chinamobile.contacts.im.utils.ApplicationUtils;
import com.chinamobile.contacts.im.utils.LogUtils;
import com.chinamobile.contacts.im.utils.PhoneNumUtilsEx;
import com.evrovan.hmt.sdk.manager.HMTNumber;
import com.evrovan.hmt.sdk.manager.HmtSdkManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class MarkNumberInfoCache extends CacheLoader{
	/**
	 * Maps a number to its MarkNumberInfo; the query methods read it without a lock, while writes
	 * and the getDataList copy hold mLock.
	 */
	private HashMap mNumberData = new HashMap();	
	private ArrayList mCallLogData;//电话记录数据
	private static MarkNumberInfoCache mNumberInfoCache;
	private static Object mLock = new Object();
	private HmtSdkManager mHmtManager;
	private SharedPreferences mSP;
	/**
	 * One editor is reused by every writer, so puts made without a commit stay staged in it until
	 * a later commit call in this class.
	 */
	private SharedPreferences.Editor mEditor;
	
	private MarkNumberInfoCache(Context context) {
		mContext = context;
		mHmtManager = HmtSdkManager.getInstance();
		mSP = CloudSharedPreferences.getSharedPreferences(mContext, "hmt_info");
		mEditor = mSP.edit();
		if (!mHmtManager.isInit()) {
			mHmtManager.init(mContext);			
		}
		// The map is always empty at this point, so saved entries load in the background; lookups
		// made before initData finishes see an empty map.
		if (mNumberData.size() < 1) {
			Main.mExecutor.execute(new Runnable() {			
				@Override
				public void run() {
					initData();								
				}
			});
		}
	}
	
	private HMTNumber checkNumberFromLocal(String number) throws Exception {
		// On one specific device model the local SDK lookup is skipped and reported as no match,
		// which sends getMarkNumberInfo to the network instead.
		if("Coolpad 9190_T00".equals(ApplicationUtils.getMobileModel()))
		{
			return null;
		}else
		return mHmtManager.checkNumberFromLocal(number);
	}
	
	/**
	 * Null in gives null. A positive mark count gives a sentence saying that many people marked it
	 * as the content, e.g. count 5 with content C reads as marked by 5 people as C. Otherwise the
	 * content alone is returned.
	 */
	private String formatHmtContent(HMTNumber local) {
		String result;
		if (local == null) {
			result = null;
		}else if (local.getMarkNumber() > 0) {
			result = "被" + local.getMarkNumber() + "人标记为" +
					local.getMarkContent();
		}else {
			result = local.getMarkContent();
		}
		return result;
	}
	
	/**
	 * Lazily creates the instance with the application context when init has not run yet.
	 */
	public static MarkNumberInfoCache getInstance() {
		if (mNumberInfoCache == null) {
			init(BjApplication.getAppContext());
		}
		return mNumberInfoCache;
	}
	
	private MarkNumberInfo getMarkNumberInfo(String number) throws Exception {
		HMTNumber mHmtNumber = null;
		MarkNumberInfo mMarkNumberInfo = null;
        // Only numbers of 3 to 15 characters are looked up, so a 2-digit number returns null at
        // once. Local lookup failures propagate to the caller, but network failures are logged and
        // treated as no match.
        if (number.length() >= 3 && number.length() <= 15) {
        	mHmtNumber = checkNumberFromLocal(number);
        	if (mHmtNumber == null && ApplicationUtils.isNetworkAvailable(mContext)) {
        		try {
        			mHmtNumber = mHmtManager.checkNumberFromNet(number);
				} catch (Exception e) {
					e.printStackTrace();
				}
        	}
        	if (mHmtNumber != null) {
    			mMarkNumberInfo = new MarkNumberInfo(number, mHmtNumber.getType(), 
    					formatHmtContent(mHmtNumber));
    		}
        }
    	return mMarkNumberInfo;
	}
	
	public static void init(Context context) {
		if (mNumberInfoCache == null) {
			mNumberInfoCache = new MarkNumberInfoCache(context);
		}
	}
	
	/**
	 * 初始化数据
	 */
	final void initData() {
		HashMap tempData = new HashMap();
		HashMap result = (HashMap)mSP.getAll();
		synchronized (mLock) {
			if (result != null && !result.isEmpty()) {
				Iterator iterator = result.keySet().iterator();
				while (iterator.hasNext()) {
					String key = (String)iterator.next();
					String infoCache = (String)result.get(key);
					// Values of 2 characters or fewer cannot hold a type, bar and content, so they
					// are skipped; e.g. "3|Spam" becomes type 3 with content "Spam".
					if (infoCache != null && infoCache.length() > 2) {
						MarkNumberInfo value = new MarkNumberInfo(key, Integer.parseInt(infoCache.substring(0, 1)), infoCache.substring(2));
						tempData.put(key, value);
					}
				}
			}
			mNumberData.putAll(tempData);
		}
	}
	
	/**
	 * Starts an SDK database update on a new thread only when the network is up and the SDK
	 * reports it needs one, once the SDK's set-up (init, on the SDK's own thread) has finished.
	 */
	public static void updateLocal() {
		if (ApplicationUtils.isNetworkAvailable(BjApplication.getAppContext())) {
			try {
				if (!HmtSdkManager.getInstance().isInit()) {
					HmtSdkManager.getInstance().init(BjApplication.getAppContext());
				}
				Thread thread = new Thread(new Runnable() {
					
					@Override
					public void run() {
						// Polls every 100 ms until the SDK reports it is initialised; an interrupt
						// ends the thread without updating.
						while (!HmtSdkManager.getInstance().isInit()) {
							try {
								Thread.sleep(100);
							} catch (InterruptedException e) {
								return;
							}
						}
						if (HmtSdkManager.getInstance().isNeedUpdate()) {
							HmtSdkManager.getInstance().startUpdate();
						}
					}
				});
				thread.start();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Looks up a number not yet cached and commits the result; listeners are notified even when
	 * the number was already present or nothing was found.
	 */
	public void addMarkNumberInfo(String number) {
		synchronized (mLock) {
			if (!mNumberData.containsKey(number)) {
				addNumberMark(number);
				CloudSharedPreferences.preferencesCommit(mEditor);
			}
			notifyListener(true);
		}
	}
	
	/**
	 * Stages the preferences write without committing it, so callers such as addMarkNumberInfo
	 * commit afterwards. The lookup, network call included, runs while mLock is held, blocking
	 * other writers until it returns.
	 */
	protected void addNumberMark(String number) {
		synchronized (mLock) {
			try {
	    		MarkNumberInfo result = null;
	    		if (!mNumberData.containsKey(number)) {
	    			result = getMarkNumberInfo(number);
	    			if (result != null) {
	    				mNumberData.put(number, result);
	    				// Saved as type, a bar, then toString, which is the mark content.
	    				mEditor.putString(number, result.getMarkType() + "|" + result.toString());
	    				LogUtils.i("long", "put number " + number + " info = " + result.getMarkContent());
	    			}
	    		}else {
	    			LogUtils.i("long", "cache contains number:" + number);
	    		}
	    	} catch (Exception e) {
	    		e.printStackTrace();			
	    	}
    	}
	}
	
	@Override
	public void cacheData() {
		HashMap tempData = new HashMap();
		if(null == mCallLogData || mCallLogData.isEmpty()) {
	    	return;    	
	    }	    
		synchronized (mLock) {
			Iterator<CallerInfoQuery> it = mCallLogData.iterator();
			while (it.hasNext()) {
				CallerInfoQuery call = it.next();
				// The digits-only form becomes the map and preferences key for these entries.
				String number = PhoneNumUtilsEx.onlyKeepDigits(call.getNumber(), true);
				if (call != null && !TextUtils.isEmpty(number)
						&& call.getContact().getRawId() == 0) {
					try {
			    		MarkNumberInfo result = null;
			    		if (!mNumberData.containsKey(number)) {
			    			result = getMarkNumberInfo(number);
			    			if (result != null) {
			    				tempData.put(number, result);
			    				mEditor.putString(number, result.getMarkType() + "|" + result.toString());
			    				LogUtils.i("long", "put number " + number + " info = " + result.getMarkContent());
			    			}
			    		}else {
			    			LogUtils.i("long", "cache contains number:" + number);
			    		}
			    	} catch (Exception e) {
			    		e.printStackTrace();			
			    	}
				}
			}
			mNumberData.putAll(tempData);
			CloudSharedPreferences.preferencesCommit(mEditor);
		}
		
	}			
	
	
	/**
	 * Does nothing unless update is true; otherwise it copies the list, so later changes to the
	 * caller's list don't reach cacheData, then flags a change and starts the loader.
	 */
	public void changeCallLogsData(ArrayList CallLogsData, boolean update){
		if(update) {       			   	    	
	    	mCallLogData = new ArrayList(CallLogsData);
	    	mDataChanged = true;
	    	startLoading();
    	}         
    }

	
	@Override
	public void clearCache() {
		synchronized (mLock) {
			mNumberData.clear();
			// call log data is only set once changeCallLogsData has been called
			if (mCallLogData != null) {
				mCallLogData.clear();
			}
		}

	}

	/**
	 * Removes the number from the in-memory map only; its preferences entry is left as it is.
	 */
	public void delMarkNumberInfo(String number) {
		synchronized (mLock) {
			if (mNumberData.containsKey(number)) {
				mNumberData.remove(number);
			}
			notifyListener(true);
		}
	}
	
	@Override
	public HashMap getDataList() {
		HashMap temp = new HashMap();
		synchronized (mLock) {
			temp.putAll(mNumberData);
		}
		return temp;
	}

	/**
	 * Reads the in-memory map, and reads preferences instead only if the map is null. A number
	 * missing from the map returns null without any further lookup.
	 */
	public MarkNumberInfo queryMarkNumberInfo(String number) {
		MarkNumberInfo result = null;
		if (mNumberData != null) {
			result = (MarkNumberInfo)mNumberData.get(number);
		}else {
			result = queryMarkNumberInfoLocal(number);
		}
    	return result;
	}
	
	/**
	 * Memory-only lookup that never touches preferences or the SDK.
	 */
	public MarkNumberInfo queryMarkNumberInfoFromCache(String number) {
		MarkNumberInfo result = null;
		if (mNumberData != null) {
			result = (MarkNumberInfo)mNumberData.get(number);
		}
    	return result;
	}
	
	/**
	 * Always asks the network, logging and swallowing its failure; on a hit it caches the result
	 * through setMarkNumberInfo, which also notifies listeners.
	 */
	public MarkNumberInfo queryMarkNumberInfoFromNet(String number) throws Exception {
		HMTNumber mHmtNumber = null;
		MarkNumberInfo mMarkNumberInfo = null;
		try {
			mHmtNumber = mHmtManager.checkNumberFromNet(number);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (mHmtNumber != null) {
			mMarkNumberInfo = new MarkNumberInfo(number, mHmtNumber.getType(), 
					formatHmtContent(mHmtNumber));
			setMarkNumberInfo(number, mMarkNumberInfo);
		}
    	return mMarkNumberInfo;
	}
	
	/**
	 * Parses the stored value straight from preferences, bypassing the map; a missing key yields
	 * an empty string and so null.
	 */
	public MarkNumberInfo queryMarkNumberInfoLocal(String number) {
		MarkNumberInfo result = null;
		String valueCache = mSP.getString(number, "");
		if (!TextUtils.isEmpty(valueCache) && valueCache.length() > 2) {
			result = new MarkNumberInfo(number, Integer.parseInt(valueCache.substring(0, 1)), valueCache.substring(2));
		}
    	return result;
	}
	
	/**
	 * With info given, it caches and stages it; with null, it tries the SDK's local data and
	 * caches only on a match. Either way listeners are notified, and no commit is made here.
	 */
	public void setMarkNumberInfo(String number, MarkNumberInfo info) throws Exception {
		synchronized (mLock) {
			if (info != null) {
				mNumberData.put(number, info);
				mEditor.putString(number, info.getMarkType() + "|" + info.getMarkContent());
			}else {
				HMTNumber local = checkNumberFromLocal(number);
				if (local != null) {
					info = new MarkNumberInfo(number, local.getType(), 
							formatHmtContent(local));
					mNumberData.put(number, info);
					mEditor.putString(number, info.getMarkType() + "|" + info.getMarkContent());
				}
			}
			notifyListener(true);
		}
	}

}
