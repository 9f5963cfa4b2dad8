/*
 * Contract for a custom dialog that DialogFactory holds by getId: onCreate when built, onShow and
 * onDismiss around adding and removing getView, onDestroy when released.
 */
package org.talravan.dev.framework.android.view.dialog;

import android.view.View;

public interface IDialog {

	/**
	 * 当Dialog持有时候的回调方法
	 */
	public void onCreate();

	/**
	 * 当Dialog销毁持有/清空持有时候的回调方法
	 */
	public void onDestroy();

	/**
	 * 当显示Dialog时候的回调方法
	 */
	public void onShow();

	/**
	 * 当Dialog关闭时候的回调方法
	 */
	public void onDismiss();

	/**
	 * 获得当前Dialog的id，可使用Activity Class等具有唯一标识字符串（不要使用中文字符）
	 * 
	 * @return
	 */
	public String getId();

	/**
	 * 获得Dialog内容视图
	 * 
	 * @return
	 */
	public View getView();
}
