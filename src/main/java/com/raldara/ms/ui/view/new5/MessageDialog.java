/*
 * Builds a one-button message dialog entirely in code, sizing each part from ScreenDimens: an
 * icon, a title, a scrollable message and a button inside a non-cancelable Dialog. showDialog
 * stores the caller's arguments, builds the view tree, then creates and shows the dialog;
 * DialogClickListener cancels it and forwards the click to clickListener. When dismissListener is
 * set before showDialog, DialogKeyListener is installed so the back key still closes the dialog.
 */
package com.raldara.ms.ui.view.new5;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.TextView;

import com.raldara.ms.ui.R;
import com.raldara.ms.ui.ScreenDimens;

public class MessageDialog {

	/** 是否标题居中 **/
	private boolean centerTitle;
	private String title;
	private String buttonText;
	
	private int iconRes;
	/**
	 * Replaced on each showDialog call and read by DialogClickListener, so it always holds the
	 * most recently shown dialog.
	 */
	Dialog dialog;
	/** OK 按钮的点击事件 **/
	View.OnClickListener clickListener;
	
	/**
	 * The button gets a fixed height of scaleTable[80], and the row gets vertical padding of half
	 * scaleTable[60] on each side.
	 */
	private LinearLayout createButtonLayout(Context context){
		int itemHeight = ScreenDimens.scaleTable[60];
		
		int buttonHeight = ScreenDimens.scaleTable[220];
		
		LinearLayout buttonLayout = new LinearLayout(context);
		buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
		buttonLayout.setPadding(30, itemHeight / 2, 30, itemHeight / 2);
		
		TextView button = new TextView(context);
		button.setText(buttonText);
		button.setTextColor(Color.WHITE);
		button.setGravity(Gravity.CENTER);
		button.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.scaleTable[40]);
		button.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, ScreenDimens.scaleTable[80]));
		ScreenDimens.setBackgroundRadius(button, ScreenDimens.colorBlueNav, true, false);
		button.setOnClickListener(new DialogClickListener(this));
		
		buttonLayout.addView(button);
		
		return buttonLayout;
	}
	/**
	 * Package-private with no setter here, so it must be assigned before showDialog; when it is
	 * null the back key does nothing, because the dialog is not cancelable.
	 */
	View.OnClickListener  dismissListener;
	/**
	 * Created with this at construction, so it always reads this instance's dismissListener.
	 */
	private DialogInterface.OnKeyListener keyListener = new DialogKeyListener(this);
	
	
	public void showDialog(Context context,int iconRes,String title, CharSequence message,String ok,
			View.OnClickListener clickListener){
		
		this.buttonText = ok;
		this.clickListener = clickListener;
		
		this.iconRes = iconRes;
		this.title = title;
		
		LinearLayout dialogLayout = new LinearLayout(context);
		ScreenDimens.setBackgroundStyle(dialogLayout, ScreenDimens.colorYellowPale, true, false);
		dialogLayout.setOrientation(LinearLayout.VERTICAL);
		dialogLayout.setGravity(Gravity.CENTER);
		dialogLayout.setLayoutParams(new LayoutParams(ScreenDimens.scaleTable[600], ScreenDimens.scaleTable[600]));
		
		ImageView iconImageView = new ImageView(context);
		iconImageView.setBackgroundResource(this.iconRes);
		LayoutParams params = new LayoutParams(ScreenDimens.scaleToScreen(140),ScreenDimens.scaleToScreen(140));
		params.topMargin = 50;
		iconImageView.setLayoutParams(params);
		dialogLayout.addView(iconImageView);
		
		LinearLayout listViewLayout=new LinearLayout(context);
		listViewLayout.setLayoutParams(new android.widget.LinearLayout.LayoutParams(
				ScreenDimens.scaleTable[600], LayoutParams.WRAP_CONTENT));
		listViewLayout.setPadding(0, ScreenDimens.scaleToScreen(20), 0, ScreenDimens.scaleToScreen(20));
		listViewLayout.setOrientation(LinearLayout.VERTICAL);
		
		TextView titleTextView = new TextView(context);
		if(centerTitle){
			titleTextView.setGravity(Gravity.CENTER);
		}
		
		titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.scaleTable[46]);
		titleTextView.setTextColor(ScreenDimens.colorDarkGreyAlt);
		
		titleTextView.setText(title);
		titleTextView.setGravity(Gravity.CENTER);
		
		TextView msgView = new TextView(context);
		msgView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.scaleTable[32]);
		msgView.setTextColor(ScreenDimens.colorDarkGreyAlt);
		
		msgView.setText(message);
		msgView.setGravity(Gravity.CENTER);
		
		ScrollView scrollView = new ScrollView(context);
		
		// Only messages longer than 128 characters get a fixed height of scaleTable[465] and
		// scroll. A 100-character message keeps its natural height, while a 200-character one is
		// held to that height and scrolls.
		if(!TextUtils.isEmpty(message)&&message.length()>128){
			scrollView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,ScreenDimens.scaleTable[465]));
		}
		scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		scrollView.addView(msgView);
		
		listViewLayout.addView(titleTextView);
		listViewLayout.addView(scrollView);
		
		dialogLayout.addView(listViewLayout);
		
		LinearLayout buttonLayout = createButtonLayout(context);
		
		dialogLayout.addView(buttonLayout);
		
		// Replaces the button row's layout params after it has been added, so the row fills the
		// width and wraps its height.
		buttonLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		
		dialog = new Dialog(context,R.style.NoTitleDialog);
		dialog.setContentView(dialogLayout);
		dialog.show();
		// Applied after show; it disables cancel by back key and by outside touch, so the key
		// listener below has to cancel the dialog explicitly.
		dialog.setCancelable(false);
		
		if(dismissListener!=null){
			dialog.setOnKeyListener(keyListener);
		}
		
	}
}
