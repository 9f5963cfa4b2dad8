package com.raldara.ms.ui.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.raldara.ms.ui.util.FileLogger;
import com.raldara.ms.ui.view.new5.MessageDialog;

/**
 * 弹出对话框
 */
public class DialogUtil {

	/**
	 * Holds at most one loading dialog; showConfirmDialog and showConfirmDialogWithTitle do
	 * nothing while it is set.
	 */
	public static Dialog dialog = null;
	public static Activity currentActivity;
	/**
	 * One ConfirmDialog is shared by every custom dialog, and dismissCustomDialog goes through
	 * that same instance.
	 */
	private static ConfirmDialog controller = new ConfirmDialog();

	/**
	 * 隐藏对话框
	 */
	public static void dismissDialog() {
		// Exceptions from dismiss are ignored, and the field is cleared only if dismiss returns
		// normally.
		try {
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			dialog = null;
		} catch (Exception e) {
		}
	}

	/**
	 * 带图片的Dialog
	 * @param context
	 * @param imgsrc
	 *            图片id
	 * @param title
	 *            标题
	 * @param msg
	 *            消息内容
	 * @param titlebtn
	 *            按钮
	 * @param listener
	 *            监听事件
	 */
	public static void showNewDialog(Context context, int imgsrc, String title, CharSequence msg, String titlebtn, View.OnClickListener listener) {
		try {
			// A new MessageDialog is built on every call; failures are logged under the "dialog"
			// tag, not thrown.
			MessageDialog newDialog = new MessageDialog();
			newDialog.showDialog(context, imgsrc, title, msg, titlebtn, listener);
		} catch (Exception e) {
			FileLogger.info("dialog", "msg=" + e.getMessage());
		}

	}

	/**
	 * 创建一个加载的Dialog
	 * 
	 * @param context
	 * @param msg
	 *            等待提示
	 * @param onCancelListener
	 *            按键事件监听器
	 */
	public static void showConfirmDialog(Context context, View.OnClickListener onCancelListener, String msg) {
		if (null == dialog) {
			try {
				dialog = new LoadingDialog(context, msg, null, onCancelListener);
				dialog.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * 带标题的
	 * 
	 * @param activity
	 * @param onCancelListener
	 * @param msg
	 * @param msg2
	 */
	public static void showConfirmDialogWithTitle(Context activity, View.OnClickListener onCancelListener, String msg, String msg2) {
		if (null == dialog) {
			try {
				dialog = new LoadingDialog(activity, msg, msg2, onCancelListener);
				dialog.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 自定义提示框
	 */
	public static void showCustomDialog(Context context, String title, CharSequence message, String leftButtonTxt, View.OnClickListener leftBtnListener, String rightButtonTxt,
			View.OnClickListener rightBtnListener) {
		try {
			// Shows the close button with no cancel listener, and the cancel button does not close
			// the dialog.
			controller.show(context, title, message, leftButtonTxt, leftBtnListener, rightButtonTxt, rightBtnListener, null, true, false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void showCustomDialogFull(Context context, String title, CharSequence message, String leftButtonTxt, View.OnClickListener leftBtnListener, String rightButtonTxt,
			View.OnClickListener rightBtnListener, View.OnClickListener cancelBtnListener, boolean showCloseButton, boolean isCancelButtonClose) {
		try {
			controller.show(context, title, message, leftButtonTxt, leftBtnListener, rightButtonTxt, rightBtnListener, cancelBtnListener, showCloseButton, isCancelButtonClose);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void dismissCustomDialog() {
		controller.dismiss();
	}
}
