/*
 * Shows a non-cancelable loading dialog: a bold header with the prompt, and a body with an
 * indeterminate spinner beside a detail line. A row with one labelled button is added only when a
 * click listener is given. The constructor stores its arguments and fills a list of eight fixed
 * messages. onCreate builds the whole view and picks one of those messages at random when no
 * detail text is passed.
 */
package com.raldara.ms.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.raldara.ms.ui.R;
import com.raldara.ms.ui.ScreenDimens;

import java.util.ArrayList;
import java.util.List;

public class LoadingDialog extends Dialog {
	
	private String prompt, detail;
	/**
	 * Acts as the switch for the button row: onCreate adds the row only when this is non-null.
	 */
	View.OnClickListener clickListener;
	private List messages = null;
	private String labelText = "取消";
	
	public LoadingDialog(Context context, String prompt, String detail,
			View.OnClickListener listener) {
		super(context, R.style.NoTitleDialog);
		this.clickListener = listener;
		this.prompt = prompt;
		this.detail = detail;
		messages = new ArrayList();
		messages.add("流量都去哪儿了？流量明细帮您解答。");
		messages.add("使用流量，我的流量由我支配，不把遗憾留到下月。");
		messages.add("流量查询，有多少、用哪了，随时掌握、透明消费！");
		messages.add("流量推荐，买多少、怎么用，智能推荐、帮您搞定！");
		messages.add("和4G，带您体验前所未有的极速震撼！能用、易用、好用，才是真4G!");
		messages.add("升级4G好处多，流量加量不加价！");
		messages.add("流量、终端、业务哪个最适合您？智能推荐为您提供私人定制服务！");
		messages.add("明白消费、便捷使用，我的移动，我的精彩！");
	}
	
	/**
	 * Builds the single-button row; the button is skipped when labelText is empty, which leaves a
	 * padded, empty bar. The lone button is offset by a scaleTable[130] left margin.
	 */
	private LinearLayout createButtonRow(Context ctx) {
		int padding = ScreenDimens.scaleTable[60];
		int buttonW = ScreenDimens.scaleTable[220];
		LinearLayout buttonBar = new LinearLayout(ctx);
		buttonBar.setOrientation(LinearLayout.HORIZONTAL);
		buttonBar.setPadding(padding, padding/2, padding, padding/2);
		if (!TextUtils.isEmpty(labelText)) {
			TextView leftBtn = new TextView(ctx);
			leftBtn.setText(labelText);
			leftBtn.setTextColor(Color.WHITE);
			leftBtn.setGravity(Gravity.CENTER);
			leftBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.scaleTable[40]);
			
			LinearLayout.LayoutParams layoutP = new LinearLayout.LayoutParams(buttonW,
					ScreenDimens.scaleTable[60]);
			layoutP.setMargins(ScreenDimens.scaleTable[130], 0, 0, 0);
			leftBtn.setLayoutParams(layoutP);
			ScreenDimens.setBackgroundRadius(leftBtn, ScreenDimens.colorBlueNav, true,
					false);
			// The button gets a DismissClickListener built on this dialog rather than
			// clickListener itself.
			leftBtn.setOnClickListener(new DismissClickListener(this));
			buttonBar.addView(leftBtn);
		}
		
		return buttonBar;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Context ctx = getContext();
		
		LinearLayout loadingDialog = new LinearLayout(ctx);
		ScreenDimens.setBackgroundStyle(loadingDialog, ScreenDimens.colorYellowPale, true,
				false);
		loadingDialog.setOrientation(LinearLayout.VERTICAL);
		
		TextView promptText = new TextView(ctx);
		// Half of the table entry at 38 is used as the padding for the header, the body and the
		// detail text.
		int p = ScreenDimens.scaleTable[38]/2;
		promptText.setPadding(p, p, p, p);
		promptText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.scaleTable[42]);
		promptText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		promptText.setTextColor(Color.WHITE);
		ScreenDimens.setRoundedBackground(promptText, ScreenDimens.colorBlueBright,
				ScreenDimens.defaultCornerRadius, ScreenDimens.defaultCornerRadius,
						0, 0, 0, 0);
		// TextUtils.isEmpty treats null and "" alike, so either one falls back to the default
		// prompt.
		if(TextUtils.isEmpty(prompt)){
			promptText.setText("正在刷新数据...");
		}else{
			promptText.setText(prompt);
		}
		promptText.setGravity(Gravity.CENTER);
		promptText.setSingleLine();
		promptText.setEllipsize(TextUtils.TruncateAt.END);
		
		loadingDialog.addView(promptText);
		
		LinearLayout prompt_body_layout = new LinearLayout(ctx);
		prompt_body_layout.setLayoutParams(new LinearLayout.LayoutParams(ScreenDimens.scaleTable[600],
				ViewGroup.LayoutParams.WRAP_CONTENT));
		prompt_body_layout.setPadding(p, p, 0, p);
		prompt_body_layout.setOrientation(LinearLayout.HORIZONTAL);
		prompt_body_layout.setGravity(Gravity.CENTER);
		
		ProgressBar progressBar = new ProgressBar(ctx);
		progressBar.setIndeterminateDrawable(ctx.getResources().getDrawable(R.drawable.progressbar_style1));
		progressBar.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		prompt_body_layout.addView(progressBar);
		
		TextView detailText = new TextView(ctx);
		detailText.setGravity(Gravity.CENTER);
		detailText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.scaleTable[36]);
		detailText.setTextColor(ScreenDimens.colorDarkGreyAlt);
		// Only null triggers a random message; an empty detail string is shown as empty.
		if (detail != null) {
			detailText.setText(detail);
		} else {
			// Math.random() lies in [0, 1), so with 8 messages the product is below 8 and the cast
			// gives an index from 0 to 7; for example, 0.99 gives 7.92, which becomes index 7.
			int messageId = (int)(Math.random() * messages.size());
			detailText.setText((CharSequence)messages.get(messageId));
		}
		detailText.setPadding(p, p, p, p);
		prompt_body_layout.addView(detailText);
		loadingDialog.addView(prompt_body_layout);
		
		if (clickListener != null) {
			loadingDialog.addView(createButtonRow(ctx));
		}
		
		// The dialog uses the same scaleTable[600] width as the body.
		loadingDialog.setLayoutParams(new LinearLayout.LayoutParams(ScreenDimens.scaleTable[600],
				ViewGroup.LayoutParams.WRAP_CONTENT));
		setContentView(loadingDialog);
		// With cancelable off, the back key and outside touches do not dismiss the dialog; closing
		// it is left to code or to the button.
		setCancelable(false);
	}
}
