/*
 * Keeps process-wide dialog state in a lazily created singleton. Custom IDialog objects are held
 * in a map by id after buildDialog. They are shown by adding their views, centred, to one shared
 * full-window layer, which is added to the WindowManager when the first dialog shows and removed
 * when the last is dismissed; a stack of ids records which are showing. Separately it shows and
 * dismisses one stock ProgressDialog and one AlertDialog built from the stored context.
 */
package org.talravan.dev.framework.android.view.dialog;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

public class DialogFactory {

	private RelativeLayout mDialogLayer;
	private WindowManager mWindowManager;
	private WindowManager.LayoutParams wmLP;
	private int DialogLayerBGColor = 0x88000000;
	private static DialogFactory self = null;
	/**
	 * Building a dialog whose id is already held replaces the earlier one in the map without
	 * calling its onDestroy.
	 */
	private Map<String, IDialog> mDialogMap = new HashMap<String, IDialog>();

	/**
	 * Ids of showing dialogs, latest on top; the layer is attached when the first id is pushed and
	 * removed when the stack empties.
	 */
	private Stack<String> mShowingDialogs = new Stack<String>();

	private Context mContext;

	private ProgressDialog mDefaultProgressDialog = null;

	private AlertDialog mDefaultAlertDialog = null;

	private RelativeLayout.LayoutParams dialogLP;

	private DialogFactory() {

	}

	@SuppressWarnings("deprecation")
	public static DialogFactory getInstance(Context context) {
		if (self == null) {
			self = new DialogFactory();
			// 获取参数
			self.mContext = context;

			self.mWindowManager = (WindowManager) self.mContext.getApplicationContext()
					.getSystemService(Context.WINDOW_SERVICE);
			self.mDialogLayer = new RelativeLayout(self.mContext);
			self.mDialogLayer.setGravity(Gravity.CENTER);
			self.dialogLP = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);

			self.dialogLP.addRule(RelativeLayout.CENTER_IN_PARENT);
			self.wmLP = new WindowManager.LayoutParams();
			// Full width and height make the layer cover the window, so its background shades
			// everything behind it and CENTER_IN_PARENT puts each dialog in the middle.
			self.wmLP.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
			self.wmLP.width = WindowManager.LayoutParams.FILL_PARENT;
			self.wmLP.height = WindowManager.LayoutParams.FILL_PARENT;

		}
		return self;
	}

	/**
	 * 创建Dialog并持有
	 * 
	 * @param dialog
	 *            参考{@link IDialog}
	 */
	public void buildDialog(IDialog dialog) {
		if (dialog != null) {
			dialog.onCreate();
			mDialogMap.put(dialog.getId(), dialog);
		}
	}

	/**
	 * 销毁持有的Dialog
	 * 
	 * @param dialogId
	 *            参考{@link IDialog.getId}
	 */
	public void destroyDialog(String dialogId) {
		if (dialogId != null
				&& mDialogMap.containsKey(dialogId)) {
			mDialogMap.get(dialogId).onDestroy();
			mDialogMap.remove(dialogId);
		}
	}

	/**
	 * 显示持有的Dialog / 显示Dialog前必须先创建{@link DialogFactory.buildDialog}
	 * 
	 * @param dialogId
	 *            参考{@link IDialog.getId}
	 */
	public void showDialog(String dialogId) {
		if (dialogId != null
				&& mDialogMap.containsKey(dialogId)) {
			IDialog dialog = mDialogMap.get(dialogId);
			dialog.onShow();
			// The colour is applied on every show, so a value set through setBGLayerColor takes
			// effect at the next showDialog.
			mDialogLayer.setBackgroundColor(DialogLayerBGColor);
			// Every dialog that is shown is stacked on one shared layer, and that layer is added
			// to the window manager when the first dialog is shown.
			mDialogLayer.addView(dialog.getView(), dialogLP);
			if (mShowingDialogs.isEmpty()) {
				mWindowManager.addView(mDialogLayer, wmLP);
			}
			mShowingDialogs.push(dialog.getId());
		}
	}

	/**
	 * 关闭Dialog
	 * 
	 * @param dialogId
	 */
	public void dismissDialog(String dialogId) {
		if (dialogId != null && mDialogMap.containsKey(dialogId)) {
			IDialog dialog = mDialogMap.get(dialogId);
			dialog.onDismiss();
			mDialogLayer.removeView(dialog.getView());
			// Stack.remove(Object) removes the id wherever it sits, so any showing dialog can be
			// closed, not only the top one.
			mShowingDialogs.remove(dialogId);

			if (mShowingDialogs.isEmpty()) {
				mDialogLayer.removeAllViews();
				mWindowManager.removeView(mDialogLayer);
			}
		}
	}

	/**
	 * 关闭当前Dialog
	 */
	public void dismissDialog() {
		// pop takes the top id before dismissDialog(String) runs, so the later remove there finds
		// nothing; with no dialog showing, pop throws EmptyStackException.
		dismissDialog(mShowingDialogs.pop());
	}

	/**
	 * 清理并销毁持有/显示的Dialog
	 */
	public void clear() {
		// 清除正在显示的Dialog
		for (String dialogId : new ArrayList<String>(mShowingDialogs)) {
			// The loop runs over a copy because dismissDialog removes ids from the stack on each
			// pass.
			dismissDialog(dialogId);
		}
		mShowingDialogs.clear();

		// 清除所有持有的Dialog
		for (String dialogId : mDialogMap.keySet()) {
			IDialog dialog = mDialogMap.get(dialogId);
			if (dialog != null) {
				dialog.onDestroy();
			}
		}
		mDialogMap.clear();

	}

	/**
	 * 设置Dialog背景层ARGB颜色值
	 * 
	 * @param color
	 *            16进制值
	 */
	public void setBGLayerColor(int color) {
		DialogLayerBGColor = color;
	}

	public void showProgressDialog() {
		// Each call creates a new dialog and replaces the held reference, so dismissProgressDialog
		// only reaches the latest one.
		mDefaultProgressDialog = new ProgressDialog(mContext);
		mDefaultProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mDefaultProgressDialog.setCancelable(true);
		mDefaultProgressDialog.show();

	}

	public void dismissProgressDialog() {
		if (mDefaultProgressDialog != null && mDefaultProgressDialog.isShowing()) {
			mDefaultProgressDialog.dismiss();
			mDefaultProgressDialog = null;
		}
	}

	public void showAlertDialog(String title, String message,
	    final IDialogListener listener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle(title);
		builder.setMessage(message);
		builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				// Both buttons report DEFAULT_SYSTEM_ALERT as sender with null data and differ
				// only in the event code; listener must not be null.
				listener.onDialogResponse(IDialogListener.DEFAULT_SYSTEM_ALERT,
				    null, IDialogListener.EVENT_POSITIVE);

			}
		});
		builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {

				listener.onDialogResponse(IDialogListener.DEFAULT_SYSTEM_ALERT,
				    null, IDialogListener.EVENT_NEGATIVE);
				dismissAlertDialog();
			}
		});
		showAlertDialog(builder.create());
	}

	public void showAlertDialog(AlertDialog dialog) {
		if (dialog != null) {
			// Kept so dismissAlertDialog can close it later; a null dialog is ignored and leaves
			// the earlier one held.
			mDefaultAlertDialog = dialog;
			mDefaultAlertDialog.show();
		}
	}

	public void dismissAlertDialog() {
		if (mDefaultAlertDialog != null && mDefaultAlertDialog.isShowing()) {
			mDefaultAlertDialog.dismiss();
			mDefaultAlertDialog = null;
		}
	}
}
