/*
 * Broadcast receiver that checks incoming SMS and passes the body of each message from one given
 * number to a Handler as a what-7 message. Each PDU in the broadcast is decoded and checked
 * separately, so a message split into parts arrives as several handler messages. On a match it can
 * also abort the broadcast.
 */
package com.raldara.ms.ui.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.SmsMessage;

//短信广播监听
public class AutoControlSMS extends BroadcastReceiver {

    private String tag = this.getClass().getSimpleName();

    private Handler handler = null;

    private String phoneNumber = "";

    private boolean abortOnMatch = false;

    /**
     * @param handler 消息回调handler
     * @param phoneNumber 短信来源电话
     * @param abortOnMatch 匹配成功后是否拦截继续传送广播。
     */
    public AutoControlSMS(Handler handler, String phoneNumber, boolean abortOnMatch) {
        this.handler = handler;
        this.phoneNumber = phoneNumber;
        this.abortOnMatch = abortOnMatch;
    }

    public void onReceive(Context context, Intent intent) {
        if ("android.provider.Telephony.SMS_RECEIVED".equals(intent.getAction())) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                Object[] pdus = (Object[]) bundle.get("pdus");
                final SmsMessage[] messages = new SmsMessage[pdus.length];
                for (int i = 0; i < messages.length; i++) {
                    messages[i] = SmsMessage.createFromPdu((byte[]) pdus[i]);
                }
                for (SmsMessage sms : messages) {
                    String smsBody = sms.getMessageBody();
                    String smsNumber = sms.getOriginatingAddress();
                    // A sender matches either exactly or with +86 added in front. For example,
                    // phoneNumber 12345 matches both 12345 and +8612345, so phoneNumber should be
                    // given without the country code.
                    if (this.phoneNumber.equals(smsNumber) || ("+86" + phoneNumber).equals(smsNumber)) {
                        // Aborting stops receivers after this one from getting the same broadcast;
                        // the handler message is still sent.
                        if (abortOnMatch) {
                            abortBroadcast();
                        }
                        Message message = new Message();
                        message.what = 7;
                        message.obj = smsBody;
                        this.handler.sendMessage(message);
                    }
                }
            }
        }
    }
}
