/*
 * Fetches completion suggestions for typed input on a worker thread and reports them to a listener
 * through a Handler on the calling thread. One request object is built in the constructor with the
 * session id, phone number, and device brand and model, so those values are read once per
 * provider. Each getInputAssociate call only sets the input on that shared object before sending
 * it.
 */
package org.talravan.ecs.android.data.provider;

import android.app.Activity;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.util.List;

import org.talravan.dev.framework.android.core.ThreadManager;
import org.talravan.dev.framework.android.data.DataProvider;
import org.talravan.dev.framework.android.data.IDataListener;
import org.talravan.ecs.android.IECSApplication;
import org.talravan.ecs.android.utils.PhoneUtils;
import org.talravan.ecs.android.utils.Utils;
import org.talravan.ecs.android.ws.dto.InputAssociateRequest;
import org.talravan.ecs.android.ws.dto.InputAssociateResponse;

public class InputAssociateDataProvider extends DataProvider
{
	public static String DATA_KEY_GET_INPUT_ASSOCIATE = "getInputAssociate";

	private Activity activity;
	
	private List<String> associatesList;
	
	private InputAssociateRequest inputAssociateRequest = new InputAssociateRequest();
	
	public InputAssociateDataProvider(Activity activity)
	{
		this.activity = activity;
		
		inputAssociateRequest.setSessionId(IECSApplication.getInstance().getSessionId());
		inputAssociateRequest.setUsePhoneNo(PhoneUtils.getMobileNum(activity));
		inputAssociateRequest.setUsePhoneModel(Build.BRAND+"_"+Build.MODEL);
		
	}
	
	public void getInputAssociate(final String input, final IDataListener<List<String>> eventCallback)
	{
		Handler h = new Handler()
		{
			public void handleMessage(Message msg)
			{
				eventCallback.onDataResponse(DATA_KEY_GET_INPUT_ASSOCIATE, msg.what, associatesList);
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
					inputAssociateRequest.setInput(input);
					
					InputAssociateResponse inputAssociateResponse = webServiceAgent.inputAssociate(inputAssociateRequest);
					
					// There are three outcomes: retCode "1" with a non-empty list is success, "1"
					// with a null or empty list is RESULT_CODE_NO_DATA, and anything else or an
					// exception is RESULT_CODE_FAIL.
					if(inputAssociateResponse != null  && inputAssociateResponse.getRetCode().equals("1"))
					{
						// The list is kept in a field because the handler reads it when the
						// message arrives on the calling thread.
						associatesList = inputAssociateResponse.getAssociatesList(); 
						if(!Utils.collectionIsNullOrEmpty(associatesList))
						{
							h.obtainMessage(RESULT_CODE_SUCCESS).sendToTarget();
						}
						else
						{
							h.obtainMessage(RESULT_CODE_NO_DATA).sendToTarget();
						}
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
