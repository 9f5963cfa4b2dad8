/*
 * Keeps one shared instance that tracks whether MMS messages may be downloaded automatically and
 * records each message's download state in the "st" column of its row. The cached auto-download
 * flag is computed from two retrieval preferences plus the roaming status. A preference listener
 * and a service-state receiver recompute it whenever either input changes. markState and getState
 * share a deferred bit: markState sets the bit while auto-download is off, and getState clears it
 * on read. Failures and expired notifications are reported through toasts posted to the main
 * looper.
 */
package com.chinamobile.contacts.im.mms2.utils;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.R;
import com.chinamobile.contacts.im.contacts.model.Contact;
import com.chinamobile.contacts.im.utils.LogUtils;
import com.google.android.mms.MmsException;
import com.google.android.mms.pdu.EncodedStringValue;
import com.google.android.mms.pdu.GenericPdu;
import com.google.android.mms.pdu.NotificationInd;
import com.google.android.mms.pdu.PduPersister;
import com.google.android.mms.pdu.SendReq;
import com.google.android.mms.util.SqliteWrapper;

public class DownloadManager {
    
    /**
     * Set only by init; the preference listener and roaming receiver synchronize on it when they
     * write mAutoDownload.
     */
    static DownloadManager sInstance;
    
    private static final boolean DEBUG = false;
    private static final boolean LOCAL_LOGV = false;
    private static final String TAG = "DownloadManager";
    /**
     * Bit that markState ORs into the stored state and getState masks out, e.g. STATE_DOWNLOADING
     * 0x81 is stored as 0x85 and read back as 0x81.
     */
    private static final int DEFERRED_MASK = 0x04;
    
    private final Context mContext;
    final SharedPreferences mPreferences;
    /**
     * Cached result of getAutoDownloadState, read by markState and isAuto and rewritten by both
     * listeners below.
     */
    boolean mAutoDownload;
    
    /**
     * Values kept in the "st" column of a message row; markState writes them and getState reads
     * them.
     */
    public static final int STATE_UNSTARTED = 0x80;
    public static final int STATE_DOWNLOADING = 0x81;
    public static final int STATE_TRANSIENT_FAILURE = 0x82;
    public static final int STATE_PERMANENT_FAILURE = 0x87;
    public static final int STATE_PRE_DOWNLOADING = 0x86;
    
    /**
     * Kept in a field because SharedPreferences holds registered listeners only weakly, so an
     * unreferenced anonymous listener could be collected and stop firing.
     */
    private final SharedPreferences.OnSharedPreferenceChangeListener mPreferencesChangeListener =
            new SharedPreferences.OnSharedPreferenceChangeListener() {
                public void onSharedPreferenceChanged(SharedPreferences prefs,
                        String key) {
                    if ("pref_key_mms_auto_retrieval".equals(key) 
                            || "pref_key_mms_retrieval_during_roaming".equals(key)) {
                        
                        synchronized (sInstance) {
                            mAutoDownload = getAutoDownloadState(prefs);
                        }
                    }
                }
            };
            
