/*
 * Gives fixed single-card answers to the multi-SIM accessor contract. Card status queries return
 * false, dual mode is reported off, projections pass through unchanged, call-log loaders return
 * null and several actions do nothing. Text messages go out through the platform's default
 * SmsManager and ignore the card argument. A list of dual-card call records can be written back
 * into the system call log.
 */
package com.chinamobile.contacts.im.mms2.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CallLog;
import android.telephony.SmsManager;

import com.chinamobile.contacts.im.call.model.CallerInfoDual;
import android.provider.Telephony;
import com.chinamobile.contacts.im.utils.LogUtils;
import com.chinamobile.contacts.im.utils.MultiNumberUtils;
import com.google.android.mms.pdu.SendReq;

import java.util.ArrayList;
import java.util.List;

public class MultiSimCardAccessorDefault extends MultiSimCardAccessor{
    
    public MultiSimCardAccessorDefault(Context context) {
        super(context);
        mAllthreadConversation = Telephony.Threads.CONTENT_URI.buildUpon()
                .appendQueryParameter("simple", "true").build();
        htcChecking(context);
    }
    
    private void htcChecking(Context context){
    }
    
    /** @Description处理默认的卡信息 */
    public int getSimCardType(Object simCard){
        // Returns the same constant for any argument, including null, because the argument is
        // never read.
        return 11;
    }
    
    @Override
    public void placeCallEx(String number, int callTypeId) {
    }
  
    /** @Description 返回的是默认的项目 */
    public String [] builderProject(String [] projection){
        // The projection array itself is returned, so callers get back exactly the columns they
        // asked for.
        return projection;
    }
    
    public int getCurrentSimStatus(){
        return 0;
    }

    public String[] builderConversationProject(String[] projection) {
        return projection;
    }

    @Override
    public int getConversationPhoneType(Cursor cursor) 
    {
        return -1;
    }
    
    @Override
    public boolean getSimCardOneStatus() {
        return false;
    }
    
    @Override
    public boolean getSimCardTwoStatus() {
        return false;
    }
    
    @Override
    public List loadCallLogs(int type, int calllogNum) {
        // Returns null rather than an empty list, so callers must check for null before iterating.
        return null;
    }
    
    @Override
    public List loadCallLogsAll() {
        return null;
    }
    
    @Override
    public int getPhoneTypeByDb(Cursor cursor, int columnIndex) {
        return -1;
    }
    
    @Override
    public boolean isDualModePhone() {
        return false;
    }
    
    @Override
    public void destroy() {
    }
    
    @Override
    public void sendSms(String target, ArrayList texts, String serviceCenter,
            ArrayList sentIntents, ArrayList deliveryIntents,
            int simCard) {
        // Only a positive flag changes the destination. For example, flag 3 with target "555"
        // becomes "106582303555", while a flag of zero or below leaves the target unchanged.
        if (MultiNumberUtils.auxiliaryNumFlag > 0) {
            // Send through the auxiliary number gateway prefix
            target = "10658230" + MultiNumberUtils.auxiliaryNumFlag + target;
        }
        // The simCard argument is not used. The message is sent as multipart through the default
        // SmsManager, with the texts and the sent and delivery intent lists passed straight
        // through.
        SmsManager.getDefault().sendMultipartTextMessage(target, serviceCenter, texts, sentIntents, deliveryIntents);
    }
    
    @Override
    public void sendMms(SendReq sendReq, int thradID) {
    }
    
    @Override
    public void setSimCardForMsg(ContentValues values, int default_simcard,
            int subjectEncoding) {

    }
    
    @Override
    public boolean checkNetWorker(Object workingMessage) {
        return true;
    }
    
    @Override
    public List loadCallLogsByNumber(int calllogNum,
            String number) {
        return null;
    }
    
    @Override
    public void privacySpaceCallLogRecoveryToSys(ArrayList callerInfoDualList) {
        LogUtils.e(TAG,"insertSystemCalls");

        Uri uri = CallLog.Calls.CONTENT_URI;

        // One try block wraps the whole loop, so an exception on any record stops the remaining
        // inserts. Rows inserted before it stay in place, and the error is only printed.
        try {

            for (int i = 0; i < callerInfoDualList.size(); i++) {
                // Each element must be a CallerInfoDual; otherwise the cast throws and the catch
                // below ends the loop.
                CallerInfoDual call = (CallerInfoDual) callerInfoDualList.get(i);
                ContentValues values_calllog = new ContentValues();
                // The number and name come from the record's contact, so a record whose contact is
                // null throws here and ends the loop.
                values_calllog.put(CallLog.Calls.NUMBER, call.getContact().getNumber());
                values_calllog.put(CallLog.Calls.DATE, call.getDate());
                values_calllog.put(CallLog.Calls.TYPE, call.getCallType());
                values_calllog.put(CallLog.Calls.DATE, call.getDate());
                values_calllog.put(CallLog.Calls.DURATION, call.getDuration());
                values_calllog.put(CallLog.Calls.CACHED_NAME, call.getContact().getName());
                values_calllog.put(CallLog.Calls.CACHED_NUMBER_LABEL, call.getNumberLabel());
                values_calllog.put(CallLog.Calls.CACHED_NUMBER_TYPE, call.getNumberType());

                ctx.getContentResolver().insert(uri, values_calllog);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    
    @Override
    public void insertPrivacySpaceCalllog(ArrayList usuallyContactList) {
        //do nothing
    }
}
