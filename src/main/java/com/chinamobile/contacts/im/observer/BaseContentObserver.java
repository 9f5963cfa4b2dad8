/*
 * Base for content observers that debounce provider change notifications and pass them on to
 * registered listeners, with an id naming the watched data. onChange schedules a delayed
 * MESSAGE_WHAT on mHandler, and a change that arrives while that message is pending replaces it,
 * so a burst of changes ends in one callback. When the message runs, the handler asks the
 * isCallBack hook before notifying listeners; notifyContentChange skips both the delay and the
 * hook. While mIsClose is set, through closeObserver, openObserver or the two receiver classes,
 * onChange ignores changes.
 */
package com.chinamobile.contacts.im.observer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import java.util.HashSet;

/**
 * 数据库变化监听基类
 */
public abstract class BaseContentObserver extends ContentObserver {
	protected final boolean DEBUG = false;

	protected final int MESSAGE_WHAT = 1;
	protected final int MESSAGE_NOTIFY = 2;
	private static String TAG = "BaseContentObserver";
	protected Context mContext;
	/**
	 * Most recently obtained message; onChange reads its when-time to decide whether a change
	 * falls inside the debounce window.
	 */
	protected Message mMessage;
	protected boolean mIsClose = false; // 关闭数据监听

	private closeReceiver mCloseBroad = new closeReceiver();
	private openReceiver mOpenBroad = new openReceiver();

	/**
	 * Untyped set of OnContentChangeListener objects, guarded by synchronizing on the set itself.
	 */
	protected final HashSet mListeners = new HashSet();

	private long DELAY_TIME = 500; // 延时更新时间

	public static final int CONTACT_DB_OBSERVER = 1; // 联系人数据库监听
	public static final int GROUP_DB_OBSERVER = 2; // 群组数据库监听
	public static final int MESSAGE_DB_OBSERVER = 3; // 消息数据库监听
	public static final int CALLS_DB_OBSERVER = 4; // 底层通话记录监听

	public interface OnContentChangeListener {
		void onContentChange(int id);
	}

	public class closeReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			closeObserver();
		}
	}

	public class openReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			openObserver(5 * 1000); // 5秒后开启监听
		}
	}

	public BaseContentObserver(Context mContext) {
		// ContentObserver delivers onChange through this Handler, on the thread that constructs
		// the observer.
		super(new Handler());
		this.mContext = mContext;
	}

	/**
	 * Field initialisers run after super, so this Handler is also bound to the constructing
	 * thread's looper.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MESSAGE_WHAT:
				// Debounced changes go through the subclass hook, while forced notifications
				// always reach listeners.
				if (isCallBack()) {
					callBackContentChange();
				}
				break;
			case MESSAGE_NOTIFY:
				callBackContentChange();
				break;
			}
		}
	};

	/** 进行回调 */
	final void callBackContentChange() {
		HashSet listeners;
		synchronized (mListeners) {
			// Listeners are called on a snapshot outside the lock, so a listener can add or remove
			// listeners during its callback.
			listeners = (HashSet) mListeners.clone();
		}

		for (Object obj : listeners) {
			OnContentChangeListener l = (OnContentChangeListener) obj;
			l.onContentChange(getDbObserver());
		}
	}

	/** 给监听添加观察者 */
	public void addOnContentChangeListener(OnContentChangeListener listener) {
		synchronized (mListeners) {
			if (!mListeners.contains(listener)) { // 查看集合是否存在该监听
				mListeners.add(listener);
			}
		}
	}

	/** 设置不再监听 */
	public void closeObserver() {
		mIsClose = true;
	}

	protected abstract int getDbObserver();

	/** 根据一些复杂情况是否回调 */
	protected boolean isCallBack() {
		return true;
	}

	/** 强制通知进行更新 */
	public void notifyContentChange() {
		// Also replaces mMessage, so the next onChange measures its window from this notify
		// message; removeMessages in onChange never cancels it.
		mMessage = mHandler.obtainMessage(MESSAGE_NOTIFY);
		mMessage.sendToTarget();
	}

	@Override
	/** 监听到数据库变化 */
	public void onChange(boolean selfChange) {
		super.onChange(selfChange);
		if (!mIsClose) {
			/**
			 * 延时时间内的重复变化只保留最后一次回调
			 */
			if (mMessage != null
					&& SystemClock.uptimeMillis() - mMessage.getWhen() < DELAY_TIME) {
				// Reached when the last message's when-time (send time plus DELAY_TIME) is ahead
				// or under DELAY_TIME ago: sent at 1000 ms uptime with delay 500 gives when 1500,
				// and a change at 1200 gives -300, so the pending callback is dropped and
				// rescheduled.
				mHandler.removeMessages(MESSAGE_WHAT);
			}
			mMessage = mHandler.obtainMessage(MESSAGE_WHAT);
			mHandler.sendMessageDelayed(mMessage, DELAY_TIME);

			// Runs on every change while open, with no debounce.
			onEveryChange();
		}
	}

	/**
	 * 每次数据变化都会触发的方法（监听未关闭时）
	 */
	protected void onEveryChange() {
	}

	/** 取消关闭监听 */
	public void openObserver() {
		mIsClose = false;
	}

	/** 延时开启监听，单位毫秒 */
	public void openObserver(long delay) {
		// The reopen runs on mHandler after the delay and overrides any closeObserver call made in
		// between; earlier postings are not cancelled.
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				mIsClose = false;
			}
		}, delay);
	}

	/** 注册ContentObsever */
	public abstract void registerContentObserver();

	/** 删除观察者 */
	public void removeOnContentChangeListener(OnContentChangeListener listener) {
		synchronized (mListeners) {
			mListeners.remove(listener);
		}
	}

	/** 设置监听响应时间；默认时间为500毫秒 */
	public void setObserverDelayed(long delayed) {
		// Affects only messages scheduled after this call.
		this.DELAY_TIME = delayed;
	}

}