    private final BroadcastReceiver mRoamingStateListener = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String action = intent.getAction();
                    if (!"android.intent.action.SERVICE_STATE".equals(action)) {
                        return;
                    }
                    // Uses the roaming flag carried by the broadcast rather than isRoaming, so the
                    // cached value follows the reported service state.
                    final boolean roaming = intent.getExtras().getBoolean("roaming");
                    if (sInstance != null) {
                        synchronized (sInstance) {
                            mAutoDownload = getAutoDownloadState(mPreferences, roaming);
                        }
                    }
                }
            };
            
    private DownloadManager(Context context) {
        mContext = context;
        mPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        mPreferences.registerOnSharedPreferenceChangeListener(mPreferencesChangeListener);
        mContext.registerReceiver(mRoamingStateListener,
                new IntentFilter("android.intent.action.SERVICE_STATE"));
        // The first value comes from isRoaming, so it treats the device as not roaming until a
        // service-state broadcast arrives.
        mAutoDownload = getAutoDownloadState(mPreferences);
    }

    static boolean getAutoDownloadState(SharedPreferences prefs) {
        return getAutoDownloadState(prefs, isRoaming());
    }
    
    /**
     * Auto-retrieval defaults to on and roaming retrieval defaults to off, so with no saved
     * preferences this returns true when not roaming and false when roaming.
     */
    static boolean getAutoDownloadState(SharedPreferences prefs, boolean roaming) {
        boolean autoDownload = prefs.getBoolean("pref_key_mms_auto_retrieval", true);
        if (!autoDownload) {
            return false;
        }
        
        boolean retrievalDuringRoaming = prefs.getBoolean("pref_key_mms_retrieval_during_roaming", false);
        if (roaming && !retrievalDuringRoaming) {
            return false;
        }
        return true;
    }

    /**
     * Lazily builds the instance from the application object, so the manager never holds an
     * Activity.
     */
    public static DownloadManager getInstance() {
        if (sInstance == null){
            init(BjApplication.getInstance());
        }
        return sInstance;
    }
    
    /**
     * Loads the NotificationInd at uri and formats its subject and sender into
     * dl_failure_notification. A missing field is replaced by the no-subject or unknown-sender
     * string, and a present sender address is resolved to a contact name. Load errors propagate as
     * MmsException.
     */
    private  String getMessage(Uri uri) throws MmsException {
        
        PduPersister p = PduPersister.getPduPersister(mContext);
        NotificationInd ni;
        ni = (NotificationInd) p.load(uri);
        
        String subject = "";
        EncodedStringValue v = ni.getSubject();
        if (v != null) {
            subject = v.getString();
        }
        else {
            subject = mContext.getString(R.string.no_subject);
        }

        String sender = "";
        v = ni.getFrom();
        if (v != null) {
            sender = Contact.get(v.getString()).getName();
        }
        else {
            sender = mContext.getString(R.string.unknown_sender);
        }
        
        return mContext.getString(R.string.dl_failure_notification, subject,
                sender);
    }
    
    /**
     * A second call logs a warning but still replaces the instance, discarding the earlier
     * object's cached flag.
     */
    private static void init(Context context) {
         if (sInstance != null) {
             LogUtils.w(TAG, "Already initialized.");
         }
         sInstance = new DownloadManager(context);
    }
    
    // Roaming detection is disabled: this always reports "not roaming".
    static boolean isRoaming() {
        return "true".equals("false");
    }
    
    /**
     * Reads only the first row's st value with the deferred bit cleared; a null or empty cursor
     * gives STATE_UNSTARTED.
     */
    public int getState(Uri uri) {
        Cursor c = SqliteWrapper.query(mContext, mContext.getContentResolver(),
                        uri, new String[]{"st"}, null, null, null);
        if (c != null) {
            try {
                if (c.moveToFirst()) {
                    int state = c.getInt(0);
                    state &= ~DEFERRED_MASK;
                    return state;
                }
            } finally {
                c.close();
            }
        }
        return STATE_UNSTARTED;
    }
    
    public  boolean isAuto() {
        return mAutoDownload;
    }
    
    /**
     * A null uri, a load failure or a SendReq row returns without writing anything. An expired
     * notification that is about to start downloading is reported and its row deleted instead of
     * updated.
     */
    public void markState(Uri uri, int state) {
        if (uri == null) {
            return;
        }
        
        try {
            PduPersister p = PduPersister.getPduPersister(mContext);
            GenericPdu pdu = p.load(uri);
            if(pdu instanceof SendReq){
            	return;
            }
            NotificationInd ni;
            
            ni = (NotificationInd) pdu;
            // Expiry is in seconds, so the current millisecond time is divided by 1000 before
            // comparing.
            if(ni.getExpiry()<System.currentTimeMillis()/1000L && state == STATE_DOWNLOADING){
            	
            		showErrorCodeToast(R.string.dl_expired_notification);
            		SqliteWrapper.delete(mContext, mContext.getContentResolver(), uri, null, null);
            	return;
            }
        } catch (MmsException e) {
            LogUtils.e(TAG, e.getMessage(), e);
            return;
        }

        // A permanent failure is stored without the deferred bit and also shown as a toast built
        // by getMessage. The toast is posted to the main looper so this method can run off the UI
        // thread.
        if (state == STATE_PERMANENT_FAILURE) {
            try {
				final String message = getMessage(uri);
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					public void run() {
						Toast.makeText(mContext, message, Toast.LENGTH_LONG).show();
					}
				});
			} catch (MmsException e) {
				e.printStackTrace();
			}
        } else if (!mAutoDownload) {
            // Any other state is marked deferred while auto-download is off.
            state |= DEFERRED_MASK;
        }

        ContentValues values = new ContentValues(1);
        values.put("st", state);
        SqliteWrapper.update(mContext, mContext.getContentResolver(), uri,
                values, null, null);
    }
    
    /**
     * Posts the toast to the main looper, so it can be shown from any thread.
     */
    public void showErrorCodeToast(final int strId) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                // Exceptions from showing the toast are logged rather than rethrown inside the
                // posted runnable.
                try {
                    Toast.makeText(mContext, strId, Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    LogUtils.e(TAG, "Caught an exception in showErrorCodeToast");
                }
            }
        });
    }
}
