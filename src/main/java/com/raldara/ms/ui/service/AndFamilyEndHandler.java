/*
 * Turns result messages for AndFamilyEndActivity into dialogs, toasts and view changes on that
 * activity. Every message first dismisses the loading indicator, and then msg.what picks the
 * branch. Success codes store a value in activity.action and show a success icon dialog. Negative
 * codes show failure dialogs built from arg1 and the obj text. Codes 4, 6 and 7 read replies
 * already stored in AppState.familyDetail or activity.packageInfo, then refresh the screen or show
 * a toast. Codes 8 and -8 schedule a delayed dismissDialog on this handler, guarded by
 * activity.flagCount so that it is scheduled once while flagCount stays 100.
 */
package com.raldara.ms.ui.service;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.R;
import com.raldara.ms.ui.util.AppState;
import com.raldara.ms.ui.util.FileLogger;
import com.raldara.ms.ui.view.DialogUtil;

final class AndFamilyEndHandler extends Handler {
	final AndFamilyEndActivity activity;

	AndFamilyEndHandler(AndFamilyEndActivity activity) {
		super();
		this.activity = activity;
	}

	public void handleMessage(Message msg) {
		// obj is null for empty messages. The success cases replace it with a resource string,
		// while the error cases pass it on as detail text.
		String text = (String) msg.obj;
		// Runs before the switch, so even an unlisted what ends the loading state.
		DialogUtil.dismissLoading();
		switch (msg.what) {
		case 0:
			// Cases 0, 2, 3 and 5 store 7, 3, 3 and 6 in action; cases 2 and 3 show the same text.
			this.activity.action = 7;
			text = this.activity.getResources().getString(
					R.string.client_msg_hejt_dinggou_success);
			DialogUtil.showIconDialog(this.activity,
					R.drawable.dinggou_successed, text, "", "确定", null);
			break;
		case 2:
			this.activity.action = 3;
			text = this.activity.getResources().getString(
					R.string.client_msg_hejt_tuiding_success);
			DialogUtil.showIconDialog(this.activity,
					R.drawable.dinggou_successed, text, "", "确定", null);
			break;
		case -1:
		case -2:
		case -3: {
			String nonetStr = this.activity.getResources().getString(
					R.string.client_msg_nonet);
			// With arg1 10001, the server text is shown as the detail. Otherwise only a
			// host-resolution failure shows the client_msg_nonet string, and every other error
			// shows nothing.
			if (msg.arg1 == 10001) {
				DialogUtil.showIconDialog(this.activity,
						R.drawable.dinggou_failed, "退订失败", text, "确定", null);
			} else {
				// text must be non-null here or indexOf throws.
				if (text.indexOf("Unable to resolve host") != -1) {
					DialogUtil.showIconDialog(this.activity, R.drawable.dinggou_failed,
							"退订失败", nonetStr, "确定", null);
				}
			}
			break;
		}
		case -8:
			// A flagCount of 100 marks the dismiss as already handled, so a repeated -8 schedules
			// no second one.
			if (this.activity.flagCount != 100) {
				// Dismisses 5 seconds later, posted on this handler so that its thread is not
				// blocked meanwhile.
				postDelayed(new Runnable() {
					public void run() {
						activity.dismissDialog();
					}
				}, 5 * 1000);
				this.activity.flagCount = 100;
			}

			break;
		case 8:
			if (this.activity.flagCount != 100) {
				FileLogger.info("status", "退订 订购  成功后点确定取状态   status=="
						+ BjApplication.familyStatus.status);

				// StatusService (statusFamilyFusion) writes the reloaded state into BjApplication.familyStatus.
				// Dismisses only when the reloaded state equals the expected status; flagCount is
				// set either way, so there is no second check.
				if (BjApplication.familyStatus.status == this.activity.status) {
					postDelayed(new Runnable() {
						public void run() {
							activity.dismissDialog();
						}
					}, 5 * 1000);

				}
				this.activity.flagCount = 100;
			}
			break;

		case 3:
			this.activity.action = 3;
			text = this.activity.getResources().getString(
					R.string.client_msg_hejt_tuiding_success);
			DialogUtil.showIconDialog(this.activity,
					R.drawable.dinggou_successed, text, "", "确定", null);
			break;
		case 4:
			// familyDetail must already hold the reply when message 4 arrives; the same holds for
			// message 6.
			if (AppState.familyDetail.code == 0) {
				// 选择成功后，刷新副卡列表
				this.activity.refreshMainCard();
			} else {
				Toast.makeText(this.activity, BjApplication.orDefaultMsg(AppState.familyDetail.remark), Toast.LENGTH_SHORT)
						.show();
				this.activity.recommendLayout.setVisibility(View.GONE);
			}
			break;
		case 5:
			this.activity.action = 6;
			text = this.activity.getResources().getString(
					R.string.client_msg_hejt_delvic_success);
			DialogUtil.showIconDialog(this.activity,
					R.drawable.dinggou_successed, text, "", "确定", null);
			break;
		case 6:
			if (AppState.familyDetail.code == 0) {
				// 订购成功后，刷新主卡
				this.activity.refreshViceList();
			} else {
				Toast.makeText(this.activity, BjApplication.orDefaultMsg(AppState.familyDetail.remark), Toast.LENGTH_SHORT)
						.show();
			}
			break;
		case 7:
			if (this.activity.packageInfo.resultCode == 0) {
				this.activity.showPackageOptions();
			} else {
				Toast.makeText(this.activity, BjApplication.orDefaultMsg(this.activity.packageInfo.remark), Toast.LENGTH_SHORT)
						.show();
			}
			break;
		case -5:
			String nonetStr = this.activity.getResources().getString(
					R.string.client_msg_nonet);
			if (msg.arg1 == 10001) {
				DialogUtil.showTextDialog(this.activity, "提示", text, "确定", null, "",
						null);
			} else {
				// Follows the same rule as -1 to -3, but uses a titled text dialog; a null text
				// here throws.
				if (text.indexOf("Unable to resolve host") != -1) {
					DialogUtil.showTextDialog(this.activity, "提示", nonetStr, "确定",
							null, "", null);
				}
			}
			break;
		case -4:
			// There is no break: -4 hides the recommendation layout and then falls into the
			// default error handling.
			this.activity.recommendLayout.setVisibility(View.GONE);
		default:
			FileLogger.info("test", "what=" + msg.what);
			// arg1 and text go to the activity unchanged, so text may be null for an empty
			// message.
			this.activity.showErrorDialog(msg.arg1, text);
			break;
		}
	}
}
