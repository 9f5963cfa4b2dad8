/*
 * Builds a full-width row from the flowuseitem layout showing an icon, a title, a description and
 * a count text, with sizes and colors taken from ScreenDimens. The constructor stores the numeric
 * count in the public count field, separate from the displayed countText, and then inflates and
 * fills the row once; no method here changes it afterwards.
 */
package com.raldara.ms.ui.flow;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raldara.ms.ui.R;
import com.raldara.ms.ui.ScreenDimens;

public class FlowUseItemView extends LinearLayout {
	private LinearLayout container = null ;
	private RelativeLayout titleLayout = null ;
	private Context context = null ;
	private View rootView = null;
	private TextView titleView = null; // app名称
	private ImageView iconView = null ;
	private TextView descView = null ;
	private TextView countView = null ;
	private LayoutInflater inflater ;
	/**
	 * Set from countInt and never displayed; the visible count comes from countText, so the two
	 * can differ.
	 */
	public int count = 0 ;
	private RelativeLayout contentLayout = null ;
	
    public FlowUseItemView(Context context, String title , String desc , int icon , String countText , int countInt) {
        super(context);
        this.context = context ;
        this.count = countInt ;
        initView (title , desc , icon , countText);
    }
    
    private void initView(String title , String desc , int icon , String countText) {
    	
    	inflater = LayoutInflater.from(this.context);
    	// Inflated with a null parent, so the root gets its size only from the params passed to
    	// addView at the end.
    	rootView= (LinearLayout) inflater.inflate(R.layout.flowuseitem, null);
    	// titleLayout and contentLayout are looked up by the same id, flowuseitemlayout, so both
    	// fields refer to the same layout.
    	titleLayout = (RelativeLayout)rootView.findViewById(R.id.flowuseitemlayout);
    	ScreenDimens.setViewSize(titleLayout, LayoutParams.MATCH_PARENT,
    			ScreenDimens.scaleToScreen(130));	
    	titleLayout.setPadding( ScreenDimens.scaleToScreen(15), ScreenDimens.scaleToScreen(15),  ScreenDimens.scaleToScreen(15),
    			ScreenDimens.scaleToScreen(15));
    	titleView = (TextView)rootView.findViewById(R.id.flowuseapptitle);
    	titleView.setTextColor(ScreenDimens.colorDarkGrey);
    	titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.dimen30);
    	descView = (TextView)rootView.findViewById(R.id.flowuseappdesc);
    	descView.setTextColor(ScreenDimens.colorGreyText);
    	descView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.dimen24b);
    	iconView = (ImageView)rootView.findViewById(R.id.flowuseappimg);
    	// The icon is made square, ScreenDimens.dimen100 on each side.
    	ScreenDimens.setViewSize(iconView, ScreenDimens.dimen100, ScreenDimens.dimen100);
    	countView = (TextView)rootView.findViewById(R.id.flowuseappnum);
    	countView.setTextColor(ScreenDimens.colorBlueDeep);
    	countView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.dimen22b);
    	contentLayout = (RelativeLayout)rootView.findViewById(R.id.flowuseitemlayout);
    	 
        iconView.setImageResource(icon);
        titleView.setText(title);
        descView.setText(desc);
        countView.setText(countText);
        // The row matches the parent's width and wraps its height, both for this view and for the
        // inflated child.
        LayoutParams layparams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        setLayoutParams(layparams);
    	addView(rootView, layparams);
    }
    
    

}
