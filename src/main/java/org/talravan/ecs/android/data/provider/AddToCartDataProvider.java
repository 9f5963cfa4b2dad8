/*
 * Sends an add-to-cart request for one product on a worker thread and reports the outcome to a
 * listener on the thread that called addToCart. The Handler is created inside addToCart, so that
 * thread needs a Looper, such as the main thread. The worker stores the response in a field and
 * then posts a result code, and the handler passes that code and the stored response to the
 * listener.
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
import org.talravan.ecs.android.ws.dto.AddToCartRequest;
import org.talravan.ecs.android.ws.dto.AddToCartResponse;

public class AddToCartDataProvider extends DataProvider
{
	public static String DATA_KEY_ADD_TO_CART = "addToCart";

	private Activity activity;
	
	private AddToCartResponse addToCartResponse;
	
	public AddToCartDataProvider(Activity activity)
	{
		this.activity = activity;
	}

	public void addToCart(final String productId, final IDataListener<AddToCartResponse> eventCallback)
	{
		Handler h = new Handler()
		{
			public void handleMessage(Message msg)
			{
				eventCallback.onDataResponse(DATA_KEY_ADD_TO_CART, msg.what, addToCartResponse);
				super.handleMessage(msg);
			}
		};

		Thread t = new Thread()
		{
			public void run()
			{
				// The handler belongs to the calling thread, so this worker thread runs no message
				// loop and ends once a message is sent.
				Looper.prepare();
				try
				{
					AddToCartRequest addToCartRequest = new AddToCartRequest();
					addToCartRequest.setSessionId(IECSApplication.getInstance().getSessionId());
					addToCartRequest.setOfferId(productId);
					
					addToCartResponse = webServiceAgent.addToCart(addToCartRequest);
					
					// Only retCode "1" counts as success; a null response, any other code, or an
					// exception posts RESULT_CODE_FAIL.
					if(addToCartResponse != null && addToCartResponse.getRetCode().equals("1"))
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
					// Inside run, this is the thread t, so it removes the same object that is
					// registered after start.
					ThreadManager.unregister(this);
				}
			}
		};
		t.start();
		ThreadManager.register(t);
	}
	
	
}
