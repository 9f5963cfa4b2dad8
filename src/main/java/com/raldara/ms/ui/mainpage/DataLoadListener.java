/*
 * Forwards HttpService load results to the fragment's handler: an error becomes message -1 with
 * the code in arg1 and the text in obj, and completion becomes empty message 1.
 */
package com.raldara.ms.ui.mainpage;

import android.os.Message;

import com.raldara.ms.ui.request.HttpService;

final class DataLoadListener implements HttpService.DataListener {

    final LifeServiceFragment outer;

    DataLoadListener( LifeServiceFragment outer) {
        this.outer = outer;
    }

    @Override
    public void loadDataError( int code, String text) {
        Message msg = outer.handler.obtainMessage();
        msg.what =-1;
        msg.arg1 = code;
        msg.obj = text;
        msg.sendToTarget();
    }

    @Override
    public void loadDataFinish() {
        outer.handler.sendEmptyMessage(1);
    }
}
