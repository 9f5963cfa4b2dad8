// Stand-in for the WeChat open SDK: the request that shares a message to a chat (scene 0) or the timeline (scene 1).
package com.tencent.mm.sdk.openapi;

public final class SendMessageToWX {

    public static class Req extends BaseReq {
        public static final int WXSceneTimeline = 1;
        public WXMediaMessage message;
        public int scene;
    }
}
