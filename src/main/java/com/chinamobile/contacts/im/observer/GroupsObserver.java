/*
 * Single observer of the group URI supplied by ContactAccessor, reporting GROUP_DB_OBSERVER, with
 * the base callback hook left unchanged. It is created lazily and registered through getObserver
 * or init, with the same debounce as its base class.
 */
package com.chinamobile.contacts.im.observer;

import android.content.Context;

import com.raldara.ms.ui.BjApplication;
import com.chinamobile.contacts.im.contacts.data.ContactAccessor;

public class GroupsObserver extends BaseContentObserver {
	private static GroupsObserver observer;
	private static String TAG = "GroupsObserver";

	public GroupsObserver(Context context) {
		super(context);
	}

	/** 获取群组监听 */
	public synchronized static GroupsObserver getObserver() {
		if (observer == null) {
			init(BjApplication.getAppContext());
		}
		return observer;
	}

	/** 初始化监听 */
	public static void init(Context context) {
		if (observer == null) {
			observer = new GroupsObserver(context);
			observer.registerContentObserver();
		}
	}

	/** 获取底层数据表 -- 群组 */
	@Override
	protected int getDbObserver() {
		return GROUP_DB_OBSERVER;
	}

	@Override
	protected boolean isCallBack() {
		return super.isCallBack();
	}

	/** 注册群组监听者 */
	@Override
	public void registerContentObserver() {
		// Passes the static observer rather than this, so calling it on an instance made through
		// the public constructor still registers the singleton.
		mContext.getContentResolver().registerContentObserver(
				ContactAccessor.getInstance().getGroupUri(), true, observer);
	}

}
