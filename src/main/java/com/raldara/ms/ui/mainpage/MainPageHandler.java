/*
 * Runs the startup dialog steps for StartupDialogManager on the handler's thread, chosen by
 * msg.what. Code 0 shows the emergency notice alert with topNotice content, 1 shows the popup web
 * page, 2 runs the upgrade check, and 4 shows all dialogs. Other codes, 3 among them, do nothing.
 * Failures in step 1 or 2 release the dialog slot and advance dialogStep. An outer catch keeps any
 * other exception from leaving handleMessage.
 */
package com.raldara.ms.ui.mainpage;

import android.os.Handler;
import android.os.Message;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.R;
import com.raldara.ms.ui.flow.WebDialog;
import com.raldara.ms.ui.util.FileLogger;
import com.raldara.ms.ui.util.WebtrendsTracker;
import com.raldara.ms.ui.view.DialogUtil;

import java.util.HashMap;

final class MainPageHandler extends Handler {

    final StartupDialogManager owner;

    MainPageHandler(StartupDialogManager owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        try {
            switch (msg.what) {
                case 0:
                    // The alert gets only a confirm button; AdCloseClickListener receives this
                    // handler when it is clicked.
                    DialogUtil.showAlert(owner.context, BjApplication.getResString(R.string.tip_emgencymsg),
                            BjApplication.topNotice.content, BjApplication.getResString(R.string.tip_iknow),
                            new AdCloseClickListener(this), null, null);
                    break;
                case 1:
                    FileLogger.info(owner.tag, "popurl==" + BjApplication.popupInfo.url);
                    try {
                        // Popup URL comes from BjApplication.popupInfo and closes through
                        // owner.flowListener; a "GG_HD" event is tracked only after the dialog is
                        // shown.
                        WebDialog.show(BjApplication.mainActivity, BjApplication.popupInfo.url, owner.flowListener);
                        HashMap<String, String> statData = new HashMap<String, String>();
                        statData.put(WebtrendsTracker.paramEvent, "GG_HD");

                        WebtrendsTracker.trackButtonClick(statData);
                    } catch (Exception outurlErr) {
                        outurlErr.printStackTrace();
                        FileLogger.info(owner.tag, "********outurl dialog display error!!!");
                        // If the popup cannot be shown, freeing the slot and advancing dialogStep
                        // lets the sequence go on to its next step.
                        BjApplication.dialogShowing = false;
                        BjApplication.dialogStep++;
                    }
                    break;
                case 2:
                    try {
                        owner.checkUpgrade();
                    } catch (Exception versionErr) {
                        FileLogger.info(owner.tag, "********version dialog display error!!!");
                        // Same recovery as step 1 when checkUpgrade throws.
                        BjApplication.dialogShowing = false;
                        BjApplication.dialogStep++;
                    }
                    break;
                case 4:
                    owner.showAllDialogs();
                    break;

                default:
                    break;
            }
        } catch (Exception flowMsg) {

            // Errors in steps 0 and 4 reach only this catch, which just prints the trace.
            flowMsg.printStackTrace();
        }
    }
}
