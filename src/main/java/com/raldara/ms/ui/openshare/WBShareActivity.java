/*
 * Receives the Weibo client's share result through the SDK callback. On success it broadcasts
 * "ACTION_SHARE_SUCCESS" with the static ShareActivity.weiboShareInfo so that
 * ShareCompleteReceiver reports the share. It always finishes afterwards.
 */
package com.raldara.ms.ui.openshare;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.raldara.ms.ui.util.FileLogger;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;

public class WBShareActivity extends Activity implements IWeiboHandler.Response {

    private IWeiboShareAPI weiboApi;
    private final String tag = this.getClass().getSimpleName();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (weiboApi == null) {
            weiboApi = WeiboShareSDK.createWeiboAPI(this,
                    "YOUR_WEIBO_APP_KEY");
            weiboApi.registerApp();
        }
        // handleWeiboResponse reads the result from the launching intent and calls onResponse.
        weiboApi.handleWeiboResponse(getIntent(),this);
    }

    @Override
    public void onResponse(BaseResponse baseResponse) {

        switch (baseResponse.errCode) {
            // Code 0 is success; the broadcast carries the Weibo share object that ShareActivity
            // stored statically before it finished.
            case 0:
                FileLogger.info(tag, "weibo ok");

                Intent intent = new Intent("ACTION_SHARE_SUCCESS");

                intent.putExtra("shareInfo", ShareActivity.weiboShareInfo);

                sendBroadcast(intent);
                break;
            // Code 2 is only logged, and any other code is ignored; in neither case is a report
            // sent.
            case 2:

                FileLogger.debug(tag, "fail "+baseResponse.errCode);
                break;
            default:
                break;
        }
        // Runs for every outcome, so this activity never stays on screen.
        finish();
    }
}
