/*
 * Turns a JSON reply text into an AoiMessage by walking the top-level keys and copying the known
 * ones into setters. The "params" and "error" values are taken as text and parsed as nested
 * objects by two private helpers that fill the same message. Parsing failures never propagate, so
 * the caller gets whatever fields were set before the failure.
 */
package com.chinamobile.icloud.im.aoe.util;

import android.text.TextUtils;

import com.chinamobile.icloud.im.aoe.mode.AoiMessage;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class AoiJSONParser {
    /**
     * Reads code and message from a nested error object. A code of "null" or empty text becomes 0,
     * and a non-numeric code throws before the setter, leaving the error code unset.
     */
    private static void parseError(String jsonValue, AoiMessage message) {
        if(!TextUtils.isEmpty(jsonValue)) {
            try {
                JSONObject core = new JSONObject(jsonValue);
                Iterator<String> itDecoded = core.keys();
                while(itDecoded.hasNext()) {
                    String key = itDecoded.next();
                    if(key.equals("code")) {
                        String code = core.optString(key);
                        try {
                            int status = 0;
                            if(!code.equals("null") && !code.equals("")) {
                                status = Integer.parseInt(code);
                            }
                            message.setErrorCode(status);
                        } catch(Exception e) {
                        }
                    } else if(key.equals("message")) {
                        message.setErrorMessage(core.optString(key));
                    }
                }
            } catch(JSONException e1) {
                e1.printStackTrace();
            } catch(Exception e2) {
                e2.printStackTrace();
            }
        }
    }
    
    /**
     * Copies the known fields from the nested params object; unknown keys are ignored, and invalid
     * JSON is only printed.
     */
    private static void parserParams(String jsonValue, AoiMessage message) {
        if(!TextUtils.isEmpty(jsonValue)) {
            try {
                JSONObject core = new JSONObject(jsonValue);
                Iterator<String> itDecoded = core.keys();
                while(itDecoded.hasNext()) {
                    String key = itDecoded.next();
                    if(key.equals("contactUserId")) {
                        message.setContactUserId(core.optString(key));
                    } else if(key.equals("syncSn")) {
                        message.setSyncSn(core.optString(key));
                    } else if(key.equals("syncBatchNumber")) {
                        message.setSyncBatchNumber(core.optString(key));
                    } else if(key.equals("hasConfirm")) {
                        // Any value except the exact text "false" counts as true, so "0" or "no"
                        // still sets hasConfirm.
                        message.setHasConfirm(!core.optString(key).equals("false"));
                    } else if(key.equals("confirmText")) {
                        message.setConfirmText(core.optString(key));
                    } else if(key.equals("updateTime")) {
                        message.setUpdateTime(core.optString(key));
                    }
                }
            } catch(JSONException e1) {
                e1.printStackTrace();
            } catch(Exception e2) {
                e2.printStackTrace();
            }
        }

    }
    
    /**
     * Empty input returns a blank message, and input that is not a JSON object fails at
     * construction and also returns it blank.
     */
    public static AoiMessage parserResult(String jsonValue) {
        AoiMessage message = new AoiMessage();
        try {
            if(TextUtils.isEmpty(jsonValue)) {
                return message;
            }
            JSONObject core = new JSONObject(jsonValue);
            Iterator<String> itDecoded = core.keys();
            while(itDecoded.hasNext()) {
                String key = itDecoded.next();
                if(key.equals("result")) {
                    int status = 0;
                    try {
                        // A result that is not an integer string leaves the code at 0, the same as
                        // an explicit 0.
                        status = Integer.parseInt(core.optString(key));
                    } catch(Exception e) {
                    }
                    message.setResultCode(status);
                } else if(key.equals("isBind")) {
                    message.setIsBind(core.optString(key));
                }else if(key.equals("method")){
                    message.setAoiMethod(core.optString(key));
                }else if(key.equals("syncSn")){
                    message.setSyncSn(core.optString(key));
                }else if(key.equals("ccid")){
                    message.setBind_ccId(core.optString(key));
                }else if(key.equals("mobile")){
                    message.setBind_mobile(core.optString(key));
                }else if(key.equals("jsonrpc")){
                    message.setJsonrpc(core.optString(key));
                }else if(key.equals("params")){
                    // optString gives the nested object as JSON text, which the helper parses
                    // again; a params value that is not an object fails inside the helper and is
                    // only printed.
                    parserParams(core.optString(key), message);
                }else if(key.equals("error")){
                    parseError(core.optString(key), message);
                }
            }
        } catch(JSONException e1) {
        } catch(Exception e2) {
        }

        return message;
    }
}
