/*
 * Shows the user's invite-code screen. onCreate sets the title, inflates the querymyinvite layout
 * with a 10-unit padding, then calls initViews, getStatusBarHeight and fillContent in that order.
 * The other two methods use the fields that initViews fills, so it must run first.
 * getStatusBarHeight only applies sizes, backgrounds, text sizes and margins in design units
 * scaled by ScreenDimens. fillContent writes the fixed description and the invite code read from
 * BjApplication.userEntity.
 */
package com.raldara.ms.ui.setup;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.aspire.util.AspLog;
import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.R;
import com.raldara.ms.ui.ScreenDimens;
import com.raldara.ms.ui.baseactivity.BjBaseActivity;

public class MyInviteActivity extends BjBaseActivity {
	/**
	 * Every view field stays null until initViews runs.
	 */
	private LinearLayout descLayout = null;
	private LinearLayout myYqmLayout = null;

	private ImageView yqmArrow = null;
	private TextView whatYqm = null;
	private TextView yqmLineX = null;
	private TextView yqmDesc = null;

	private TextView myYqmText = null;
	private TextView myYqmValue = null;

	private TextView yqmBottom1 = null;
	private TextView yqmBottom2 = null;

	/**
	 * Searches the given inflated tree. Each cast assumes the layout holds that id with the
	 * matching widget type; a different type throws ClassCastException.
	 */
	private void initViews(View view) {
		descLayout = (LinearLayout) view.findViewById(R.id.desclayout);
		myYqmLayout = (LinearLayout) view.findViewById(R.id.myyqmlayout);
		yqmArrow = (ImageView) view.findViewById(R.id.yqmarrow);
		whatYqm = (TextView) view.findViewById(R.id.whatyqm);
		yqmLineX = (TextView) view.findViewById(R.id.yqmlinex);
		yqmDesc = (TextView) view.findViewById(R.id.yqmdesc);

		myYqmText = (TextView) view.findViewById(R.id.myyqmtext);
		myYqmValue = (TextView) view.findViewById(R.id.myyqmvalue);
		yqmBottom1 = (TextView) view.findViewById(R.id.yqmbottom1);
		yqmBottom2 = (TextView) view.findViewById(R.id.yqmbottom2);
	}

