// Stand-in for the Sina Weibo SDK: a message of one web page.
package com.sina.weibo.sdk.api;

public class WeiboMessage {
    public WebpageObject mediaObject;
}
