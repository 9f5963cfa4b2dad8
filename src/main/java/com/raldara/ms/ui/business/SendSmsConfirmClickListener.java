/*
 * Before confirming an SMS that sets the call reminder status, copies the label of the first
 * selected scene into pendingText and builds the prompt from it.
 */
package com.raldara.ms.ui.business;

import android.view.View;

import com.raldara.ms.ui.view.DialogUtil;

/** 发送短信确认对话框点击事件 */
final class SendSmsConfirmClickListener implements View.OnClickListener {
  final CallReminderUnsubscribeActivity activity;

  SendSmsConfirmClickListener(CallReminderUnsubscribeActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    // If no scene is selected, pendingText keeps its earlier value, and that value appears in the
    // prompt.
    for (CallReminderUnsubscribeActivity.SceneItem s : activity.sceneList) {
      if (s.selected) {
        activity.pendingText = s.label;
        break;
      }
    }

    String text =
        "即将使用本机号码发送短信（请确认本机号码与您的登录号码一致），将您的来电提醒状态设置为"
            + activity.pendingText
            + "。是否发送？";
    // Confirm goes to CallReminderSmsClickListener and cancel to SendSmsCancelListener, both given
    // this listener.
    DialogUtil.showConfirmDialog(
        activity,
        "提示",
        text,
        "确定",
        new CallReminderSmsClickListener(this),
        "取消",
        new SendSmsCancelListener(this));
  }
}
