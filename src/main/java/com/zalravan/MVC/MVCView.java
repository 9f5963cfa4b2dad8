package com.zalravan.MVC;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

import com.zalravan.InterfaceInside.EngineManager;

/**
 * The speech dialog: shows what the recogniser is doing, and hands its results and messages to the
 * listener. Closing the dialog, by a result, an error or the cancel button, stops the engine and
 * sends MVC_MSG_QUIT_VOICE.
 */
public class MVCView {

	private Activity activity;
	private EngineManager engineManager;
	private MVCViewListener listener;
	private AlertDialog dialog;
	/** With the semantic engine the dialog stays open until the semantic result. */
	private boolean semantic = false;

	public MVCView(Activity activity) {
		this.activity = activity;
		engineManager = new EngineManager(activity, this);
	}

	public void MVCSetListener(MVCViewListener listener) {
		this.listener = listener;
	}

	/**
	 * Passes the parameter to the engine; 0 when it took it, else an MVCError code.
	 */
	public int MVCSetParam(String key, Object value) {
		if ("EngineType".equals(key)) {
			semantic = "Semantic".equals(value);
		}
		return engineManager.EngineManager_SetParam(key, value);
	}

	public void MVCShowView() {
		dialog = new AlertDialog.Builder(activity).setTitle(MVCString.app_name).setMessage(MVCString.text_start)
				.setNegativeButton(MVCString.button_stop, null).create();
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			public void onDismiss(DialogInterface d) {
				engineManager.EngineManager_Stop();
				if (listener != null) {
					listener.onMVCMessage(MVCMessage.MVC_MSG_QUIT_VOICE, null, null);
				}
			}
		});
		dialog.show();
		engineManager.EngineManager_ShowDlg(true);
		engineManager.EngineManager_Start();
	}

	private void setText(String text) {
		if (dialog != null) {
			dialog.setMessage(text);
		}
	}

	private void close() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	/** Messages of the EngineManager. */
	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MVCMessage.MVC_MSG_SPD:
				setText(MVCString.text_run);
				break;
			case MVCMessage.MVC_MSG_EPD:
				setText(MVCString.text_end);
				break;
			case MVCMessage.MVC_MSG_VOLUME_NOTIFY:
				StringBuilder bars = new StringBuilder(MVCString.text_run).append(' ');
				for (int i = 0; i < (Integer) msg.obj; i++) {
					bars.append('|');
				}
				setText(bars.toString());
				break;
			case MVCMessage.MVC_MSG_RES:
			case MVCMessage.MVC_MSG_SEM_RES:
				if (msg.obj != null && listener != null) {
					listener.onMVCResult((MVCResult) msg.obj);
				}
				if (!semantic || msg.what == MVCMessage.MVC_MSG_SEM_RES) {
					close();
				} else {
					setText(MVCString.text_end);
				}
				break;
			case MVCMessage.MVC_MSG_CONNECT_FAILED:
			case MVCMessage.MVC_MSG_NOSPEECH:
				// the error stays shown until the user closes the dialog
				setText(msg.what == MVCMessage.MVC_MSG_NOSPEECH ? MVCString.text_nospeech
						: MVCString.text_wrong_connect);
				engineManager.EngineManager_Stop();
				if (msg.obj != null && listener != null) {
					listener.onMVCResult((MVCResult) msg.obj);
				}
				break;
			default:
				if (listener != null) {
					listener.onMVCMessage(msg.what, msg.obj, null);
				}
			}
		}
	};
}
