/*
 * Singleton front end for message notifications. Each public notify, update or cancel method tags
 * its call with a NotificationTypes value and passes its arguments as varargs to
 * blockUpdateNotification on a NotificationCallback proxy. The inner NotificationProxyImp, a
 * MessagingNotification subclass, switches on that tag, casts the arguments back by position and
 * calls the matching MessagingNotification method. The private constructor builds the proxy once
 * from a ProxyHandler. The class also keeps a failed thread id that callers set and read.
 */
package com.chinamobile.contacts.im.mms2.utils;

import android.app.PendingIntent;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;

import com.chinamobile.contacts.im.mms2.interfaces.NotificationCallback;
import com.chinamobile.contacts.im.mms2.interfaces.NotificationCallback.NotificationTypes;
import com.chinamobile.contacts.im.mms2.interfaces.ProxyHandler;
import com.chinamobile.contacts.im.mms2.transaction.MessagingNotification;

import java.io.IOException;

public class NotificationManager {
	/**
	 * Written only by setFailedThreadId and read only by getFailedThreadId; starts at 0.
	 */
	private long failedThreadId;
	private NotificationCallback mNotificationCallback;
	private static NotificationManager instance = null;

	private NotificationManager() {
		ProxyHandler proxyHandler = new ProxyHandler(
				new NotificationProxyImp(), false);
		mNotificationCallback = (NotificationCallback) proxyHandler.getProxy();
	}

	public synchronized static NotificationManager getInstance() {
		if (null == instance) {
			instance = new NotificationManager();
		}
		return instance;
	}
  
    private void privacy() {
    }

    private void donotdisturbe() {
    }

    /**
     * Loads the default notification ringtone URI into a new MediaPlayer. The stream type, looping
     * and prepare steps run only when the notification stream volume is non-zero.
     * IllegalStateException and IOException are caught and printed rather than thrown.
     */
    private void PlayAlarmRing(Context context) {
        Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        MediaPlayer mMediaPlayer = new MediaPlayer();
        try {
            mMediaPlayer.setDataSource(context, uri);
            AudioManager audioManager = (AudioManager) context.getSystemService(
                    Context.AUDIO_SERVICE);
            if (audioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION) != 0) {
                mMediaPlayer.setAudioStreamType(AudioManager.STREAM_NOTIFICATION);
                mMediaPlayer.setLooping(false);
                mMediaPlayer.prepare();
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        mMediaPlayer.start();
    }

    public void notifyFailed(Context ctx, boolean isSms, long threadId,
            boolean noisy) {
    	// The arguments are boxed into args in the order the FAILED branch reads them: isSms as
    	// Boolean, threadId as Long, noisy as Boolean.
    	mNotificationCallback.blockUpdateNotification(ctx, NotificationTypes.FAILED, isSms, threadId, noisy);
    }

    public void notifySendFailed(Context context, boolean noisy) {
        // The int literal 0 widens to long through notifyFailed's parameter, so it is boxed as
        // Long and passes the (Long) cast in the FAILED branch.
        notifyFailed(context, false, 0, noisy);
    }

    public void updateDownloadFailedNotification(Context ctx) {
    	mNotificationCallback.blockUpdateNotification(ctx, NotificationTypes.UPDATE_DOWNLOAD_FAILED);
    }

    public void updateSendFailedNotification(Context context) {
    	mNotificationCallback.blockUpdateNotification(context, NotificationTypes.UPDATE_SEND_FAILED);
    }

    public void cancel(Context ctx, int id) {
    	// id is boxed as Integer to match the (Integer) cast in the CANCEL branch.
    	mNotificationCallback.blockUpdateNotification(ctx, NotificationTypes.CANCEL, id);
    }

    public void customNotify(Context ctx, int id, CharSequence title,
            CharSequence ticker, CharSequence content,
            long when, PendingIntent intent, int defaults) {
    	// The order here is the order the CUSTOM_NOTIFY branch unpacks: id, title, ticker,
    	// content, when, intent, defaults. when boxes to Long, and id and defaults box to Integer,
    	// matching the casts.
    	mNotificationCallback.blockUpdateNotification(ctx, NotificationTypes.CUSTOM_NOTIFY, id, title, ticker, content, when, intent, defaults);
    }

    public void notificationNewMessage() {
    }

    public void blockUpdateAll(Context context) {
    	mNotificationCallback.blockUpdateNotification(context, NotificationTypes.BLOCKALL);
    }
    
    public void blockUpdateNewMessage(Context context, boolean noisy,
            boolean younger) {
    	// noisy and younger become args[0] and args[1] as Booleans for
    	// nonBlockingUpdateNewMessageIndicator.
    	mNotificationCallback.blockUpdateNotification(context, NotificationTypes.UPDATE_NEW_MESSAGE, noisy, younger);
    }

    public void setFailedThreadId(long threadId) {
        failedThreadId = threadId;
    }

    public long getFailedThreadId() {
        return failedThreadId;
    }
    
    private class NotificationProxyImp extends MessagingNotification implements NotificationCallback {

		@Override
		public void blockUpdateNotification(Context ctx,
				NotificationTypes type, Object... args) {
			// Each branch casts args by position, so the argument order used by the public method
			// for that type is the contract. A caller that changes it gets a ClassCastException or
			// ArrayIndexOutOfBoundsException here.
			switch(type){
			case BLOCKALL:
					blockingUpdateAllNotifications(ctx);
					break;
			case UPDATE_NEW_MESSAGE:
					nonBlockingUpdateNewMessageIndicator(ctx, (Boolean)args[0], (Boolean)args[1]);
					break;
			case UPDATE_DOWNLOAD_FAILED:
					updateDownloadFailedNotification(ctx);
					break;
			case CANCEL:
					cancelNotification(ctx, (Integer)args[0]);
					break;
			case UPDATE_SEND_FAILED:
					updateSendFailedNotification(ctx);
					break;
			case FAILED:
					notifyFailed(ctx, (Boolean)args[0], (Long)args[1],(Boolean) args[2]);
					break;
			// This last case needs no break because it ends the switch. A type with no case here
			// does nothing.
			case CUSTOM_NOTIFY:
					customNotify(ctx, (Integer)args[0], (CharSequence)args[1],
							(CharSequence)args[2], (CharSequence)args[3], (Long)args[4], (PendingIntent)args[5],(Integer)args[6]);
			}
		}
    	
    }


}
