/*
 * Runs on the activity's refreshHandler and turns result codes from the request listeners into UI
 * and preference changes. The 100 and -100 codes open the flow-warning setup screen, 200 and -200
 * show the points, 300 stores the reminder setting, and 400 and -400 store the push setting. Each
 * branch reads result objects that the activity holds, such as scoreResult, messageInfo and
 * pushSwitchResult. Any exception in a branch is printed and the message is dropped.
 */
package com.raldara.ms.ui.mainpage;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.setup.FlowWarnSetupActivity;
import com.raldara.ms.ui.util.UserPrefs;

final class OwnInfoMessageHandler extends Handler {
    final /* synthetic */ NewOwnInfoActivity activity;

    OwnInfoMessageHandler(NewOwnInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // One intent is made per message, but only the 100 and -100 branches use it.
        Intent intent = new Intent();
        try {
            switch(msg.what) {
                case 100:
                    // The progress view hides before the setup screen opens.
                    this.activity.progressView.setVisibility(View.GONE);
                    // The status depth becomes the "isorder" extra, while -100 passes -1 instead.
                    this.activity.pendingAction = this.activity.flowWarnStatus.depth;
                    intent.putExtra("isorder", this.activity.pendingAction);
                    intent.setClass(this.activity.getActivity(), FlowWarnSetupActivity.class);
                    this.activity.startActivity(intent);
                    break;
                case 200:
                    // The points show only when count is 0 and lastValue is not the -999999
                    // marker. For example, count 0 with lastValue 1200 shows "1200分". Count 0 with
                    // lastValue -999999, or any nonzero count, shows "--", disables the text and
                    // shows a toast.
                    if (!(this.activity.scoreResult.count == 0 && this.activity.scoreResult.lastValue != -999999)) {
                        this.activity.pointsText.setText("剩余积分:  --");
                        this.activity.pointsText.setEnabled(false);
                        Toast.makeText(this.activity.getActivity(), BjApplication.orDefaultMsg(this.activity.scoreResult.remark), Toast.LENGTH_SHORT).show();
                        // A count of -99999 also puts the login number into the phone field.
                        if (this.activity.scoreResult.count == -99999) {
                            this.activity.phoneNumberText.setText(BjApplication.loginInfo.misdn);
                        }
                        break;
                    }
                    this.activity.pointsText.setText("剩余积分:  " + this.activity.scoreResult.lastValue + "分");
                    this.activity.pointsText.setEnabled(true);
                    break;
                case 300:
                    // Index 0 means success. Selected 0 stores the reminder as off, and any other
                    // value stores it as on.
                    if (this.activity.messageInfo.index == 0) {
                        UserPrefs.putBoolean(this.activity.getActivity(), "has_remind_msg_login", true);
                        if (this.activity.messageInfo.selected == 0) {
                            UserPrefs.putBoolean(this.activity.getActivity(), "remind_msg_login", false);
                        } else {
                            UserPrefs.putBoolean(this.activity.getActivity(), "remind_msg_login", true);
                        }
                        // The bottom menu is redrawn so it reads the new preference.
                        BjApplication.bottomMenuView.notifyDataSetChanged();
                        break;
                    }
                    Toast.makeText(this.activity.getActivity(), BjApplication.orDefaultMsg(this.activity.messageInfo.remark), Toast.LENGTH_SHORT).show();
                    break;
                case 400:
                    // When resultCode is 0, push is stored as off only for start 0. Any other
                    // resultCode forces it back on and shows a toast with the remark.
                    if (this.activity.pushSwitchResult.resultCode == 0) {
                        if (this.activity.pushSwitchResult.start == 0) {
                            UserPrefs.putBoolean(this.activity.getActivity(), "receive_msg_push", false);
                        } else {
                            UserPrefs.putBoolean(this.activity.getActivity(), "receive_msg_push", true);
                        }
                    } else {
                        UserPrefs.putBoolean(this.activity.getActivity(), "receive_msg_push", true);
                        Toast.makeText(this.activity.getActivity(), BjApplication.orDefaultMsg(this.activity.pushSwitchResult.remark), Toast.LENGTH_SHORT).show();
                    }
                    BjApplication.bottomMenuView.notifyDataSetChanged();
                    break;
                case -400:
                    // A failed request also leaves push stored as on, and the toast text comes
                    // from msg.obj.
                    UserPrefs.putBoolean(this.activity.getActivity(), "receive_msg_push", true);
                    BjApplication.bottomMenuView.notifyDataSetChanged();
                    Toast.makeText(this.activity.getActivity(), BjApplication.orDefaultMsg((String) msg.obj), Toast.LENGTH_SHORT).show();
                    break;
                case -200:
                    this.activity.pointsText.setText("剩余积分:  --");
                    // A count of -99999 suppresses the toast and leaves only the "--" text.
                    if (this.activity.scoreResult.count != -99999) {
                        Toast.makeText(this.activity.getActivity(), BjApplication.orDefaultMsg(this.activity.scoreResult.remark), Toast.LENGTH_SHORT).show();
                    }
                    break;
                case -100:
                    // A status failure still opens the setup screen, with pendingAction -1.
                    this.activity.progressView.setVisibility(View.GONE);
                    this.activity.pendingAction = -1;
                    intent.putExtra("isorder", this.activity.pendingAction);
                    intent.setClass(this.activity.getActivity(), FlowWarnSetupActivity.class);
                    this.activity.startActivity(intent);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
