/*
 * Forwards the home request outcome to the home fragment's handler: failure becomes message what
 * -1 with the result code in arg1 and the error text in obj, and success becomes what 1.
 */
package com.raldara.ms.ui.mainpage;

import android.os.Message;

import com.raldara.ms.ui.request.HttpService;

final class HomeLoadListener implements HttpService.DataListener {

    final HomeFragment owner;

    HomeLoadListener(HomeFragment homeFragment) {
        this.owner = homeFragment;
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
