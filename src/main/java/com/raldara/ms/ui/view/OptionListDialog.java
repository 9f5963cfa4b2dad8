/*
 * Shows a single-choice list dialog: a title bar with a logo and a title, a list of options held
 * as SelectableItem entries, and a bar of up to two buttons. The constructor turns the options
 * into items with only the first one checked, so the list exists before onCreate hands it to
 * SelectableListAdapter. Row clicks and both buttons go to listener objects built on this dialog.
 * The dialog is not cancelable, so it closes only through code or through those listeners.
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
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.raldara.ms.ui.R;
import com.raldara.ms.ui.ScreenDimens;

import java.util.List;
import java.util.Vector;

public class OptionListDialog extends Dialog {
	
	/**
	 * Filled once by buildItems from the constructor, in the same order as options.
	 */
	Vector items = new Vector();
	SelectableListAdapter adapter;
	AdapterView.OnItemClickListener itemClickListener;
	private String title, leftText, rightText;
	View.OnClickListener leftClickListener, rightClickListener;
	private List options;	
	
	public OptionListDialog(Context context, String title, List options,
			AdapterView.OnItemClickListener itemClickListener,
			String leftText, View.OnClickListener leftClickListener, String rightText, View.OnClickListener rightClickListener) {
		super(context, R.style.NoTitleDialog);
		this.options = options;
		this.title = title;
		this.itemClickListener = itemClickListener;
		this.leftText = leftText;
		this.leftClickListener = leftClickListener;

		this.rightText = rightText;
		this.rightClickListener = rightClickListener;
		// Runs in the constructor so the items are ready when onCreate builds the adapter.
		buildItems();
	}
	
	private LinearLayout createButtonBar(Context ctx) {
		int padding = ScreenDimens.scaleTable[60];
		int buttonW = ScreenDimens.scaleTable[220];
		LinearLayout buttonBar = new LinearLayout(ctx);
		buttonBar.setOrientation(LinearLayout.HORIZONTAL);
		buttonBar.setPadding(padding, padding/2, padding, padding/2);
		// Each button is built only when its text is non-empty; with neither text, the bar is
		// still returned, padded but empty.
		if (!TextUtils.isEmpty(leftText)) {
			TextView leftBtn = new TextView(ctx);
			leftBtn.setText(leftText);
			leftBtn.setTextColor(Color.WHITE);
			leftBtn.setGravity(Gravity.CENTER);
			leftBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.scaleTable[40]);
			
			LinearLayout.LayoutParams layoutP = new LinearLayout.LayoutParams(buttonW,
					ScreenDimens.scaleTable[60]);
			// With two buttons, the gap between them is two scaleTable[20] margins: the left
			// button's right margin plus the right button's left margin. A lone button gets a
			// scaleTable[130] left margin instead.
			if (!TextUtils.isEmpty(rightText)) {
				layoutP.setMargins(0, 0, ScreenDimens.scaleTable[20], 0);
			} else {
				layoutP.setMargins(ScreenDimens.scaleTable[130], 0, 0, 0);
			}
			leftBtn.setLayoutParams(layoutP);
			ScreenDimens.setBackgroundRadius(leftBtn, ScreenDimens.colorBlueNav, true,
					false);
			leftBtn.setOnClickListener(new DialogButtonClickListener(this));
			buttonBar.addView(leftBtn);
		}
		if (!TextUtils.isEmpty(rightText)) {
			TextView rightBtn = new TextView(ctx);
			rightBtn.setText(rightText);
			rightBtn.setTextColor(Color.WHITE);
			rightBtn.setGravity(Gravity.CENTER);
			rightBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.scaleTable[40]);
			
			LinearLayout.LayoutParams layoutP = new LinearLayout.LayoutParams(buttonW,
					ScreenDimens.scaleTable[60]);
			if (!TextUtils.isEmpty(leftText)) {
				layoutP.setMargins(ScreenDimens.scaleTable[20], 0, 0, 0);
			} else {
				layoutP.setMargins(ScreenDimens.scaleTable[130], 0, 0, 0);
			}
			rightBtn.setLayoutParams(layoutP);
			ScreenDimens.setBackgroundRadius(rightBtn, ScreenDimens.colorBlueNav, true,
					false);
			rightBtn.setOnClickListener(new DialogSecondButtonClickListener(this));
			buttonBar.addView(rightBtn);
		}
		
		return buttonBar;
	}
	
	/**
	 * Options must be Strings for the cast. An empty list gives no items and nothing checked, and
	 * options [A, B, C] give A checked with B and C unchecked.
	 */
	private void buildItems() {
		for (int i = 0; i < options.size(); i++) {
			SelectableItem si = new SelectableItem();
			si.text = (String)options.get(i);
			if (i == 0) {
				si.checked = true;
			} else {
				si.checked = false;
			}
			items.add(si);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Context ctx = getContext();
		// Create dialog's view
		LinearLayout dialogView = new LinearLayout(ctx);
		ScreenDimens.setBackgroundStyle(dialogView, ScreenDimens.colorYellowPale, false, false);
		dialogView.setOrientation(LinearLayout.VERTICAL);
		
		LinearLayout titleBar = new LinearLayout(ctx);
		titleBar.setOrientation(LinearLayout.HORIZONTAL);
		titleBar.setGravity(Gravity.CENTER);
		titleBar.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ScreenDimens.scaleTable[80]));
		ScreenDimens.setBackgroundRadius(titleBar, ScreenDimens.colorBlueBright, false, false);
		
		ImageView logo = new ImageView(ctx);
		logo.setBackgroundResource(R.drawable.logo2);
		logo.setLayoutParams(new LinearLayout.LayoutParams(ScreenDimens.scaleTable[56],
				ScreenDimens.scaleTable[56]));
		titleBar.addView(logo);
		
		TextView titleText = new TextView(ctx);
		titleText.setPadding(ScreenDimens.dimen10, 0, 0, 0);
		titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.scaleTable[42]);
		titleText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		titleText.setTextColor(ScreenDimens.colorWhite);
		titleText.setText(this.title);
		titleText.setSingleLine();
		titleText.setEllipsize(TextUtils.TruncateAt.END);
		titleBar.addView(titleText);

		dialogView.addView(titleBar);
		
		ExpandedListView listView = new ExpandedListView(ctx);
		listView.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		adapter = new SelectableListAdapter(ctx, items);
		listView.setAdapter(adapter);
		dialogView.addView(listView);
		
		// The listener is built on this dialog rather than being given itemClickListener directly.
		listView.setOnItemClickListener(new DialogListItemClickListener(this));
		
		LinearLayout buttonBar = createButtonBar(ctx);
		buttonBar.setBackgroundColor(Color.WHITE);
		LinearLayout.LayoutParams layoutP = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		// This raw 2px margin leaves a gap above the white button bar.
		layoutP.topMargin = 2;
		dialogView.addView(buttonBar, layoutP);
		
		setContentView(dialogView);
		setCancelable(false);
	}
	
	/**
	 * Inner ListView that sizes itself to fit all its rows, so the dialog grows with the number of
	 * options instead of scrolling inside a fixed height.
	 */
	public class ExpandedListView extends ListView {
	    public ExpandedListView(Context context) {
	        super(context);
	    }

	    // Measures with an unbounded AT_MOST height so the list shows all rows
	    @Override
	    public void onMeasure(int widthSpec, int heightSpec) {
	        // MeasureSpec keeps its mode in the top two bits, so Integer.MAX_VALUE >> 2 is the
	        // largest size that fits without spilling into them.
	        super.onMeasure(widthSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	    }
	}
}
