// Stand-in for the WeChat open SDK: receives WeChat's requests and answers (none come here).
package com.tencent.mm.sdk.openapi;

public interface IWXAPIEventHandler {
    void onReq(BaseReq req);

    void onResp(BaseResp resp);
}
