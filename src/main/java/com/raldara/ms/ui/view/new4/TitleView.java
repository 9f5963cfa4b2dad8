/*
 * Inflates a title bar with a head image, title text, a "更多" text and an arrow image, and sizes
 * each through Dimens. The "更多" text starts with a MoreClickListener, which setMoreListener
 * replaces. hideArrow, setHeadImageResource and setTitle change the bar's contents after
 * construction.
 */
package com.raldara.ms.ui.view.new4;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raldara.ms.ui.Dimens;
import com.raldara.ms.ui.R;

public class TitleView extends LinearLayout {

	/**
	 * 头像
	 */
	private ImageView headImage;
	
	/**
	 * 标题文本
	 */
	private TextView titleText;
	
	/**
	 * 更多文本
	 */
	public TextView moreText;
	
	public ImageView arrowImage;
	
	private RelativeLayout titleLayout;

	public TitleView(Context context, AttributeSet attrs) {
		super(context, attrs);

		LayoutInflater.from(context).inflate(
				R.layout.my4g_fragment_title_view, this);
		headImage = (ImageView) findViewById(R.id.iv_headview);
		Dimens.setSize(headImage, Dimens.scale(32), Dimens.scale(32));

		titleText = (TextView) findViewById(R.id.tv_titletext);
		// Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the text size is the raw pixel value returned
		// by Dimens.scale, not sp.
		titleText.setTextSize(0, Dimens.scale(32));
		
		moreText = (TextView) findViewById(R.id.tv_more);
		arrowImage = (ImageView) findViewById(R.id.my4g_title_arraw);

		Dimens.setSize(arrowImage, Dimens.scale(32), Dimens.scale(27));

		moreText.setText("更多");
		// The size is again in raw pixels (unit 0), here scale(26), just under the title's
		// scale(32).
		moreText.setTextSize(0, Dimens.scale(26));
		// 更多监听
		moreText.setOnClickListener(new MoreClickListener(this));

		titleLayout = (RelativeLayout) findViewById(R.id.rel_my4G_title_view);
		// The bar fills the parent's width, and only its height is scaled.
		Dimens.setSize(titleLayout, LayoutParams.MATCH_PARENT, Dimens
				.scale(88));
	}
	
	public void hideArrow() {
		arrowImage.setVisibility(View.GONE);
	}

	public void setHeadImageResource(int id) {
		headImage.setImageResource(id);
	}

	/**
	 * 更多的点击方法
	 * 
	 */
	public void setMoreListener(View.OnClickListener listener) {
		// This replaces the default MoreClickListener set in the constructor.
		moreText.setOnClickListener(listener);
	}
	
	public void setTitle(String title) {
		this.titleText.setText(title);
	}
}
