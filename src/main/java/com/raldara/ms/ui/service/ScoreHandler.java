/*
 * Applies score-loading results on the UI thread. Every message first completes whichever of the
 * two pull refreshes exists. Codes 1 to 3 show the score fragment, and code 1 also starts the
 * score query. Code 13 resets the request count and shows a toast; code 11 either goes to login or
 * shows the fragment.
 */
package com.raldara.ms.ui.service;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.raldara.ms.ui.util.FileLogger;

final class ScoreHandler extends Handler {
	final MyScoreActivity activity;

	ScoreHandler(MyScoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message message) {
		if (activity.scrollView != null) {
			activity.scrollView.onRefreshComplete();
		}
		if (activity.refreshView != null) {
			activity.refreshView.onRefreshComplete();
		}
		String msg = null;
		// Only codes above 10 read obj as text. A non-String obj leaves msg null, so code 13 falls
		// back to its default toast.
		if (message.what > 10) {

			if ((message.obj instanceof String)) {
				msg = (String) message.obj;
			}
		}
		switch (message.what) {
		case 3:
		case 2:
			activity.showScoreFragment();
			break;
		case 1:

			activity.showScoreFragment();
			activity.scoreLoader.startQuery();
			break;
		case 13:
			activity.loading = true;
			activity.requestCount = 0;
			if (TextUtils.isEmpty(msg)) {
				msg = "获取数据有点儿慢,请稍后再试....";
			}
			Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
			break;
		case 11:
			activity.loading = true;
			// A firstIndex of -99999 calls gotoLogin instead of showing the score fragment.
			if (MyScoreActivity.firstIndex == -99999) {
				FileLogger.info("MyScoreActivity", "jf返回-99999啦");
				activity.gotoLogin();
			} else {

				activity.showScoreFragment();
			}
			break;
		}
	}
}
