/*
 * Submits a free-text suggestion on a worker thread and reports the outcome to a listener through
 * a Handler built on the calling thread. Each call builds a fresh request with the session id, the
 * phone number read through the activity, the device brand and model joined by an underscore, and
 * the suggestion text. The response is kept in a field, which the handler passes to the listener
 * together with the result code.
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
import org.talravan.ecs.android.ws.dto.SuggestRequest;
import org.talravan.ecs.android.ws.dto.SuggestResponse;

public class FeedbackDataProvider extends DataProvider
{
	public static String DATA_KEY_FEEDBACK = "feedback";

	private Activity activity;
	
	private SuggestResponse suggestResponse;
	
	public FeedbackDataProvider(Activity activity)
	{
		this.activity = activity;
	}

	public void feedback(final String suggestion, final IDataListener<SuggestResponse> eventCallback)
	{
		Handler h = new Handler()
		{
			public void handleMessage(Message msg)
			{
				eventCallback.onDataResponse(DATA_KEY_FEEDBACK, msg.what, suggestResponse);
				super.handleMessage(msg);
			}
		};

		Thread t = new Thread()
		{
			public void run()
			{
				// A Looper is prepared here, but messages go to h on the caller's looper, so this
				// thread does not run its loop.
				Looper.prepare();
				try
				{
					SuggestRequest suggestRequest = new SuggestRequest();
					
					suggestRequest.setSessionId(IECSApplication.getInstance().getSessionId());
					suggestRequest.setUsePhoneNo(PhoneUtils.getMobileNum(activity));
					suggestRequest.setUsePhoneModel(Build.BRAND+"_"+Build.MODEL);
					
					suggestRequest.setSuggest(suggestion);
					
					suggestResponse = webServiceAgent.suggestSubmit(suggestRequest);
					
					// Success needs a non-null response with retCode "1"; otherwise, or on any
					// exception, RESULT_CODE_FAIL is posted.
					if(suggestResponse != null && suggestResponse.getRetCode().equals("1"))
					{
						h.obtainMessage(RESULT_CODE_SUCCESS).sendToTarget();
					}
					else
					{
						h.obtainMessage(RESULT_CODE_FAIL).sendToTarget();
					}
				} catch (Exception e)
				{
					Log.d(TAG, e.getMessage(), e);
					h.obtainMessage(RESULT_CODE_FAIL).sendToTarget();
				}
				finally
				{
					// The worker removes itself from ThreadManager whatever the outcome.
					ThreadManager.unregister(this);
				}
			}
		};
		t.start();
		ThreadManager.register(t);
	}
	
}
