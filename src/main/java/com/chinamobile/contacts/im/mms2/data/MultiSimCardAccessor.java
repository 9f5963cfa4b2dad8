package com.chinamobile.contacts.im.mms2.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.google.android.mms.pdu.SendReq;

import java.util.ArrayList;
import java.util.List;

/**
 * Access to the SIM cards for calls and messages; a device with one card uses
 * MultiSimCardAccessorDefault.
 */
public abstract class MultiSimCardAccessor {
    protected final String TAG = getClass().getSimpleName();
    private static MultiSimCardAccessor sInstance;
    protected final Context ctx;
    protected Uri mAllthreadConversation;

    public MultiSimCardAccessor(Context context) {
        ctx = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized MultiSimCardAccessor getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new MultiSimCardAccessorDefault(context);
        }
        return sInstance;
    }

    public Uri getAllThreadConversationUri() {
        return mAllthreadConversation;
    }

    public abstract void placeCallEx(String number, int callTypeId);

    public abstract int getConversationPhoneType(Cursor cursor);

    public abstract boolean getSimCardOneStatus();

    public abstract boolean getSimCardTwoStatus();

    public abstract List loadCallLogs(int type, int calllogNum);

    public abstract List loadCallLogsAll();

    public abstract int getPhoneTypeByDb(Cursor cursor, int columnIndex);

    public abstract boolean isDualModePhone();

    public abstract void destroy();

    public abstract void sendSms(String target, ArrayList texts, String serviceCenter, ArrayList sentIntents,
            ArrayList deliveryIntents, int simCard);

    public abstract void sendMms(SendReq sendReq, int thradID);

    public abstract void setSimCardForMsg(ContentValues values, int default_simcard, int subjectEncoding);

    public abstract boolean checkNetWorker(Object workingMessage);

    public abstract List loadCallLogsByNumber(int calllogNum, String number);

    public abstract void privacySpaceCallLogRecoveryToSys(ArrayList callerInfoDualList);

    public abstract void insertPrivacySpaceCalllog(ArrayList usuallyContactList);
}
