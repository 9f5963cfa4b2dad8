// Stand-in for the Sina Weibo SDK: the Weibo app's answer.
package com.sina.weibo.sdk.api.share;

public class BaseResponse {
    public int errCode;
}
