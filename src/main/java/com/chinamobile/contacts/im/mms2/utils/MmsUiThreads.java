/*
 * Singleton that runs UI work, either showing a Toast or running a Runnable, through a
 * MessageUiOperation proxy. The public methods pass a UIOPERATION tag and pack their arguments
 * into the varargs of uiOperation. The inner MessageUiThread unpacks those arguments by position
 * according to the tag. The private constructor builds the proxy once from a ProxyHandler given a
 * MessageUiThread.
 */
package com.chinamobile.contacts.im.mms2.utils;

import android.content.Context;
import android.widget.Toast;

import com.chinamobile.contacts.im.mms2.interfaces.MessageUiOperation;
import com.chinamobile.contacts.im.mms2.interfaces.MessageUiOperation.UIOPERATION;
import com.chinamobile.contacts.im.mms2.interfaces.ProxyHandler;

public class MmsUiThreads {
	private static MmsUiThreads instance;
	private MessageUiOperation messageUiOperation;

	private MmsUiThreads() {
		ProxyHandler proxyHandler = new ProxyHandler(new MessageUiThread(), true);
		messageUiOperation = (MessageUiOperation) proxyHandler.getProxy();
	}

	/**
	 * Synchronized so that two threads calling at the same time cannot each create an instance.
	 */
	public synchronized static MmsUiThreads getInstance() {
		if (null == instance) {
			instance = new MmsUiThreads();
		}
		return instance;
	}

	public void action(Context context, Runnable action) {
		messageUiOperation.uiOperation(context, UIOPERATION.ACTION, action);
	}

	/**
	 * Defaults the duration to Toast.LENGTH_LONG.
	 */
	public void mmsToast(Context context, CharSequence text) {
		messageUiOperation.uiOperation(context, UIOPERATION.TOAST, text,
				Toast.LENGTH_LONG);
	}

	public void mmsToast(Context context, CharSequence text, int duration) {
		messageUiOperation.uiOperation(context, UIOPERATION.TOAST, text,
				duration);
	}

	private class MessageUiThread implements MessageUiOperation {
		@Override
		public void uiOperation(Context ctx, UIOPERATION type, Object... args) {
			switch (type) {
			case TOAST:
				// Relies on the order used by mmsToast: args[0] is the text and args[1] the
				// duration boxed as Integer; any other layout fails these casts.
				Toast.makeText(ctx, (CharSequence) args[0], (Integer) args[1]).show();
				break;
			case ACTION:
				((Runnable)args[0]).run();
				break;
			default:
				break;
			}

		}

	}
}
