/*
 * Requests image data for one icon id from the web service on a worker thread and delivers the
 * response to a listener on the calling thread through a Handler. The request carries the current
 * session id and the icon id. The response is stored in a field, which the handler reads when the
 * result message arrives.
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
import org.talravan.ecs.android.ws.dto.GetImgsRequest;
import org.talravan.ecs.android.ws.dto.GetImgsResponse;

public class GetImgDataProvider extends DataProvider
{
	public static String DATA_KEY_GET_IMG = "getImg";

	private Activity activity;
	
	private GetImgsResponse getImgsResponse;

	public GetImgDataProvider(Activity activity)
	{
		this.activity = activity;
	}

	public void getImg(final String iconId, final IDataListener<GetImgsResponse> eventCallback)
	{
		Handler h = new Handler()
		{
			public void handleMessage(Message msg)
			{
				eventCallback.onDataResponse(DATA_KEY_GET_IMG, msg.what, getImgsResponse);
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
					GetImgsRequest getImgsRequest = new GetImgsRequest();
					getImgsRequest.setSessionId(IECSApplication.getInstance().getSessionId());
					getImgsRequest.setIconId(iconId);
					
					getImgsResponse = webServiceAgent.getImgs(getImgsRequest);
					
					// retCode "1" is success; a null response, another code or an exception posts
					// RESULT_CODE_FAIL.
					if(getImgsResponse != null && getImgsResponse.getRetCode().equals("1"))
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
					ThreadManager.unregister(this);
				}
			}
		};
		t.start();
		// Registering after start lets ThreadManager track the running worker, which unregisters
		// itself in its finally block.
		ThreadManager.register(t);
	}
	
	
}
