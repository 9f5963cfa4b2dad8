/*
 * Lazily created single observer of the Contacts provider URI and its descendants, reporting
 * CONTACT_DB_OBSERVER to listeners. getObserver creates and registers it with the application
 * context on first use, and isCallBack clears the ContactPhotoLoader cache before each debounced
 * dispatch.
 */
package com.chinamobile.contacts.im.observer;

import android.content.Context;
import android.provider.ContactsContract;

import com.raldara.ms.ui.BjApplication;
import com.chinamobile.contacts.im.contacts.utils.ContactPhotoLoader;

/**
 * 联系人ContentObserver
 * 
 */
public class ContactsObserver extends BaseContentObserver {
	private static ContactsObserver observer;
	private static String TAG = "ContactsObserver";

	private ContactsObserver(Context context) {
		super(context);
	}

	/** 获取联系人监听 */
	public synchronized static ContactsObserver getObserver() {
		if (observer == null) {
			init(BjApplication.getAppContext());
		}
		return observer;
	}

	/** 初始化监听 */
	public static void init(Context context) {
		// Unlike getObserver, init is not synchronized; the null check keeps a second call from
		// registering again.
		if (observer == null) {
			observer = new ContactsObserver(context);
			observer.registerContentObserver();
		}
	}

	/** 底层数据 -- 联系人 */
	@Override
	protected int getDbObserver() {
		return CONTACT_DB_OBSERVER;
	}

	@Override
	protected boolean isCallBack() {
		// Runs each time a debounced change is about to be dispatched to listeners, not on forced
		// notifications.
		ContactPhotoLoader.getInstance().clear();
		return super.isCallBack();
	}

	/** 注册Contact监听 */
	@Override
	public void registerContentObserver() {
		// Registers the static observer, so it must be assigned first, as init does.
		mContext.getContentResolver().registerContentObserver(
				ContactsContract.Contacts.CONTENT_URI, true, observer);
	}
}
