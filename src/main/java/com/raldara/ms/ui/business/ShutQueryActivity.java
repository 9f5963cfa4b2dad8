/*
 * Lets the user query why their number is suspended. onCreate builds a fixed page with the user's
 * number, a query button and a bottom tip, and creates a StopReasonService that fills statusInfo
 * and reports back to this activity as its DataListener. Those callbacks only post message 0 on
 * success, or message 1 with code and text on failure, to a ShutQueryResultHandler, which handles
 * them on the handler's thread.
 */
package com.raldara.ms.ui.business;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.R;
import com.raldara.ms.ui.ScreenDimens;
import com.raldara.ms.ui.UiConstants;
import com.raldara.ms.ui.baseactivity.BjBaseActivity;
import com.raldara.ms.ui.entity.TripleInfo;
import com.raldara.ms.ui.request.HttpService;
import com.raldara.ms.ui.request.StopReasonService;
import com.raldara.ms.ui.view.DialogUtil;

public class ShutQueryActivity extends BjBaseActivity implements HttpService.DataListener {

	private TextView statusText;
	StopReasonService queryClient;
	TripleInfo statusInfo;

	private Handler handler = new ShutQueryResultHandler(this);

	/**
	 * Code 10001 shows the server's own text. Otherwise a message containing the resolver error
	 * "Unable to resolve host" shows the no-network text, and anything else shows the generic one.
	 * msg must be non-null unless code is 10001, since indexOf is called on it.
	 */
	void showErrorDialog(final int code, final String msg) {

		String noNetworkMsg = getResources().getString(R.string.client_msg_nonet);
		String commonMsg = getResources().getString(R.string.client_msg_common);
		if (code == 10001)
			DialogUtil.showDialog(this, "提示", msg, "确定", null, "", null);
		else if (msg.indexOf("Unable to resolve host") != -1)
			DialogUtil.showDialog(this, "提示", noNetworkMsg, "确定", null, "", null);
		else {
			DialogUtil.showDialog(this, "提示", commonMsg, "确定", null, "", null);
		}
	}

	/**
	 * May run off the main thread, so it only packs code into arg1 and text into obj as message 1
	 * for the handler.
	 */
	@Override
	public void loadDataError(final int code, final String msg) {
		Message message = handler.obtainMessage();
		message.what = 1;
		message.arg1 = code;
		message.obj = msg;
		message.sendToTarget();
	}

	@Override
	public void loadDataFinish() {
		handler.sendEmptyMessage(0);
	}

	final View.OnClickListener queryClickListener = new ShutQueryIdleClickListener(this);
	private View.OnClickListener retryClickListener = new ShutQueryPlaceholderClickListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A null or empty subtitle falls back to the default title.
		String title = getIntent().getStringExtra("subtitle");
		if (TextUtils.isEmpty(title))
			setTitle("停机原因查询", false);
		else
			setTitle(title, false);
		// statusInfo must exist before the service is built, because the service is given this
		// object to fill.
		statusInfo = new TripleInfo();
		queryClient = new StopReasonService(this, statusInfo, this);

		LinearLayout root = new LinearLayout(this);
		root.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT));
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(ScreenDimens.colorGreyLight2);

		statusText = new TextView(this);
		android.widget.LinearLayout.LayoutParams param = new android.widget.LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		param.setMargins(ScreenDimens.dimen10 * 2, ScreenDimens.dimen10 * 2, ScreenDimens.dimen10  * 2, ScreenDimens.dimen10  *   2);
		statusText.setLayoutParams(param);
		statusText.setLineSpacing(3.4f, 1);
		statusText.setText("您的号码是："
				+ BjApplication.userInfo.misdn
				+ "\n想知道您号码的停复机状态？点击下面查询即可。");
		statusText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.dimen26);
		root.addView(statusText);

		TextView commitBtn = new TextView(this);
		commitBtn.setPadding(ScreenDimens.dimen10, ScreenDimens.dimen10,
				ScreenDimens.dimen10, ScreenDimens.dimen10);
		commitBtn.setText("查询");
		commitBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.dimen42);
		commitBtn.setGravity(Gravity.CENTER);
		commitBtn.setTextColor(Color.WHITE);
		commitBtn.setOnClickListener(new ShutQueryConfirmListener(this));
		commitBtn.setBackgroundResource(R.drawable.loginbtn);
		android.widget.LinearLayout.LayoutParams button1Param = new android.widget.LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, ScreenDimens.scaleToScreen(90));
		button1Param.setMargins(ScreenDimens.dimen10, 0,
				ScreenDimens.dimen10, 0);
		commitBtn.setLayoutParams(button1Param);
		root.addView(commitBtn);

		TextView tips = new TextView(this);
		LinearLayout.LayoutParams param1 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		param1.setMargins(ScreenDimens.dimen10, 0,
				ScreenDimens.dimen10, ScreenDimens.dimen10);
		// With weight 1, the tip takes all height the other views leave, and bottom gravity pins
		// its text to the bottom of the screen.
		param1.weight = 1;
		tips.setLayoutParams(param1);
		tips.setGravity(Gravity.BOTTOM);
		tips.setTextColor(ScreenDimens.colorGreyText);
		tips.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiConstants.dimenSmall);
		tips.setText("温馨提示：\n"
				+ "目前仅支持北京移动用户查询手机停机原因。");
		tips.setLineSpacing(UiConstants.dimenSmall, 1.0f);
		root.addView(tips);

		addContentView(root);
		setRightVisibility(1);
	}
}