	/**
	 * Despite its name, it measures nothing. It sets the panels to 700 design units wide, the
	 * divider to 2 units high and the arrow to 20 by 28, each converted through scaleToScreen.
	 */
	private void getStatusBarHeight() {
		ScreenDimens.setViewSize(descLayout,
				ScreenDimens.scaleToScreen(700), LayoutParams.WRAP_CONTENT);
		ScreenDimens.setViewSize(myYqmLayout,
				ScreenDimens.scaleToScreen(700),
				ScreenDimens.scaleToScreen(78));
		ScreenDimens.setViewSize(yqmLineX,
				ScreenDimens.scaleToScreen(700), ScreenDimens.scaleToScreen(2));

		ScreenDimens.setViewSize(yqmArrow,
				ScreenDimens.scaleToScreen(20),
				ScreenDimens.scaleToScreen(28));

		// Both panels get the same arguments: colorWhiteHi, four 10-unit values, the grey #d8d8d8
		// and a 2-unit value.
		ScreenDimens.setRoundedBackground(descLayout, ScreenDimens
						.colorWhiteHi, ScreenDimens
						.scaleToScreen(10), ScreenDimens
						.scaleToScreen(10), ScreenDimens
						.scaleToScreen(10), ScreenDimens
						.scaleToScreen(10), Color
						.parseColor("#d8d8d8"), ScreenDimens
						.scaleToScreen(2));
		ScreenDimens.setRoundedBackground(myYqmLayout, ScreenDimens
				.colorWhiteHi, ScreenDimens.scaleToScreen(10),
				ScreenDimens.scaleToScreen(10), ScreenDimens
						.scaleToScreen(10), ScreenDimens
						.scaleToScreen(10), Color
						.parseColor("#d8d8d8"), ScreenDimens
						.scaleToScreen(2));

		whatYqm
				.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens
						.scaleToScreen(32));
		myYqmText
				.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens
						.scaleToScreen(32));
		myYqmValue
				.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens
						.scaleToScreen(32));

		// The params are cast to LinearLayout.LayoutParams, so this holds only while the view's
		// parent is a LinearLayout. setLayoutParams is called again so the changed margins take
		// effect.
		LayoutParams layoutParams = (LayoutParams) whatYqm
				.getLayoutParams();
		layoutParams.leftMargin = ScreenDimens.scaleToScreen(36);
		layoutParams.topMargin = ScreenDimens.scaleToScreen(20);
		layoutParams.bottomMargin = ScreenDimens.scaleToScreen(20);
		whatYqm.setLayoutParams(layoutParams);

		LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) myYqmLayout
				.getLayoutParams();
		layoutParams1.topMargin = ScreenDimens.scaleToScreen(20);
		myYqmLayout.setLayoutParams(layoutParams1);

		// The description text is one size step smaller than the 32-unit labels and gets 36-unit
		// side margins.
		yqmDesc.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens
				.scaleToScreen(28));
		LayoutParams layoutParams2 = (LayoutParams) yqmDesc
				.getLayoutParams();
		layoutParams2.leftMargin = ScreenDimens.scaleToScreen(36);
		layoutParams2.rightMargin = ScreenDimens.scaleToScreen(36);

		layoutParams2.topMargin = ScreenDimens.scaleToScreen(20);
		layoutParams2.bottomMargin = ScreenDimens.scaleToScreen(20);
		yqmDesc.setLayoutParams(layoutParams2);

		LinearLayout.LayoutParams layoutParams3 = (LinearLayout.LayoutParams) myYqmText
				.getLayoutParams();
		layoutParams3.leftMargin = ScreenDimens.scaleToScreen(15);
		myYqmText.setLayoutParams(layoutParams3);

		LinearLayout.LayoutParams layoutParams4 = (LinearLayout.LayoutParams) myYqmValue
				.getLayoutParams();
		layoutParams4.leftMargin = ScreenDimens.scaleToScreen(20);
		myYqmValue.setLayoutParams(layoutParams4);

		yqmBottom1.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens
				.scaleToScreen(26));
		yqmBottom2.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens
				.scaleToScreen(26));

		// The footer lines share a 36-unit left margin. They are made invisible later in
		// fillContent.
		LinearLayout.LayoutParams layoutParams5 = (LinearLayout.LayoutParams) yqmBottom1
				.getLayoutParams();
		layoutParams5.leftMargin = ScreenDimens.scaleToScreen(36);
		layoutParams5.topMargin = ScreenDimens.scaleToScreen(30);
		yqmBottom1.setLayoutParams(layoutParams5);

		LinearLayout.LayoutParams layoutParams6 = (LinearLayout.LayoutParams) yqmBottom2
				.getLayoutParams();
		layoutParams6.leftMargin = ScreenDimens.scaleToScreen(36);
		layoutParams6.topMargin = ScreenDimens.scaleToScreen(15);
		yqmBottom2.setLayoutParams(layoutParams6);
	}

	/**
	 * Fills the text content. It needs initViews to have run and BjApplication.userEntity to be
	 * set.
	 */
	private void fillContent() {
		yqmDesc
				.setText("每个示例通信手机营业厅用户都有一个专属的邀请码。您可以将邀请码分享给朋友，当朋友注册成为手机营业厅用户时可以输入此邀请码，即可记录为由您成功推荐的用户。示例通信将不定期开展活动，对成功推荐人数多的用户给与一定的奖励。敬请期待更多精彩分享活动！");

		{
			// Reading inviteCode here throws NullPointerException if userEntity is null.
			AspLog.i("myinvite","userEntity" + BjApplication.userEntity +  "   invite==" + BjApplication.userEntity.inviteCode);
			// A null or empty code shows the placeholder text. Any other string, including blanks,
			// is shown as is.
			if (BjApplication.userEntity.inviteCode!=null && !BjApplication.userEntity.inviteCode.equals(""))
				myYqmValue.setText(BjApplication.userEntity.inviteCode);
			else
				myYqmValue.setText("暂无邀请码");
		}

		// INVISIBLE keeps the space these lines take, so the layout height does not change.
		yqmBottom1.setVisibility(View.INVISIBLE);
		yqmBottom2.setVisibility(View.INVISIBLE);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A null or empty "subtitle" extra falls back to the default title.
		String subtitle = getIntent().getStringExtra("subtitle");
		if (TextUtils.isEmpty(subtitle)) {
			setTitle("我的邀请码", false);
		} else {
			setTitle(subtitle, false);
		}

		// The layout is inflated with no parent, so it has no layout params until the next lines
		// give it MATCH_PARENT in both directions.
		View view = getLayoutInflater().inflate(R.layout.querymyinvite,
				null);

		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		view.setLayoutParams(layoutParams);
		view.setPadding(ScreenDimens.scaleToScreen(10),
				ScreenDimens.scaleToScreen(10), ScreenDimens
						.scaleToScreen(10), ScreenDimens
						.scaleToScreen(10));
		addContentView(view);

		// Order matters: views must be found before they are sized or filled.
		initViews(view);
		getStatusBarHeight();
		fillContent();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
