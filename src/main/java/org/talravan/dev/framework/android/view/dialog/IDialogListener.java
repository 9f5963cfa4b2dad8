package org.talravan.dev.framework.android.view.dialog;

/**
 * Alert响应接口
 * 
 */

public interface IDialogListener {
	/**
	 * The sender id used for callbacks from the built-in YES/NO alert, in place of an IDialog id.
	 */
	public final static String DEFAULT_SYSTEM_ALERT = "DEFAULT_SYSTEM_ALERT";
	/** 响应Positive事件 */
	public final static int EVENT_POSITIVE = 0x01;
	/** 响应Negative事件 */
	public final static int EVENT_NEGATIVE = 0x02;
	/** 响应Neutral事件 */
	public final static int EVENT_NEUTRAL = 0x03;

	/**
	 * 当对话框某按钮触发事件时回调
	 * 
	 * @param sender
	 *            对话框ID
	 * @param data
	 *            回传数据
	 * @param which
	 *            响应按钮事件{@link IDialogListener#EVENT_POSITIVE} or
	 *            {@link IDialogListener#EVENT_NEGATIVE} or
	 *            {@link IDialogListener#EVENT_NEUTRAL} 。
	 */
	public void onDialogResponse(String sender, Object data, int which);
}
