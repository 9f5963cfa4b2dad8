package com.raldara.ms.ui.entity.a;

/**
 * The package allowance as the package query reads it: used and total voice, data, SMS and MMS.
 */
public class FlowUsage {

    public String requestId;
    public int result = -1;
    public int voice;
    public int tVoice;
    public int data;
    public int tData;
    public int sms;
    public int tSms;
    public int mms;
    public int tMms;
}
