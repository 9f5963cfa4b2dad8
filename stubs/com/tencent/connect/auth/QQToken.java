// Stand-in for the QQ open SDK: the app's id (no sign-in happens here).
package com.tencent.connect.auth;

public class QQToken {
    public final String appId;

    public QQToken(String appId) {
        this.appId = appId;
    }
}
