/*
 * Builds and shows a modal confirm dialog entirely in code: a colored header with a logo, a
 * one-line title and an optional close icon, then a scrollable message, then zero to two buttons.
 * show first copies its texts, listeners and flags into fields, because createButtonBar reads them
 * and the click and key listeners are handed this instance rather than the caller's listeners. The
 * built Dialog is kept in the dialog field so dismiss can close it later. Each call to show builds
 * a new Dialog and overwrites that field. All sizes come from ScreenDimens.scaleTable and
 * scaleToScreen except the title margin.
 */
package com.raldara.ms.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.text.TextUtils.TruncateAt;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.TextView;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.R;
import com.raldara.ms.ui.ScreenDimens;

/**
 *	对话框创建
 */
public class ConfirmDialog {
	
	/**
	 * Null until show runs; after several calls to show it refers only to the most recent dialog.
	 */
	Dialog dialog;	
	
	private String leftText;

	/** 左侧按钮点击事件 */
	View.OnClickListener leftListener;
	
	private String rightText;
	
	/** 右侧按钮点击事件 */
	View.OnClickListener rightListener;
	
	/**	取消回调，非空时监听返回键 */
	View.OnClickListener cancelListener;
	
	/** 隐藏叉号按钮，如果为true，则不显示叉号按钮 */
	private boolean hideCloseIcon;
	
	/** 使用叉号图片来代替叉号按钮 */
	private boolean useCancelIcon;	
	
	/**
	 * Created with the instance but attached to the dialog only when show receives a non-null
	 * cancel listener.
	 */
	private DialogInterface.OnKeyListener keyListener = new DialogBackKeyListener(this);	
	
	/**
	 * Must run after show has assigned leftText and rightText. Each button is added only when its
	 * text is non-empty. With two buttons, the left one gets a right margin and the right one a
	 * left margin of scaleTable[20], giving a gap between them. A lone button instead gets a left
	 * margin of scaleTable[130], which moves it in from the edge.
	 */
	private LinearLayout createButtonBar(Context context) {
		int padding = ScreenDimens.scaleTable[60];
		int width = ScreenDimens.scaleTable[220];
		LinearLayout buttons = new LinearLayout(context);
		buttons.setOrientation(LinearLayout.HORIZONTAL);
		// The vertical padding is half the horizontal padding, e.g. scaleTable[60] sides and half
		// of it top and bottom.
		buttons.setPadding(padding, padding / 2, padding, padding / 2);			
		
		if (!TextUtils.isEmpty(leftText)) {
		    TextView left = new TextView(context);
			left.setText(leftText);
			left.setTextColor(Color.WHITE);
			left.setGravity(Gravity.CENTER);
			left.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.scaleTable[40]);
			LayoutParams layoutParam = new LayoutParams(width, ScreenDimens.scaleTable[60]);
			// The margin depends on whether the other button will also be shown.
			if (!TextUtils.isEmpty(rightText))
				layoutParam.setMargins(0, 0, ScreenDimens.scaleTable[20], 0);			
			else
				layoutParam.setMargins(ScreenDimens.scaleTable[130], 0, 0, 0);
			left.setLayoutParams(layoutParam);
			ScreenDimens.setBackgroundRadius(left, ScreenDimens.colorBlueNav, true, false);			
			// The listener is given this dialog object, not leftListener itself.
			left.setOnClickListener(new NegativeClickListener(this));
			buttons.addView(left);
		}
		
