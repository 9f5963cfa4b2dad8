/*
 * Turns a good-news request outcome into handler messages: failure posts what -1 with the result
 * code in arg1 and the error text in obj, and success posts what 1.
 */
package com.raldara.ms.ui.mainpage;

import android.os.Message;

import com.raldara.ms.ui.request.HttpService;

final class GoodNewsLoadListener implements HttpService.DataListener {

    final NewGoodNewsFragment owner;

    GoodNewsLoadListener(NewGoodNewsFragment fragment) {
        this.owner = fragment;
    }
    
    @Override
    public void loadDataError(int result, String resultMsg) {
        Message msg = owner.handler.obtainMessage();
        msg.what = -1;
        msg.arg1 = result;
        msg.obj = resultMsg;
        msg.sendToTarget();

    }

    @Override
    public void loadDataFinish() {
        owner.handler.sendEmptyMessage(1);
    }

}
