/*
 * Handles the submit-result messages that FeedbackCallback posts to the suggestion page. Both
 * outcomes close the progress dialog, then show either a dialog or a toast.
 */
package com.raldara.ms.ui.setup;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.view.DialogUtil;

/**
 * 意见建议提交结果的消息处理
 */
final class FeedbackHandler extends Handler {
	final SuggestionActivity activity;

	FeedbackHandler(SuggestionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// Messages whose what is neither 100 nor -1 are ignored.
		switch (msg.what) {
		case 100:
			DialogUtil.dismissProgress();

			// A count of zero is taken as success and shows the confirmation dialog. Any other
			// count toasts the entity's message, passed through orDefaultMsg.
			if (activity.feedbackEntity.count == 0) {
				DialogUtil.showDialog(activity, "提示", "意见建议已提交!", "确定",
						activity.clickListener, "", null);
			} else {
				Toast.makeText(
						activity,
						BjApplication.orDefaultMsg(activity.feedbackEntity.message),
						Toast.LENGTH_SHORT).show();
			}
			break;
		case -1:
			DialogUtil.dismissProgress();
			Toast.makeText(activity, "意见建议提交失败，请重试!",
					Toast.LENGTH_SHORT).show();
			break;
		}
	}
}
