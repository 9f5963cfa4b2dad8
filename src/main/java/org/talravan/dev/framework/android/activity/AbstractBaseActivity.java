package org.talravan.dev.framework.android.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import org.talravan.ecs.android.utils.SharedPreferencesUtil;

/**
 * Base of the customer-service screens<br>
 * 
 * <pre>
 * 子类在super.onCreate之前设置布局，onCreate随后调用initUI查找视图并绑定事件。
 * </pre>
 */
public abstract class AbstractBaseActivity extends Activity {

	public final String TAG = getClass().getSimpleName();

	/** The settings of the screens, ready before initUI runs. */
	protected SharedPreferencesUtil spu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		spu = SharedPreferencesUtil.getInstance(this);
		initUI();
	}

	/**
	 * Looks up the views of the layout set before onCreate and binds their events.
	 */
	public abstract void initUI();

	/**
	 * Leaves the screen; ChatActivity calls it from the back key and does more.
	 */
	public void backPressed() {
		finish();
	}

	public void showToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}
}
