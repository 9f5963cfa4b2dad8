/*
 * Submits an order on a background thread and hands the result to a listener on the calling
 * thread. Before sending, the session id from the application instance is written into the
 * caller's request. The response is stored in a field that the handler passes to the listener
 * along with the result code.
 */
package org.talravan.ecs.android.data.provider;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import org.talravan.dev.framework.android.core.ThreadManager;
import org.talravan.dev.framework.android.data.DataProvider;
import org.talravan.dev.framework.android.data.IDataListener;
import org.talravan.ecs.android.IECSApplication;
import org.talravan.ecs.android.ws.dto.SubmitOrderRequest;
import org.talravan.ecs.android.ws.dto.SubmitOrderResponse;

public class OrderDataProvider extends DataProvider {

	public static String DATA_KEY_SUBMIT_ORDER = "submitOrder";

	private Activity activity;

	private SubmitOrderResponse submitOrderResponse;

	public OrderDataProvider(Activity activity) {

		this.activity = activity;
	}

	public void submitOrder(final SubmitOrderRequest submitOrderRequest,
			final IDataListener<SubmitOrderResponse> eventCallback) {
		final Handler h = new Handler() {

			@Override
			public void handleMessage(Message msg) {

				eventCallback.onDataResponse(DATA_KEY_SUBMIT_ORDER, msg.what,
						submitOrderResponse);

				super.handleMessage(msg);
			}
		};

		Thread t = new Thread() {
			@Override
			public void run() {
				Looper.prepare();
				try {
					// This changes the caller's own request object, so once the worker runs, the
					// request they passed in carries the current session id.
					submitOrderRequest.setSessionId(IECSApplication
							.getInstance().getSessionId());

					submitOrderResponse = webServiceAgent
							.submitOrder(submitOrderRequest);

					if (null != submitOrderResponse
							&& submitOrderResponse.getRetCode().equals("1")) {

						h.obtainMessage(RESULT_CODE_SUCCESS)
								.sendToTarget();
					} else {

						// The stored response is still passed to the listener on this path, so a
						// reply whose retCode is not "1" reaches the caller with that retCode.
						h.obtainMessage(RESULT_CODE_FAIL)
								.sendToTarget();
					}

				} catch (Exception e) {
					Log.d(TAG, e.getMessage(), e);
					h.obtainMessage(RESULT_CODE_FAIL).sendToTarget();
				} finally {
					ThreadManager.unregister(this);
				}
			}

		};
		t.start();
		ThreadManager.register(t);
	}

}
