// Stand-in for the Umeng analytics SDK (no analytics here): the calls record nothing and send nothing.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onError(Context context) {
    }

    public static void updateOnlineConfig(Context context) {
    }
}
