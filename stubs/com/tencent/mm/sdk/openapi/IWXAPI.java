// Stand-in for the WeChat open SDK (no WeChat here): the API handle the app shares through.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

public interface IWXAPI {
    boolean registerApp(String appId);

    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);

    /** The API level of the installed WeChat, 0 when there is none. */
    int getWXAppSupportAPI();

    boolean sendReq(BaseReq req);
}
