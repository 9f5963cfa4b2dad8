package com.raldara.ms.ui.mainpage;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

/** Shows the visitor area's data once loaded (1), or the retry view and the error (-1). */
final class VisitorHandler extends Handler {

    final VisitorPrefectureActivity owner;

    VisitorHandler(VisitorPrefectureActivity owner) {
        super(Looper.getMainLooper());
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        if (owner.isFinishing()) {
            return;
        }
        owner.refreshScrollView.onRefreshComplete();
        if (msg.what == 1) {
            VisitorPrefectureActivity.loadingAnimation.hideView();
            owner.allContent.setVisibility(View.VISIBLE);
            owner.onDataLoaded();
        } else if (msg.what == -1) {
            owner.allContent.setVisibility(View.GONE);
            VisitorPrefectureActivity.loadingAnimation.showLoading();
            if (msg.obj != null && msg.obj.toString().length() > 0) {
                Toast.makeText(owner, msg.obj.toString(), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
