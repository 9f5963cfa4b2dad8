/*
 * Sends content to a weibo share through the web service agent on a background thread while a
 * modal progress dialog is shown. The worker stores the returned string in a field. The handler,
 * bound to the calling thread, dismisses the dialog first and then passes the string and a result
 * code to the listener.
 */
package org.talravan.ecs.android.data.provider;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import org.talravan.dev.framework.android.data.DataProvider;
import org.talravan.dev.framework.android.data.IDataListener;
import org.talravan.ecs.android.utils.Utils;

public class ShareDataProvider extends DataProvider {

	public static String DATA_KEY_SHARE = "share";

	private Activity activity;

	private String result;

	private ProgressDialog progressDialog;

	public ShareDataProvider(Activity activity) {

		this.activity = activity;
	}

	public void share(final String content,
			final IDataListener<String> eventCallback) {
		// The dialog is indeterminate and not cancelable, so only the handler's dismiss closes it.
		// For that reason every path of the worker sends a message.
		progressDialog = ProgressDialog.show(activity, "微博分享",
				"微博分享发送中，请稍候...", true, false);

		final Handler h = new Handler() {

			@Override
			public void handleMessage(Message msg) {

				progressDialog.dismiss();

				eventCallback
						.onDataResponse(DATA_KEY_SHARE, msg.what, result);

				super.handleMessage(msg);
			}
		};

		Thread t = new Thread() {
			@Override
			public void run() {
				try {
					result = webServiceAgent.Share2weibo(activity, content,
							null);

					// Any non-empty returned string counts as success; no return code is checked.
					// No Looper.prepare or ThreadManager registration is done for this worker.
					if (!Utils.isEmpty(result)) {

						h.obtainMessage(RESULT_CODE_SUCCESS)
								.sendToTarget();
					} else {

						h.obtainMessage(RESULT_CODE_FAIL)
								.sendToTarget();
					}

				} catch (Exception e) {
					Log.d(TAG, e.getMessage(), e);
					// report the failure so the non-cancelable dialog is dismissed
					h.obtainMessage(RESULT_CODE_FAIL).sendToTarget();
				}
			}

		};
		t.start();
	}

}
