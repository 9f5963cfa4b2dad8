/*
 * Runs the app-start call on a background thread and reports the outcome to a listener on the
 * thread that called login. The request carries the device phone number and brand and model joined
 * by an underscore. The response is kept in a field that the handler reads when it delivers the
 * result, so the listener gets it together with a success or fail code.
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
import org.talravan.ecs.android.utils.PhoneUtils;
import org.talravan.ecs.android.ws.dto.AppStartRequest;
import org.talravan.ecs.android.ws.dto.AppStartResponse;

public class LoginDataProvider extends DataProvider {

	public static String DATA_KEY_LOGIN = "login";

	private Activity activity;

	private AppStartResponse appStartResponse;

	public LoginDataProvider(Activity activity) {

		this.activity = activity;

	}

	public void login(final IDataListener<AppStartResponse> eventCallback) {
		// The Handler binds to the looper of the calling thread, so login must be called from a
		// thread that has one, and the listener runs there rather than on the worker.
		final Handler h = new Handler() {

			@Override
			public void handleMessage(Message msg) {

				eventCallback.onDataResponse(DATA_KEY_LOGIN, msg.what,
						appStartResponse);

				super.handleMessage(msg);
			}
		};

		Thread t = new Thread() {
			@Override
			public void run() {
				Looper.prepare();
				try {

					AppStartRequest appStartRequest = new AppStartRequest();
					appStartRequest.setUsePhoneNo(PhoneUtils
							.getMobileNum(activity));
					appStartRequest.setUsePhoneModel(Build.BRAND + "_"
							+ Build.MODEL);

					appStartResponse = webServiceAgent
							.appStart(appStartRequest);

					// Only retCode "1" counts as success. A null response is a failure, and a null
					// retCode throws here and is caught, which also reports a failure.
					if (null != appStartResponse
							&& appStartResponse.getRetCode().equals("1")) {

						h.obtainMessage(RESULT_CODE_SUCCESS)
								.sendToTarget();
					} else {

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
