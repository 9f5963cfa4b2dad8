/*
 * Runs on the bill view's handler and reacts to two message codes. Message 2, posted by
 * BillDataListener after a load ends, stores the session token on the view, starts the view's
 * RefreshThread once and calls refresh(). Message 1 opens a WebActivity using the first item of
 * the cached "wabpay" OperateEntity. If BillFlagListener has set the view's pending flag, that one
 * message is consumed and the flag is cleared instead.
 */
package com.raldara.ms.ui.modelview;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.baseactivity.WebActivity;
import com.raldara.ms.ui.entity.a.OperateDataBaseEntity;
import com.raldara.ms.ui.entity.a.OperateEntity;
import com.raldara.ms.ui.util.FileLogger;
import com.raldara.ms.ui.view.DialogUtil;

final class BillHandler extends Handler {
    final TheBillView billView;

    BillHandler(TheBillView billView) {
        this.billView = billView;
    }

    @Override
    public void handleMessage(Message msg) {
        try {
            // Any dialog shown while loading is dismissed before each message, whatever code it
            // carries.
            DialogUtil.dismiss();
            switch (msg.what) {
                case 2:
                    this.billView.cachedId = BjApplication.session.token;
                    // The null check keeps a single RefreshThread per view, and later messages 2
                    // reuse it.
                    if (this.billView.refreshThread == null) {
                        this.billView.refreshThread = this.billView.new RefreshThread();
                        this.billView.refreshThread.start();
                    }
                    this.billView.refresh();

                    break;
                case 1:

                    // pending works as a one-shot skip: it suppresses exactly one message 1 and is
                    // reset here.
                    if (this.billView.pending) {
                        this.billView.pending = false;
                        return;
                    }
                    OperateEntity operateEntity = (OperateEntity) BjApplication
                            .getCache("wabpay");

                    // 结果不为空并且有数据
                    if (operateEntity != null && operateEntity.status == 0
                            && operateEntity.items.size() != 0) {
                        Intent intent = new Intent(
                                this.billView.getContext(),
                                WebActivity.class);

                        intent.putExtra("title", "话费充值");
                        intent.putExtra("type", 4);

                        intent.putExtra("url",
                                ((OperateDataBaseEntity) operateEntity.items
                                        .get(0)).url);
                        FileLogger.info("Bill",
                                "url==" + ((OperateDataBaseEntity) operateEntity.items
                                        .get(0)).url);
                        this.billView.getContext().startActivity(
                                intent);
                    }
                    break;
            }
        }
        catch (Exception e) {
        }
    }

}
