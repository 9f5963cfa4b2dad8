/*
 * Shows a loading dialog with a spinning image and a message. It can step through a short sequence
 * of messages each time run is called. Views are built in onCreate, so setMessages must come
 * before show, and setMessage needs onCreate to have run first. Show, cancel and dismiss print
 * exceptions instead of throwing them. The dismiss listener fires only when a message sequence was
 * set.
 */
package com.chinamobile.contacts.im.view;

import android.content.Context;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldara.ms.ui.R;

public class ProgressDialog extends BaseDialog implements Runnable {
	private onProgressDismissListener mListener;
	private String mMessage;
	private TextView tvMessage;
	private ImageView img_loading;
	private String[] mMessages;
	/**
	 * Index of the message shown now. It starts at 0, matching the first message set in onCreate.
	 */
	private int currentPos;

	public ProgressDialog(Context context, String msg) {
		super(context, R.style.progressDialog);
		mMessage = msg;
	}

	public void cancel() {
		try {
			// The animation is cleared after closing. An exception from either step is printed and
			// not thrown.
			super.cancel();
			if (img_loading != null) {
				img_loading.clearAnimation();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void dismiss() {
		try {
			super.dismiss();
			if (img_loading != null) {
				img_loading.clearAnimation();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Runs even if super.dismiss threw. With only a single message from the constructor, the
		// listener is never called.
		if (mMessages != null && mMessages.length > 0) {
			if (mListener != null) {
				mListener.onProgressDismiss();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		this.setContentView(R.layout.progressdialog);
		tvMessage = (TextView) this.findViewById(R.id.message);
		img_loading = (ImageView) findViewById(R.id.img_loading);
		// A message sequence takes priority over the constructor message.
		if (mMessages != null && mMessages.length > 0) {
			tvMessage.setText(mMessages[0]);
		} else {
			tvMessage.setText(mMessage);
		}
		// 创建一个RotateAnimation对象,指定变换属性,创建动画效果。

		RotateAnimation rate = new RotateAnimation(0f, 360f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);

		// 设置动画时间
		rate.setDuration(1200);

		// 设置动画一直重复
		rate.setRepeatMode(Animation.INFINITE);
		rate.setRepeatCount(Animation.INFINITE);
		// 设置插入器,匀速
		rate.setInterpolator(new LinearInterpolator());

		// 启动动画，将动画对象作为参数传递给View对象的startAnimation()函数。
		img_loading.startAnimation(rate);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void run() {
		// Moves forward at most twice and never past the last message. With five messages,
		// successive calls show indices 1 and 2 and then stop. With two messages, only index 1 is
		// shown.
		if (mMessages != null && mMessages.length > 0 && currentPos < 2
				&& currentPos < mMessages.length - 1) {
			currentPos = currentPos + 1;
			mMessage = mMessages[currentPos];
			this.setMessage(mMessage);
		}
	}

	public void setMessage(String msg) {
		// tvMessage is assigned in onCreate, so this only works once the dialog has been created.
		tvMessage.setText(msg);
	}

	public void setMessages(String... messages) {
		// The array is stored as given, not copied.
		mMessages = messages;

	}

	public void setProgressDismissListener(onProgressDismissListener l) {
		this.mListener = l;
	}

	@Override
	public void show() {
		try {
			super.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public interface onProgressDismissListener {
		void onProgressDismiss();
	}
}
