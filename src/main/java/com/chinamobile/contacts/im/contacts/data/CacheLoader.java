/*
 * Keeps a lazily loaded data cache and tells registered listeners when it changes. startLoading
 * enables loading and calls refresh. If the data is unchanged, refresh hands listeners the current
 * list. If it is stale and loading is started, refresh queues the load task on the shared
 * executor. That task runs cacheData, marks the data fresh, and notifies listeners. Content-change
 * callbacks mark the data stale and refresh, unless nextRefresh(false) asked for the next change
 * to be ignored.
 */
package com.chinamobile.contacts.im.contacts.data;

import android.content.Context;

import com.chinamobile.contacts.im.Main;
import com.chinamobile.contacts.im.observer.BaseContentObserver;

import java.util.HashSet;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;

public abstract class CacheLoader implements BaseContentObserver.OnContentChangeListener {
    /**
     * Starts true, so the first refresh after startLoading runs a load instead of only notifying
     * listeners.
     */
    protected boolean mDataChanged = true;

    protected Context mContext;
    protected boolean mLoading = false;
    private final HashSet mListeners = new HashSet();

    protected boolean mRefresh = true;
    /**
     * Skips the run when mLoading is already set, so a queued duplicate does not call cacheData
     * again while the flag is up.
     */
    private Runnable mRun = new Runnable() {
        public void run() {
            if (!mLoading) {
                mLoading = true;
                cacheData();
                // Cleared only after cacheData returns, so later refresh calls notify with the
                // cached list instead of reloading.
                mDataChanged = false;
                mLoading = false;
                notifyListener(true);
            }
        }
    };
    protected boolean mStarted = false;

    public static void registerObserver(BaseContentObserver observer,
            BaseContentObserver.OnContentChangeListener listener) {
        if (observer != null) {
            observer.addOnContentChangeListener(listener);
        }
    }

    public void addOnCacheUpdatedListener(OnCacheUpdatedListener cacheUpdatedListener) {
        synchronized (this.mListeners) {
            // A listener added twice is stored once and called once per update.
            if (!this.mListeners.contains(cacheUpdatedListener)) {
                this.mListeners.add(cacheUpdatedListener);
            }
        }
    }

    public abstract void cacheData();

    public abstract void clearCache();

    /**
     * Queues a load even when stopLoading was called or the data is fresh; only a load already
     * flagged as running suppresses it.
     */
    public void forceRefresh() {
        getExecutorService().execute(this.mRun);
    }

    public abstract Object getDataList();

    public ExecutorService getExecutorService() {
        return Main.mExecutor;
    }

    public void interruptLoading() {
    }

    public boolean isNextRefresh() {
        return this.mRefresh;
    }

    public void nextRefresh(boolean flag) {
        mRefresh = flag;
    }

    public void notifyListener(boolean forceRefresh) {
        // The list is fetched once before locking, so every listener receives the same object in
        // one pass.
        Object dataList = getDataList();
        synchronized (mListeners) {
            Iterator it = mListeners.iterator();
            while (it.hasNext()) {
                ((OnCacheUpdatedListener) it.next()).onCacheUpdated(dataList, forceRefresh);
            }
        }
    }

    @Override
    public void onContentChange(int mark) {
        // The flag is reset to true on the skip path, so nextRefresh(false) skips exactly one
        // change.
        if (mRefresh) {
            mDataChanged = true;
            refresh();
            return;
        }
        // A skipped refresh only suppresses this one change notification
        mDataChanged = false;
        mRefresh = true;
    }

    public void refresh() {
        // Example: after a load, mDataChanged is false, so refresh just notifies with false; after
        // onContentChange it is true and reloads only if started.
        if (!mDataChanged) {
            notifyListener(false);
        } else if (mStarted) {
            getExecutorService().execute(this.mRun);
        }
    }

    public void removeOnCacheUpdatedListener(OnCacheUpdatedListener cacheUpdatedListener) {
        synchronized (this.mListeners) {
            this.mListeners.remove(cacheUpdatedListener);
        }
    }

    public void startLoading() {
        this.mStarted = true;
        refresh();
    }

    public void stopLoading() {
        this.mStarted = false;
    }

    public static interface OnCacheUpdatedListener<T> {
        void onCacheUpdated(T obj, boolean z);
    }
}
