// Stand-in for the Sina Weibo SDK (no Weibo app here): its handle finds no Weibo app, so registering, sending and handling answers all report failure.
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class WeiboShareSDK {

    public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
        return new IWeiboShareAPI() {
            public boolean registerApp() {
                return false;
            }

            public boolean isWeiboAppInstalled() {
                return false;
            }

            public int getWeiboAppSupportAPI() {
                return -1;
            }

            public boolean sendRequest(Activity activity, BaseRequest request) {
                return false;
            }

            public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler) {
                return false;
            }
        };
    }
}
