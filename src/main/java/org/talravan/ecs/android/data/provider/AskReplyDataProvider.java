/*
 * Submits a request built by the caller on a worker thread, then hands the response and a result
 * code to a listener through a Handler on the calling thread's looper. Before sending, it writes
 * three things into the caller's request object: the session id, the phone number read through the
 * activity, and the device brand and model. The caller's object is therefore changed by the call.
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

public class AskReplyDataProvider extends DataProvider
{
	public static String DATA_KEY_ASK_REPLY = "askReply";

	private Activity activity;
	
	private AskReplyResponse askReplyResponse;
	
	public AskReplyDataProvider(Activity activity)
	{
		this.activity = activity;
	}

	public void askReply(final AskReplyRequest askReplyRequest, final IDataListener<AskReplyResponse> eventCallback)
	{
		Handler h = new Handler()
		{
			public void handleMessage(Message msg)
			{
				eventCallback.onDataResponse(DATA_KEY_ASK_REPLY, msg.what, askReplyResponse);
				super.handleMessage(msg);
			}
		};

		Thread t = new Thread()
		{
			public void run()
			{
				Looper.prepare();
				try
				{
					askReplyRequest.setSessionId(IECSApplication.getInstance().getSessionId());
					askReplyRequest.setUsePhoneNo(PhoneUtils.getMobileNum(activity));
					// Brand and model are joined with an underscore, e.g. brand Acme and model X1
					// give "Acme_X1".
					askReplyRequest.setUsePhoneModel(Build.BRAND+"_"+Build.MODEL);
					
					askReplyResponse = webServiceAgent.askReply(askReplyRequest);
					
					// retCode "1" is success, "9" becomes RESULT_NO_LOGIN, and any other code, a
					// null response or an exception becomes RESULT_CODE_FAIL.
					if(askReplyResponse != null && askReplyResponse.getRetCode().equals("1"))
					{
						h.obtainMessage(RESULT_CODE_SUCCESS).sendToTarget();
					}
					else if(askReplyResponse != null && askReplyResponse.getRetCode().equals("9"))
					{
						h.obtainMessage(RESULT_NO_LOGIN).sendToTarget();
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
					ThreadManager.unregister(this);
				}
			}
		};
		t.start();
		ThreadManager.register(t);
	}
	
	
}
