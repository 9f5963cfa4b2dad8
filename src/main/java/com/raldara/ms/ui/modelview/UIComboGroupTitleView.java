/*
 * Draws a horizontal title bar with an icon, a title, and a "more" label with an arrow. Every size
 * is a fixed value run through ScreenDimens.scaleToScreen. bind sets the title from the entity and
 * shows the "more" label and arrow only when the entity carries a detail link. In that case a
 * ComboTitleClickListener is attached that holds this view, the entity and posId.
 */
package com.raldara.ms.ui.modelview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raldara.ms.ui.R;
import com.raldara.ms.ui.ScreenDimens;
import com.raldara.ms.ui.entity.new5.BusinessInfoEntity;

public class UIComboGroupTitleView extends LinearLayout {

	private ImageView headView;
	private TextView titleText;
	public TextView moreText;
	public ImageView arrowView;
	private RelativeLayout titleLayout;
	
	private String tag = getClass().getSimpleName();
	Context context;
	
	public UIComboGroupTitleView(Context context) {
		super(context);
		this.context = context;
		initViews();
	}

	public UIComboGroupTitleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initViews();
	}

	public UIComboGroupTitleView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initViews();
	}
	
	private void initViews(){
		setOrientation(LinearLayout.HORIZONTAL);
		LayoutInflater.from(context).inflate(R.layout.combo_group_title_view, this);
		
		//head view
		headView = (ImageView)findViewById(R.id.iv_headview);
		// Sizes and text sizes are given as scaled raw pixels, hence COMPLEX_UNIT_PX below, so
		// Android does not apply its own sp scaling on top.
		ScreenDimens.setViewSize(headView, ScreenDimens.scaleToScreen(32), ScreenDimens.scaleToScreen(32));
		
		//title text
		titleText = (TextView)findViewById(R.id.tv_titletext);
		titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX,ScreenDimens.scaleToScreen(36));
		titleText.setTextColor(ScreenDimens.colorSlate);
		//more view
		moreText = (TextView)findViewById(R.id.tv_more);
		// The label text is set in code, so it overrides any text given in the layout.
		moreText.setText("更多");
		moreText.setTextSize(TypedValue.COMPLEX_UNIT_PX,ScreenDimens.scaleToScreen(26));
		
		//arrow view
		arrowView = (ImageView)findViewById(R.id.title_arraw);
		ScreenDimens.setViewSize(arrowView, ScreenDimens.scaleToScreen(32), ScreenDimens.scaleToScreen(27));
		
		//title view
		titleLayout = (RelativeLayout)findViewById(R.id.rl_title_view);
		// The title row fills the parent's width, and its height uses the same 66-unit base that
		// the parent uses for the whole title view.
		ScreenDimens.setViewSize(titleLayout, LayoutParams.MATCH_PARENT, ScreenDimens.scaleToScreen(66));
		
	}
	
	/**
	 * data must be non-null because data.name is read at once; type is accepted but not used by
	 * this method.
	 */
	public void bind(final BusinessInfoEntity data, int type, String posId){
		titleText.setText(data.name);
		// The "more" link is hidden when there is no detail or its link is null or empty;
		// "".equals(...) is null-tolerant, so the order of checks cannot throw.
		if (data.detail == null || "".equals(data.detail.link) || data.detail.link==null) {
			setMoreVisible(false);
		} else {
			setMoreVisible(true);
			// A new listener replaces the previous one on each bind. When the link is hidden the
			// old listener stays attached, but the label is gone and cannot be clicked.
			moreText.setOnClickListener(new ComboTitleClickListener(UIComboGroupTitleView.this, data,posId));
		}
	}
	
	/**
	 * The arrow always follows the label; GONE rather than INVISIBLE lets the title take back the
	 * freed space.
	 */
	public void setMoreVisible(boolean visible){
		if (visible) {
			moreText.setVisibility(View.VISIBLE);
			arrowView.setVisibility(View.VISIBLE);
		} else {
			moreText.setVisibility(View.GONE);
			arrowView.setVisibility(View.GONE);
		}
	}
}
