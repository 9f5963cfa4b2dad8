package com.raldara.ms.ui.flow;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.util.LoginLauncher;
import com.raldara.ms.ui.view.DialogUtil;

/**
 * Turns the results of the flow query load into screen state, reading the outcome from
 * BjApplication.recordList rather than from the message.
 */
final class FlowQueryResultHandler extends Handler {
    final FlowQueryActivity activity;

    FlowQueryResultHandler(FlowQueryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Every message first ends the refresh and dismisses the loading dialog, including codes
        // the switch ignores.
        activity.refreshView.onRefreshComplete();
        DialogUtil.dismissLoading();
        switch (msg.what) {
            // Error from the load: the error item is shown and the recordList remark is toasted
            // through orDefaultMsg.
            case -1:
                activity.errorItem.setVisibility(View.VISIBLE);
                Toast.makeText(activity, BjApplication.orDefaultMsg(BjApplication.recordList.remark), Toast.LENGTH_SHORT).show();
                return;
            case 1:
                // The month chart is drawn before count is checked, so it runs for every success
                // message.
                activity.showMonthChart();
                // count 0 hides the network error state, and -99999 opens login through a new
                // LoginLauncher. Any other count shows the error state and toasts the remark.
                if (BjApplication.recordList.count == 0) {
                    activity.setNetworkErrorVisible(false);
                    return;
                } else if (BjApplication.recordList.count == -99999) {
                    new LoginLauncher(activity).launchLogin("PackagesDetailActivity", true);
                    return;
                } else {
                    activity.setNetworkErrorVisible(true);
                    Toast.makeText(activity, BjApplication.orDefaultMsg(BjApplication.recordList.remark), Toast.LENGTH_SHORT).show();
                    return;
                }
            default:
                return;
        }
    }
}
