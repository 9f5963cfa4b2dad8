/*
 * Inflates a combo-group layout with three image views and a UiLoadingAnimation error view, and
 * exposes them as public fields for callers to fill. The group layout and the error view both get
 * the full display width and a height of 444/720 of it, so the error view covers the same area as
 * the group. The error view starts with an ErrorViewClickListener, which setErrorListener
 * replaces.
 */
package com.raldara.ms.ui.view.new4;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.raldara.ms.ui.R;
import com.raldara.ms.ui.new15.view.UiLoadingAnimation;
import com.raldara.ms.ui.util.AppLog;

/**
 * 套餐组相关的View
 * 
 * 
 */
public class My4GCombGroupView extends LinearLayout {

	/**
	 * 这个组控件只有3个大小一致图片的控件，表示3个套餐和功能组成
	 */

	/**
	 * 套餐的布局
	 */
	public LinearLayout comboGroupLayout;
	
	public ImageView imageView1;
	public ImageView imageView2;
	public ImageView imageView3;
	
	public UiLoadingAnimation errorView;

	public My4GCombGroupView(Context context, AttributeSet attrs) {
		super(context, attrs);

		LayoutInflater.from(context).inflate(
				R.layout.my4g_fragment_combo_group_view, this);
		imageView1 = (ImageView) findViewById(R.id.my4G_view1);
		imageView2 = (ImageView) findViewById(R.id.my4G_view2);
		imageView3 = (ImageView) findViewById(R.id.my4G_view3);
		
		// Logs the result of the first lookup, so a null from a missing id shows up in the log.
		AppLog.log("info", "GroupView()  imageView1=="+imageView1);

		int screenWidth = ((WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
				.getWidth();

		comboGroupLayout = (LinearLayout) findViewById(R.id.lin_my4g_combo_group);
		// The height is 444/720 of the width; a 720-pixel display gives 444 and a 1080-pixel
		// display gives 666.
		LayoutParams layout = new LinearLayout.LayoutParams(screenWidth,
				screenWidth * 444 / 720);
		comboGroupLayout.setLayoutParams(layout);

		errorView = (UiLoadingAnimation) findViewById(R.id.image_error);
		LayoutParams imageLayoutParams = new LinearLayout.LayoutParams(
				screenWidth, screenWidth * 444 / 720);
		errorView.setLayoutParams(imageLayoutParams);
		
		// 错误页面选中事件
		errorView.setOnClickListener(new ErrorViewClickListener(this));

	}

	// 错误页面选中事件
	public void setErrorListener(View.OnClickListener listener) {
		// This replaces the default ErrorViewClickListener, since a view holds only one click
		// listener.
		errorView.setOnClickListener(listener);
	}

}
