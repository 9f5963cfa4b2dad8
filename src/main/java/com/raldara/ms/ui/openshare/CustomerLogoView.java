/*
 * Builds a centered share-target tile by inflating item_share_open into this RelativeLayout. The
 * ShareItem constructor also fills the label with the item's title, a top icon and a
 * selector-based text color.
 */
package com.raldara.ms.ui.openshare;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raldara.ms.ui.R;

public class CustomerLogoView extends RelativeLayout implements
		View.OnClickListener,View.OnTouchListener
{
	/**
	 * Only the ShareItem constructor assigns this; after either of the other two constructors it
	 * stays null.
	 */
	public TextView label;

	public CustomerLogoView(Context context) {
		super(context);
		inflate(getContext(), R.layout.item_share_open, this);
	}

	public CustomerLogoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflate(getContext(), R.layout.item_share_open, this);
	}

	@SuppressLint("ResourceAsColor")
	public CustomerLogoView(Context context, ShareItem item) {
		super(context);
		setGravity(Gravity.CENTER);
		inflate(getContext(), R.layout.item_share_open, this);
		label = (TextView)findViewById(R.id.open_lable);
		label.setText(item.title);
		// The icon resource goes in the top slot, so it is drawn above the title text.
		label.setCompoundDrawablesWithIntrinsicBounds(0, item.iconRes, 0, 0);
		ColorStateList csl = getResources().getColorStateList(R.color.setup_text_selector);
		if (csl!=null) {
			label.setTextColor(csl);
		}
	}

	@Override
	public void onClick(View v) {
	}
	
	/**
	 * Returning false leaves the event unconsumed, so normal click and press handling still runs.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}
}
