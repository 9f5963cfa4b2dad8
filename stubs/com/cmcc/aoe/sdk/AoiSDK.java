// Stand-in for the operator's AOE push SDK (no push service here): init and postData do nothing, so the callback never hears of a registration or of data.
package com.cmcc.aoe.sdk;

import android.content.Context;
import android.util.Log;

public class AoiSDK {

    public void init(Context context, String appId, AoiCallback callback) {
        Log.w("AoiSDK", "no AOE push service here; not registered");
    }

    public void postData(byte[] data) {
    }
}
