/*
 * Fetches the marketing list on a background thread and passes it to a listener on the thread that
 * called getPromotions. A new request is built with the application's session id. The list is
 * stored in the goods field only when the reply succeeds, and the handler reports whatever goods
 * holds at the moment it delivers.
 */
package org.talravan.ecs.android.data.provider;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.util.List;

import org.talravan.dev.framework.android.core.ThreadManager;
import org.talravan.dev.framework.android.data.DataProvider;
import org.talravan.dev.framework.android.data.IDataListener;
import org.talravan.ecs.android.IECSApplication;
import org.talravan.ecs.android.utils.Utils;
import org.talravan.ecs.android.ws.dto.Marketing;
import org.talravan.ecs.android.ws.dto.PromotionRequest;
import org.talravan.ecs.android.ws.dto.PromotionResponse;

public class PromotionDataProvider extends DataProvider {

	public static String DATA_KEY_PROMOTIONS = "promotions";

	private Activity activity;

	private List<Marketing> goods;

	public PromotionDataProvider(Activity activity) {

		this.activity = activity;
	}

	public void getPromotions(final IDataListener<List<Marketing>> eventCallback) {
		// Created on the calling thread, so that thread needs a looper, and the listener runs
		// there.
		final Handler h = new Handler() {

			@Override
			public void handleMessage(Message msg) {

				eventCallback
						.onDataResponse(DATA_KEY_PROMOTIONS, msg.what, goods);

				super.handleMessage(msg);
			}
		};

		Thread t = new Thread() {
			@Override
			public void run() {
				Looper.prepare();
				try {
					PromotionRequest promotionRequest = new PromotionRequest();
					promotionRequest.setSessionId(IECSApplication.getInstance()
							.getSessionId());
					PromotionResponse promotionResponse = webServiceAgent
							.promotion(promotionRequest);

					// Success needs all three: a reply, retCode "1", and a non-empty marketing
					// list. An empty or missing list is reported as a failure.
					if (null != promotionResponse
							&& promotionResponse.getRetCode().equals("1")
							&& !Utils.collectionIsNullOrEmpty(promotionResponse
									.getMarketingList())) {

						goods = promotionResponse.getMarketingList();
						h.obtainMessage(RESULT_CODE_SUCCESS)
								.sendToTarget();
					} else {

						// goods is not cleared here. On failure the listener therefore receives
						// null on a first call, or the list from an earlier successful call.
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
