// Stand-in for the operator's AOE push SDK: what the push service tells the app.
package com.cmcc.aoe.sdk;

import android.content.Context;

public abstract class AoiCallback {

    public abstract void onInit(int statusCode, String statusMsg);

    public abstract void onUnregister(int statusCode);

    public abstract void onPostData(int statusCode, byte[] data);

    public abstract void onNotifyData(int statusCode, byte[] data);

    public abstract void setContext(Context context);
}
