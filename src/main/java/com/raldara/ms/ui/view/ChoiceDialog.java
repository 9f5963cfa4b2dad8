/*
 * Shows a non-cancelable dialog that lists the given items as single-line, centered rows, one per
 * list element, with thin separators between them. Each row carries its index as a tag and shares
 * one touch listener and one click listener built on this dialog. The back key goes through
 * ChoiceBackKeyListener, which cancels the dialog and reports -1 to callback. The items list is
 * read only when the view is built in onCreate.
 */
package com.raldara.ms.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldara.ms.ui.R;
import com.raldara.ms.ui.ScreenDimens;

import java.util.List;

public class ChoiceDialog extends Dialog {
	
	List items;
	OnItemChosenListener callback;
	
	public ChoiceDialog(Context context, List items,
			OnItemChosenListener callback) {
		super(context, R.style.NoTitleDialog);
		this.items = items;
		this.callback = callback;
	}
	
	/**
	 * These initializers run before the constructor body, so they capture this while items and
	 * callback are still unset; ChoiceBackKeyListener reads callback only when a key arrives, so
	 * it sees the value the constructor stored.
	 */
	private View.OnTouchListener touchListener = new HighlightTouchListener(this);
	private View.OnClickListener clickListener = new DialogItemClickListener(this);
	private DialogInterface.OnKeyListener keyListener = new ChoiceBackKeyListener(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Context ctx = getContext();
		// Create dialog's view
		LinearLayout layout = new LinearLayout(ctx);
		ScreenDimens.setBackgroundStyle(layout, ScreenDimens.colorYellowPale, true, true);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);
		layout.setPadding(ScreenDimens.dimen10, ScreenDimens.dimen10,
				ScreenDimens.dimen10, ScreenDimens.dimen10);
		LinearLayout.LayoutParams layoutP =  new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		layout.setLayoutParams(layoutP);
		
		// Items must be non-null and hold CharSequence values for the cast below; 3 items give
		// rows tagged 0, 1 and 2 plus 2 separators, 5 children in all, and an empty list gives an
		// empty layout.
		for (int i = 0; i < items.size(); i++) {
			if (i != 0) {
				View separator = new View(ctx);
				separator.setBackgroundColor(ScreenDimens.colorGreyBorder);
				separator.setLayoutParams(new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT, 1));
				layout.addView(separator);
			}
			
			TextView textView = new TextView(ctx);
			int p = ScreenDimens.scaleTable[40]/2;
			textView.setPadding(p, p, p, p);
			textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.dimen42);
			textView.setTextColor(ScreenDimens.colorDarkGreyAlt);
			textView.setText((CharSequence)items.get(i));
			textView.setGravity(Gravity.CENTER);
			textView.setSingleLine();
			textView.setEllipsize(TextUtils.TruncateAt.END);
			textView.setTag(i);
			textView.setOnTouchListener(touchListener);
			textView.setOnClickListener(clickListener);
			layout.addView(textView);
		}
		
		setContentView(layout);
		// Not cancelable, so the default back handling does nothing and the key listener set below
		// does the cancel itself.
		setCancelable(false);
		setOnKeyListener(keyListener);
	}

	public interface OnItemChosenListener {
		public void onItemChosen(int which, String item);
	}
}