		if (!TextUtils.isEmpty(rightText)) {
		    TextView right = new TextView(context);
			right.setText(rightText);
			right.setTextColor(Color.WHITE);
			right.setGravity(Gravity.CENTER);
			right.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.scaleTable[40]);
			LayoutParams layoutParam = new LayoutParams(width, ScreenDimens.scaleTable[60]);
			if (!TextUtils.isEmpty(leftText))
				layoutParam.setMargins(ScreenDimens.scaleTable[20], 0, 0, 0);			
			else
				layoutParam.setMargins(ScreenDimens.scaleTable[130], 0, 0, 0);
			right.setLayoutParams(layoutParam);
			ScreenDimens.setBackgroundRadius(right, ScreenDimens.colorBlueNav, true, false);		
			right.setOnClickListener(new PositiveClickListener(this));
			buttons.addView(right);
		}
		
		return buttons;
	}
	

	/**
	 * Does nothing before the first show, because dialog is still null.
	 */
	public void dismiss() {
		if (dialog != null)
			dialog.dismiss();
		
	}
	
	/**
	 * 显示对话框
	 * @param context
	 * @param title 标题
	 * @param message 内容
	 * @param leftText 左侧按钮文字
	 * @param left 左侧按钮事件
	 * @param rightText 右侧按钮文字
	 * @param right 右侧按钮事件
	 * @param cancel 取消
	 * @param hideCloseIcon 隐藏关闭按钮
	 * @param useCancelIcon 使用×图标作为对话框关闭按钮
	 */
	public void show(Context context, String title, CharSequence message, String leftText, View.OnClickListener left, String rightText, View.OnClickListener right, View.OnClickListener cancel, boolean hideCloseIcon, boolean useCancelIcon) {
		// These are assigned before any view is built because createButtonBar and the listeners
		// given this instance are created afterwards.
		this.leftText = leftText;
		this.leftListener = left;
		this.rightText = rightText;
		this.rightListener = right;
		this.cancelListener = cancel;
		this.hideCloseIcon = hideCloseIcon;
		this.useCancelIcon = useCancelIcon;
		
		LinearLayout root = new LinearLayout(context);
		ScreenDimens.setBackgroundStyle(root, ScreenDimens.colorYellowPale, true, false);
		root.setOrientation(LinearLayout.VERTICAL);

		FrameLayout head = new FrameLayout(context);
		FrameLayout.LayoutParams layoutParam = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, ScreenDimens.scaleTable[80]);
		head.setLayoutParams(layoutParam);
		ScreenDimens.setRoundedBackground(head, ScreenDimens.colorTitleBlue,
				ScreenDimens.scaleToScreen(12), ScreenDimens.scaleToScreen(12), 0, 0, 0, 0);
		
		LinearLayout title_ll = new LinearLayout(context);
		title_ll.setOrientation(LinearLayout.HORIZONTAL);
		layoutParam = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		layoutParam.gravity = Gravity.CENTER;
		title_ll.setLayoutParams(layoutParam);
		
		ImageView logo = new ImageView(context);
		logo.setBackgroundResource(R.drawable.logo2);
		LinearLayout.LayoutParams logoParams = new LinearLayout.LayoutParams(ScreenDimens.scaleTable[56], ScreenDimens.scaleTable[56]);
		logo.setLayoutParams(logoParams);
		title_ll.addView(logo);
		
		TextView label = new TextView(context);
		LinearLayout.LayoutParams titleParam = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	
		// This margin is 10 raw pixels and is not scaled like the other sizes.
		titleParam.leftMargin = 10;
		label.setLayoutParams(titleParam);
		label.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.scaleTable[42]);
		
		label.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		label.setTextColor(ScreenDimens.colorWhite);
		label.setText(title);
		label.setSingleLine();
		label.setEllipsize(TruncateAt.END);
		
		title_ll.addView(label);		
		
		head.addView(title_ll);
		
		// The icon and its click listener are always created, but the icon is only added to the
		// header when hideCloseIcon is false.
		ImageView icon = new ImageView(context);
		if(this.useCancelIcon)
			icon.setBackgroundResource(R.drawable.cancel);
		else
			icon.setBackgroundResource(R.drawable.icon_close);

		layoutParam = new FrameLayout.LayoutParams(ScreenDimens.scaleToScreen(45), ScreenDimens.scaleToScreen(45));
		// Pins the icon to the right edge of the header frame, centered vertically.
		layoutParam.gravity = Gravity.RIGHT | Gravity.CENTER;
		layoutParam.rightMargin = ScreenDimens.dimen10;
		icon.setLayoutParams(layoutParam);					
		if(!this.hideCloseIcon)
			head.addView(icon);						
		icon.setOnClickListener(new DialogCancelClickListener(this));
		root.addView(head);		
	    
			
		LinearLayout bg_ll = new LinearLayout(context);
		int width = ScreenDimens.scaleTable[600];
		bg_ll.setLayoutParams(new LinearLayout.LayoutParams(width, LayoutParams.WRAP_CONTENT));
		bg_ll.setPadding(0, ScreenDimens.dimen10, 0, ScreenDimens.dimen10);
		bg_ll.setOrientation(LinearLayout.VERTICAL);		
		// A null message is replaced with BjApplication.checkErrorMsg(null) here, before
		// message.length() is read below.
		if (message == null) message = BjApplication.checkErrorMsg(null);
		TextView messageLabel = new TextView(context);
		// The message is centered only when the close icon is hidden.
		if(this.hideCloseIcon)		
			messageLabel.setGravity(Gravity.CENTER);		
		messageLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.scaleTable[36]);
		messageLabel.setTextColor(ScreenDimens.colorDarkGreyAlt);
		messageLabel.setText(message);
		// Each side gets dimen10 plus scaleTable[72] of padding, so the text sits further in than
		// the header.
		messageLabel.setPadding(ScreenDimens.dimen10 + ScreenDimens.scaleTable[72], ScreenDimens.dimen10, ScreenDimens.dimen10 + ScreenDimens.scaleTable[72], ScreenDimens.dimen10);
		
		ScrollView svRight = new ScrollView(context);		
		// Messages longer than 128 characters get a scroll view with a fixed height of
		// scaleTable[465]. For example, 300 characters scroll inside that height, while 100
		// characters keep the default layout params and the scroll view wraps the text.
		if (message.length()> 128) {
			svRight.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, ScreenDimens.scaleTable[465]));
		}
		// Turns off the over-scroll glow effect.
		svRight.setOverScrollMode(View.OVER_SCROLL_NEVER);			
		svRight.addView(messageLabel);	
		
		bg_ll.addView(svRight);
		root.addView(bg_ll);		
		root.addView(this.createButtonBar(context));
		int mainWidth = ScreenDimens.scaleTable[600];
		root.setLayoutParams(new LinearLayout.LayoutParams(mainWidth, LayoutParams.WRAP_CONTENT));
			
		dialog = new Dialog(context, R.style.NoTitleDialog);
		dialog.setContentView(root);
		dialog.show();
		// The dialog is not cancelable, so the back key and touches outside it do not close it.
		// The back key only does something through the key listener set below.
		dialog.setCancelable(false);
		// Without a cancel listener, no key listener is set and the back key is ignored.
		if (cancelListener != null)
			dialog.setOnKeyListener(keyListener);
	}
	
	
}
