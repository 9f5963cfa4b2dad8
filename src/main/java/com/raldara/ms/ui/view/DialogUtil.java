/*
 * Shows and hides three kinds of dialog through static calls. A loading dialog is held in the
 * shared static field dialog, a two-button prompt goes through one shared ConfirmDialog instance,
 * and an icon dialog is built fresh as a MessageDialog on each call. Both loading show methods do
 * nothing while that field is non-null, so dismissDialog has to run before a different loading
 * dialog can appear. Most public methods are alternate names that forward to one of six core
 * methods, and their parameter lists decide which dialog opens. The show methods catch exceptions
 * and print or log them instead of throwing them, but dismissCustomDialog does not catch.
 */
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
	 * Holds the loading dialog currently in use. While it is non-null, both loading show methods
	 * return without doing anything, and dismissDialog sets it back to null. It is public and
	 * static, so every caller in the process shares it, and code outside this class can replace
	 * it.
	 */
	public static Dialog dialog = null;
	public static Activity currentActivity;
	/**
	 * One ConfirmDialog, created when the class loads, is reused for every two-button call.
	 * showCustomDialog, showCustomDialogFull and dismissCustomDialog all act on this same
	 * instance.
	 */
	private static ConfirmDialog controller = new ConfirmDialog();

	/**
	 * 隐藏对话框
	 */
	public static void dismissDialog() {
		// Exceptions from dismiss are printed, and the field is cleared either way.
		try {
			// Only a dialog that is showing is dismissed. A held dialog that is not showing is
			// simply dropped when the field is cleared.
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			dialog = null;
		} catch (Exception e) {
			// Clearing the field here as well stops a failed dismiss from leaving it set, which
			// would otherwise block every later loading dialog.
			dialog = null;
			e.printStackTrace();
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
			// A new instance is made on each call, so icon dialogs share no state with the loading
			// field or the shared controller. Nothing here keeps a reference that could close the
			// dialog later.
			MessageDialog newDialog = new MessageDialog();
			newDialog.showDialog(context, imgsrc, title, msg, titlebtn, listener);
		} catch (Exception e) {
			// Only the exception message is logged, under the tag dialog. An exception with no
			// message is written as msg=null.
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
		// A second call while a loading dialog is held is ignored, so its msg and listener are
		// never applied. To show a different text, call dismissDialog first.
		if (null == dialog) {
			try {
				// The detail argument is null here; showConfirmDialogWithTitle passes a real one.
				// The field is assigned before show, so if show throws, the unshown dialog stays
				// held and later calls are skipped until dismissDialog clears it.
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
	 * @param detail
	 */
	public static void showConfirmDialogWithTitle(Context activity, View.OnClickListener onCancelListener, String msg, String detail) {
		// This follows the same one-at-a-time rule as the three-argument showConfirmDialog. The
		// field is shared, so a held dialog of either form blocks this one.
		if (null == dialog) {
			try {
				dialog = new LoadingDialog(activity, msg, detail, onCancelListener);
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
			// The options are fixed: no cancel listener, the close button shown, and
			// isCancelButtonClose false. Use showCustomDialogFull to choose them.
			controller.show(context, title, message, leftButtonTxt, leftBtnListener, rightButtonTxt, rightBtnListener, null, true, false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void showCustomDialogFull(Context context, String title, CharSequence message, String leftButtonTxt, View.OnClickListener leftBtnListener, String rightButtonTxt,
			View.OnClickListener rightBtnListener, View.OnClickListener cancelBtnListener, boolean showCloseButton, boolean isCancelButtonClose) {
		try {
			// Every option is passed to the shared controller unchanged.
			controller.show(context, title, message, leftButtonTxt, leftBtnListener, rightButtonTxt, rightBtnListener, cancelBtnListener, showCloseButton, isCancelButtonClose);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void dismissCustomDialog() {
		// Unlike the show methods, this has no try/catch, so any exception from controller.dismiss
		// reaches the caller.
		controller.dismiss();
	}

	// The forms below are the names the screens call the three dialogs by: the loading dialog
	// (context, cancel listener, message), the two-button dialog and the dialog with an icon.

	public static void showConfirmDialog(Context context, View.OnClickListener onCancelListener, String msg, String detail) {
		// Four parameters, the last two strings, select the loading dialog with a detail line,
		// while the seven-parameter showConfirmDialog further down opens the two-button dialog.
		showConfirmDialogWithTitle(context, onCancelListener, msg, detail);
	}

	public static void showProgress(Context context, View.OnClickListener onCancelListener, String msg) {
		showConfirmDialog(context, onCancelListener, msg);
	}

	public static void showProgress(Context context, View.OnClickListener onCancelListener, String msg, String detail) {
		showConfirmDialogWithTitle(context, onCancelListener, msg, detail);
	}

	public static void showLoading(Context context, View.OnClickListener onCancelListener, String msg) {
		showConfirmDialog(context, onCancelListener, msg);
	}

	public static void showLoadingDialog(Context context, View.OnClickListener onCancelListener, String msg) {
		showConfirmDialog(context, onCancelListener, msg);
	}

	public static void showLoadingDialog(Context context, View.OnClickListener onCancelListener, String msg, String detail) {
		showConfirmDialogWithTitle(context, onCancelListener, msg, detail);
	}

	public static void showProgressDialog(Context context, View.OnClickListener onCancelListener, String msg) {
		showConfirmDialog(context, onCancelListener, msg);
	}

	public static void showSimpleDialog(Context context, View.OnClickListener onCancelListener, String msg) {
		showConfirmDialog(context, onCancelListener, msg);
	}

	public static void showWaitDialog(Context context, View.OnClickListener onCancelListener, String msg) {
		showConfirmDialog(context, onCancelListener, msg);
	}

	public static void show(Context context, View.OnClickListener onCancelListener, String msg) {
		// show has four overloads, told apart only by their parameters. This three-argument form
		// goes to the loading dialog, the seven- and ten-parameter forms go to the two-button
		// dialog, and the form with an int image id goes to the icon dialog.
		showConfirmDialog(context, onCancelListener, msg);
	}

	public static void showDialog(Context context, View.OnClickListener onCancelListener, String msg) {
		// showDialog has five overloads. The three- and four-argument forms that take a listener
		// second go to the loading dialog, the seven- and ten-parameter forms go to the two-button
		// dialog, and the int image form goes to the icon dialog.
		showConfirmDialog(context, onCancelListener, msg);
	}

	public static void showDialog(Context context, View.OnClickListener onCancelListener, String msg, String detail) {
		showConfirmDialogWithTitle(context, onCancelListener, msg, detail);
	}

	public static void dismiss() {
		dismissDialog();
	}

	public static void dismissProgress() {
		dismissDialog();
	}

	public static void dismissProgress(Context context) {
		// The context argument is ignored; this closes the same shared loading dialog as the other
		// dismiss names.
		dismissDialog();
	}

	public static void dismissLoading() {
		dismissDialog();
	}

	public static void dismissLoadingDialog() {
		dismissDialog();
	}

	public static void dismissProgressDialog() {
		dismissDialog();
	}

	public static void hideProgress() {
		dismissDialog();
	}

	public static void hideLoading() {
		dismissDialog();
	}

	public static void closeDialog() {
		dismissDialog();
	}

	/** Closes the loading dialog and the two-button dialog. */
	public static void dismissAll() {
		// The loading dialog is closed first, so if dismissCustomDialog throws, the loading field
		// has already been cleared.
		dismissDialog();
		dismissCustomDialog();
	}

	public static void showDialog(Context context, String title, CharSequence message, String leftButtonTxt, View.OnClickListener leftBtnListener, String rightButtonTxt,
			View.OnClickListener rightBtnListener) {
		showCustomDialog(context, title, message, leftButtonTxt, leftBtnListener, rightButtonTxt, rightBtnListener);
	}

	public static void show(Context context, String title, CharSequence message, String leftButtonTxt, View.OnClickListener leftBtnListener, String rightButtonTxt,
			View.OnClickListener rightBtnListener) {
		showCustomDialog(context, title, message, leftButtonTxt, leftBtnListener, rightButtonTxt, rightBtnListener);
	}

	public static void showAlert(Context context, String title, CharSequence message, String leftButtonTxt, View.OnClickListener leftBtnListener, String rightButtonTxt,
			View.OnClickListener rightBtnListener) {
		showCustomDialog(context, title, message, leftButtonTxt, leftBtnListener, rightButtonTxt, rightBtnListener);
	}

	public static void showAlertDialog(Context context, String title, CharSequence message, String leftButtonTxt, View.OnClickListener leftBtnListener, String rightButtonTxt,
			View.OnClickListener rightBtnListener) {
		showCustomDialog(context, title, message, leftButtonTxt, leftBtnListener, rightButtonTxt, rightBtnListener);
	}

	public static void showConfirm(Context context, String title, CharSequence message, String leftButtonTxt, View.OnClickListener leftBtnListener, String rightButtonTxt,
			View.OnClickListener rightBtnListener) {
		showCustomDialog(context, title, message, leftButtonTxt, leftBtnListener, rightButtonTxt, rightBtnListener);
	}

	public static void showConfirmDialog(Context context, String title, CharSequence message, String leftButtonTxt, View.OnClickListener leftBtnListener, String rightButtonTxt,
			View.OnClickListener rightBtnListener) {
		// Although it shares its name with the loading form, this seven-parameter
		// showConfirmDialog opens the two-button dialog.
		showCustomDialog(context, title, message, leftButtonTxt, leftBtnListener, rightButtonTxt, rightBtnListener);
	}

	public static void showMessage(Context context, String title, CharSequence message, String leftButtonTxt, View.OnClickListener leftBtnListener, String rightButtonTxt,
			View.OnClickListener rightBtnListener) {
		showCustomDialog(context, title, message, leftButtonTxt, leftBtnListener, rightButtonTxt, rightBtnListener);
	}

	public static void showMessageDialog(Context context, String title, CharSequence message, String leftButtonTxt, View.OnClickListener leftBtnListener, String rightButtonTxt,
			View.OnClickListener rightBtnListener) {
		showCustomDialog(context, title, message, leftButtonTxt, leftBtnListener, rightButtonTxt, rightBtnListener);
	}

	public static void showTextDialog(Context context, String title, CharSequence message, String leftButtonTxt, View.OnClickListener leftBtnListener, String rightButtonTxt,
			View.OnClickListener rightBtnListener) {
		showCustomDialog(context, title, message, leftButtonTxt, leftBtnListener, rightButtonTxt, rightBtnListener);
	}

	public static void showTipDialog(Context context, String title, CharSequence message, String leftButtonTxt, View.OnClickListener leftBtnListener, String rightButtonTxt,
			View.OnClickListener rightBtnListener) {
		showCustomDialog(context, title, message, leftButtonTxt, leftBtnListener, rightButtonTxt, rightBtnListener);
	}

	public static void showTwoButtonDialog(Context context, String title, CharSequence message, String leftButtonTxt, View.OnClickListener leftBtnListener, String rightButtonTxt,
			View.OnClickListener rightBtnListener) {
		showCustomDialog(context, title, message, leftButtonTxt, leftBtnListener, rightButtonTxt, rightBtnListener);
	}

	public static void showOptionDialog(Context context, String title, CharSequence message, String leftButtonTxt, View.OnClickListener leftBtnListener, String rightButtonTxt,
			View.OnClickListener rightBtnListener) {
		showCustomDialog(context, title, message, leftButtonTxt, leftBtnListener, rightButtonTxt, rightBtnListener);
	}

	public static void showDialog(Context context, String title, CharSequence message, String leftButtonTxt, View.OnClickListener leftBtnListener, String rightButtonTxt,
			View.OnClickListener rightBtnListener, View.OnClickListener cancelBtnListener, boolean showCloseButton, boolean isCancelButtonClose) {
		// The ten-parameter forms reach showCustomDialogFull, so the caller chooses the cancel
		// listener and both flags.
		showCustomDialogFull(context, title, message, leftButtonTxt, leftBtnListener, rightButtonTxt, rightBtnListener, cancelBtnListener, showCloseButton, isCancelButtonClose);
	}

	public static void show(Context context, String title, CharSequence message, String leftButtonTxt, View.OnClickListener leftBtnListener, String rightButtonTxt,
			View.OnClickListener rightBtnListener, View.OnClickListener cancelBtnListener, boolean showCloseButton, boolean isCancelButtonClose) {
		showCustomDialogFull(context, title, message, leftButtonTxt, leftBtnListener, rightButtonTxt, rightBtnListener, cancelBtnListener, showCloseButton, isCancelButtonClose);
	}

	public static void showAlert(Context context, String title, CharSequence message, String leftButtonTxt, View.OnClickListener leftBtnListener, String rightButtonTxt,
			View.OnClickListener rightBtnListener, View.OnClickListener cancelBtnListener, boolean showCloseButton, boolean isCancelButtonClose) {
		showCustomDialogFull(context, title, message, leftButtonTxt, leftBtnListener, rightButtonTxt, rightBtnListener, cancelBtnListener, showCloseButton, isCancelButtonClose);
	}

	public static void showOptionDialog(Context context, String title, CharSequence message, String leftButtonTxt, View.OnClickListener leftBtnListener, String rightButtonTxt,
			View.OnClickListener rightBtnListener, View.OnClickListener cancelBtnListener, boolean showCloseButton, boolean isCancelButtonClose) {
		showCustomDialogFull(context, title, message, leftButtonTxt, leftBtnListener, rightButtonTxt, rightBtnListener, cancelBtnListener, showCloseButton, isCancelButtonClose);
	}

	public static void showDialog(Context context, int imgsrc, String title, CharSequence msg, String titlebtn, View.OnClickListener listener) {
		showNewDialog(context, imgsrc, title, msg, titlebtn, listener);
	}

	public static void show(Context context, int imgsrc, String title, CharSequence msg, String titlebtn, View.OnClickListener listener) {
		showNewDialog(context, imgsrc, title, msg, titlebtn, listener);
	}

	public static void showResultDialog(Context context, int imgsrc, String title, CharSequence msg, String titlebtn, View.OnClickListener listener) {
		showNewDialog(context, imgsrc, title, msg, titlebtn, listener);
	}

	public static void showIconDialog(Context context, int imgsrc, String title, CharSequence msg, String titlebtn, View.OnClickListener listener) {
		showNewDialog(context, imgsrc, title, msg, titlebtn, listener);
	}
}
