/*
 * Loads the device call log into a list through ContactAccessor and keeps one shared instance
 * built lazily with the application context. The constructor registers a content observer on the
 * lookup URI so that changes feed the loader's reload path. A full load runs LoadCallerTask from
 * onForceLoad, and its result replaces mData and is delivered to listeners. Separately,
 * startLoadInitData fetches 10 records on a plain thread into mInitData and calls the init
 * listener. onReset unregisters the observer and marks the loader destroyed so that a task
 * finishing late drops its result.
 */
package com.chinamobile.contacts.im.call.data;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.CallLog;

import com.raldara.ms.ui.BjApplication;
import com.chinamobile.contacts.im.Main;
import com.chinamobile.contacts.im.contacts.data.ContactAccessor;
import com.chinamobile.contacts.im.utils.Loader;

import java.util.ArrayList;

public class CallLogLoader extends Loader {
    private ArrayList mData;
    private boolean           mDestroyed;
    private Uri               mLookupUri;
    private ForceLoadContentObserver mObserver;
    private static CallLogLoader sInstance;
    /**
     * Set from outside; the next onStartLoading forces a reload and then clears it.
     */
    public static boolean isInterceptChangger;

    /**
     * Written on the startLoadInitData thread and read through getInitData and isInitLoaded.
     */
    ArrayList mInitData;
    boolean isInitLoaded = false;
    
    LoadInitCompleteListener loadInitListener;
    public interface LoadInitCompleteListener {
    	public void onLoadInitComplete();
    }
    
    public static CallLogLoader getInstance() {
        if (sInstance == null) {
            // Lazily created with the application context, so getInstance works before an explicit
            // init.
            init(BjApplication.getAppContext());
        }

        return sInstance;
    }

    public static void init(Context context) {
        if (sInstance == null) {
        	sInstance = new CallLogLoader(context, CallLog.Calls.CONTENT_URI);
        }
    }

    public CallLogLoader(Context context, Uri uri) {
        super(context);
        mLookupUri = uri;
        unregisterObserver();
        registerObserver();
    }

    private void registerObserver() {
        // Register a content observer to listen for any changes to the
        // underlying data
        if (mObserver == null) {
            mObserver = new Loader.ForceLoadContentObserver();
        }
        // notifyForDescendants is false, so only changes reported for exactly this URI trigger the
        // observer.
        getContext()
            .getContentResolver()
            .registerContentObserver(mLookupUri, false, mObserver);
    }

    private void unregisterObserver() {
        if (mObserver != null) {
            getContext().getContentResolver().unregisterContentObserver(mObserver);

            mObserver = null;
        }
    }
    
    public void setInitLoadListener(LoadInitCompleteListener l) {
		loadInitListener = l;
	}

	public ArrayList getLogData() {
        return mData;
    }
    
    public ArrayList getInitData() {
    	return mInitData;
    }
    
    public void clearInitData() {
    	mInitData = null;
    }
    
    public boolean isInitLoaded() {
    	return isInitLoaded;
    }

    public Uri getLookupUri() {
        return mLookupUri;
    }
    
    /**
	* 单开一个线程取十条数据
	*/
	public void startLoadInitData() {
		// The listener is called on this background thread, not the main thread, and only when
		// loading did not throw.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					ContactAccessor contactAccessor = ContactAccessor
							.getInstance();
					mInitData = contactAccessor.loadCallLogs(getContext(), 10);
					isInitLoaded = true;
					if (loadInitListener != null) {
						loadInitListener.onLoadInitComplete();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

    @Override
    protected void onForceLoad() {
            LoadCallerTask task = new LoadCallerTask();
            // On API 11 and above the shared Main.mExecutor is used; older versions use the
            // default execute.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                task.executeOnExecutor(Main.mExecutor, (Void[]) null);
            }else {
                task.execute((Void[]) null);
            }
    }

    @Override
    protected void onReset() {
        unregisterObserver();
        mData = null;
        mDestroyed = true;
    }

    @Override
    protected void onStartLoading() {
        if (mData != null) {
            // Cached data is delivered again with the flag false before any reload decision.
            deliverResult(mData, false);
        }
        // Reloads when the observer flagged a change, when nothing is cached yet, or when the
        // intercept flag is set.
        if (takeContentChanged() || mData == null || isInterceptChangger) {
            forceLoad();
            isInterceptChangger = false;
        }
    }

    private final class LoadCallerTask extends AsyncTask<Void, Void, ArrayList> {

        @Override
        protected ArrayList doInBackground(Void... preValue) {
        	ArrayList cs = null;
            try {
                ContactAccessor contactAccessor = ContactAccessor.getInstance();
                // A limit of -1 is passed for the full load; any Throwable yields an empty list,
                // so listeners still get a result.
                cs = contactAccessor.loadCallLogs(getContext(), -1);
            } catch (Throwable th) {
                th.printStackTrace();
                cs = new ArrayList();
            }

            return cs;
        }

        @Override
        protected void onPostExecute(ArrayList icon) {
            // This test is necessary in the case that the loader has been
            // reset while the LoadCallerTask was running.
            if (mDestroyed) {
                return;
            }

            if (icon != null) {
                // The old list object is emptied before replacement, so anyone still holding it
                // sees it cleared.
                if (mData != null) {
                	mData.clear();
                	mData = null;
                }

                mData = icon;
                deliverResult(mData, true);
            }
        }
    }
}
