/*
 * Sends a satisfaction reply on a background thread and reports to a listener on the calling
 * thread. Before sending, the caller's request is filled with the session id, the phone number and
 * the device brand and model. The response is kept in a field that the handler passes on with one
 * of three result codes.
 */
package org.talravan.ecs.android.data.provider;

import android.app.Activity;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import org.talravan.dev.framework.android.core.ThreadManager;
import org.talravan.dev.framework.android.data.DataProvider;
import org.talravan.dev.framework.android.data.IDataListener;
import org.talravan.ecs.android.IECSApplication;
import org.talravan.ecs.android.utils.PhoneUtils;
import org.talravan.ecs.android.ws.dto.AskReplyRequest;
import org.talravan.ecs.android.ws.dto.AskReplyResponse;

public class SatisfactionReplyDataProvider extends DataProvider {

	public static String DATA_KEY_ASK_REPLY = "satisfactionReply";

	private Activity activity;

	private AskReplyResponse askReplyResponse;

	public SatisfactionReplyDataProvider(Activity activity) {

		this.activity = activity;
	}

	public void askReply(final AskReplyRequest askReplyRequest,
			final IDataListener<AskReplyResponse> eventCallback) {
		final Handler h = new Handler() {

			@Override
			public void handleMessage(Message msg) {

				eventCallback.onDataResponse(DATA_KEY_ASK_REPLY, msg.what,
						askReplyResponse);

				super.handleMessage(msg);
			}
		};

		Thread t = new Thread() {
			@Override
			public void run() {
				Looper.prepare();
				try {
					askReplyRequest.setSessionId(IECSApplication.getInstance()
							.getSessionId());
					askReplyRequest
							.setUsePhoneNo(PhoneUtils.getMobileNum(activity));
					askReplyRequest.setUsePhoneModel(Build.BRAND + "_"
							+ Build.MODEL);

					askReplyResponse = webServiceAgent
							.satisfactionReply(askReplyRequest);

					// A retCode of "1" is success and "9" maps to RESULT_NO_LOGIN. Anything else,
					// including a null reply, is a failure, and a null retCode throws and is
					// caught as a failure.
					if (null != askReplyResponse
							&& askReplyResponse.getRetCode().equals("1")) {

						// Copies the chat id from the request onto the response, so the response
						// handed to the listener carries the same chat id that was sent.
						askReplyResponse.setChatId(askReplyRequest.getChatId());

						h.obtainMessage(RESULT_CODE_SUCCESS)
								.sendToTarget();
					} else if (null != askReplyResponse
							&& askReplyResponse.getRetCode().equals("9")) {

						h.obtainMessage(RESULT_NO_LOGIN).sendToTarget();
					} else {

						h.obtainMessage(RESULT_CODE_FAIL)
								.sendToTarget();
					}

				} catch (Exception e) {
					Log.d(TAG, e.getMessage(), e);
					h.obtainMessage(RESULT_CODE_FAIL).sendToTarget();
				} finally {
					// Here this is the worker thread itself, the same object registered after
					// start. It is unregistered whichever path the try takes.
					ThreadManager.unregister(this);
				}
			}

		};
		t.start();
		ThreadManager.register(t);
	}
}
