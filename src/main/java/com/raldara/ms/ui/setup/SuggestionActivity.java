/*
 * Collects a text suggestion and sends it. onCreate sets the title, from the "subtitle" extra or a
 * default, and inflates the layout. It wires confirm to SubmitClickListener and cancel to
 * CancelClickListener, then calls applyLayout. getStatusBarHeight does the sending: it shows the
 * loading dialog and hands the typed text to SendAdviceRequest, with FeedbackCallback as the
 * listener. suggestionEdit, feedbackEntity, handler and clickListener are package-private so the
 * helper classes built with this activity can reach them.
 */
package com.raldara.ms.ui.setup;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raldara.ms.ui.R;
import com.raldara.ms.ui.ScreenDimens;
import com.raldara.ms.ui.baseactivity.BjBaseActivity;
import com.raldara.ms.ui.entity.CountResult;
import com.raldara.ms.ui.request.HttpService;
import com.raldara.ms.ui.request.SendAdviceRequest;
import com.raldara.ms.ui.view.DialogUtil;

public class SuggestionActivity extends BjBaseActivity {

	private static final String TAG = SuggestionActivity.class.getSimpleName();
	/** 建议信息 */
	EditText suggestionEdit;
	/**
	 * Created on the first submit and reused by every later one.
	 */
	CountResult feedbackEntity;

	private TextView confirmButton;
	private TextView cancelButton;
	private final HttpService.DataListener callback = new FeedbackCallback(
			this);
	final Handler handler = new FeedbackHandler(this);

	final View.OnClickListener clickListener = new SuggestionClickListener(this);

	/**
	 * Must run after the buttons and edit text are found, since it uses them without null checks.
	 */
	private void applyLayout() {

		LinearLayout linearLayout = (LinearLayout) findViewById(R.id.linearlayout);
		linearLayout.setPadding(ScreenDimens.dimen10, ScreenDimens.dimen10,
				ScreenDimens.dimen10, ScreenDimens.dimen10);

		// The edit height is scaled from a 720-wide design. For example, a 1080-pixel-wide screen
		// gives 1080 * 270 / 720 = 405 pixels. Multiplying first keeps integer division from
		// losing precision.
		int suggestion_edithight = ScreenDimens.getScreenWidth(this) * 270
				/ 720;
		ViewGroup.LayoutParams layoutParams = suggestionEdit
				.getLayoutParams();
		layoutParams.width = LayoutParams.MATCH_PARENT;
		layoutParams.height = suggestion_edithight;

		suggestionEdit.setPadding(ScreenDimens.dimen10, ScreenDimens.dimen10,
				ScreenDimens.dimen10, ScreenDimens.dimen10);
		suggestionEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				ScreenDimens.dimen26);
		suggestionEdit.setGravity(Gravity.TOP);

		// A new params object replaces the inflated one. Its width comes from scaleTable entry 280
		// and its height from dimen76, while the 10 margin is in raw pixels, not scaled.
		RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(
				ScreenDimens.scaleTable[280], ScreenDimens.dimen76);// 按钮的宽度
		layoutParams2.leftMargin = 10;

		confirmButton.setLayoutParams(layoutParams2);
		confirmButton.setPadding(ScreenDimens.dimen10, ScreenDimens.dimen10,
				ScreenDimens.dimen10, ScreenDimens.dimen10);

		RelativeLayout.LayoutParams layoutParams4 = new RelativeLayout.LayoutParams(
				ScreenDimens.scaleTable[280], ScreenDimens.dimen76);// 按钮的宽度
		// The cancel button is pinned to the parent's right edge; the confirm button keeps the
		// default left position.
		layoutParams4.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		layoutParams4.rightMargin = 10;

		cancelButton.setLayoutParams(layoutParams4);
		cancelButton.setPadding(ScreenDimens.dimen10, ScreenDimens.dimen10,
				ScreenDimens.dimen10, ScreenDimens.dimen10);

		((TextView) findViewById(R.id.textView_suggestion_info))
				.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.dimen26);

	}

	/**
	 * Despite its name, it submits the suggestion. The loading dialog is shown before the request
	 * starts; closing it is up to the callback side.
	 */
	public void getStatusBarHeight() {

		DialogUtil.showLoading(SuggestionActivity.this, null, null);
		if (feedbackEntity == null)
			feedbackEntity = new CountResult();
		SendAdviceRequest sendAdviceRequest = new SendAdviceRequest(
				this, feedbackEntity, callback);
		// The text is sent exactly as typed; nothing here checks for empty input.
		sendAdviceRequest.sendAdvice(suggestionEdit.getText().toString());

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String subtitle = getIntent().getStringExtra("subtitle");
		if (TextUtils.isEmpty(subtitle)) {
			setTitle("意见建议", false);
		} else {
			setTitle(subtitle, false);
		}
		View content = getLayoutInflater().inflate(R.layout.activity_suggestion, null);
		addContentView(content);
		suggestionEdit = (EditText) findViewById(R.id.textView_suggestion);
		suggestionEdit.setHint("请输入您对本手机营业厅或其他业务的建议");
		suggestionEdit.setHintTextColor(0xffcccccc);

		confirmButton = (TextView) findViewById(R.id.textView_confirm);
		confirmButton.setOnClickListener(new SubmitClickListener(this));

		cancelButton = (TextView) findViewById(R.id.textView_cancel);
		cancelButton.setOnClickListener(new CancelClickListener(this));

		applyLayout();
	}

}
