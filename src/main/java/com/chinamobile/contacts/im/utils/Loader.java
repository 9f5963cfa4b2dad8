package com.chinamobile.contacts.im.utils;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

/**
 * A loader that several screens can listen to at once. Subclasses load in onForceLoad and hand
 * the result to deliverResult; a content change reloads at once while the loader is started and
 * not paused, otherwise it is kept for the next start.
 */
public class Loader<D> {
	private final Context mContext;
	private final ArrayList<OnLoadCompleteListener<D>> mListeners = new ArrayList<OnLoadCompleteListener<D>>();
	private boolean mStarted;
	private boolean mPaused;
	private boolean mContentChanged;

	public interface OnLoadCompleteListener<D> {
		void onLoadComplete(Loader<D> loader, D data, boolean isNew);
	}

	/** Reloads the loader whenever the observed content changes. */
	public final class ForceLoadContentObserver extends ContentObserver {
		public ForceLoadContentObserver() {
			super(new Handler(Looper.getMainLooper()));
		}

		@Override
		public boolean deliverSelfNotifications() {
			return true;
		}

		@Override
		public void onChange(boolean selfChange) {
			onContentChanged();
		}
	}

	public Loader(Context context) {
		mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	public Context getContext() {
		return mContext;
	}

	public void registerListener(OnLoadCompleteListener<D> listener) {
		synchronized (mListeners) {
			if (!mListeners.contains(listener)) {
				mListeners.add(listener);
			}
		}
	}

	public void unregisterListener(OnLoadCompleteListener<D> listener) {
		synchronized (mListeners) {
			mListeners.remove(listener);
		}
	}

	public void deliverResult(D data, boolean isNew) {
		ArrayList<OnLoadCompleteListener<D>> listeners;
		synchronized (mListeners) {
			listeners = new ArrayList<OnLoadCompleteListener<D>>(mListeners);
		}
		for (OnLoadCompleteListener<D> l : listeners) {
			l.onLoadComplete(this, data, isNew);
		}
	}

	public boolean isStarted() {
		return mStarted;
	}

	public final void startLoading() {
		mStarted = true;
		onStartLoading();
	}

	public final void stopLoading() {
		mStarted = false;
		onStopLoading();
	}

	public void forceLoad() {
		onForceLoad();
	}

	public void reset() {
		onReset();
		mStarted = false;
		mContentChanged = false;
	}

	public void onPause() {
		mPaused = true;
	}

	public void onResume() {
		mPaused = false;
		if (mStarted && takeContentChanged()) {
			forceLoad();
		}
	}

	public boolean takeContentChanged() {
		boolean changed = mContentChanged;
		mContentChanged = false;
		return changed;
	}

	public void onContentChanged() {
		if (mStarted && !mPaused) {
			forceLoad();
		} else {
			mContentChanged = true;
		}
	}

	protected void onStartLoading() {
	}

	protected void onStopLoading() {
	}

	protected void onForceLoad() {
	}

	protected void onReset() {
	}
}
