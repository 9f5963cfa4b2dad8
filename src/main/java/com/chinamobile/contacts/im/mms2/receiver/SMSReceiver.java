package com.chinamobile.contacts.im.mms2.receiver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.chinamobile.contacts.im.mms2.utils.NotificationManager;

/**
 * Told by the radio whether a text message went out; a message that did not gets the send-failed
 * notification.
 */
public class SMSReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (getResultCode() != Activity.RESULT_OK) {
            NotificationManager.getInstance().notifyFailed(context, true, 0, true);
        }
    }
}
