package org.talravan.dev.framework.android.data;

/**
 * Operation Finish Listener Interface<br>
 * 
 * <pre>
 * 操作完成监听器接口
 * </pre>
 * 
 */

public interface OnFinishedListener {
	/**
	 * msg is whatever text the caller chooses to report.
	 */
	public void onFinished(String msg);
}
