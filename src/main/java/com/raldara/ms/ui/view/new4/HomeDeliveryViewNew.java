/*
 * Inflates a layout with a home-delivery section and a change-card section, then sizes each
 * section and its image in proportion to the display width, using 720 as the reference width.
 * Inflation must run first, because initButtons and every findViewById lookup depend on the
 * inflated children. The constructor attaches default click listeners to both buttons and the
 * delivery image. The public setters can later swap the button listeners or labels, and the
 * hide/show methods toggle the two sections.
 */
package com.raldara.ms.ui.view.new4;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.raldara.ms.ui.R;

public class HomeDeliveryViewNew extends LinearLayout {

	/**
	 * 上门配送布局
	 */
	private LinearLayout deliveryLayout;

	/**
	 * 换卡布局
	 */
	private LinearLayout changeCardLayout;

	/**
	 * 上门配送背景图片
	 */
	private ImageView deliveryImage;

	/**
	 * 换卡背景图片
	 */
	private ImageView changeCardImage;

	/**
	 * 换卡按钮
	 */
	public Button changeCardButton;

	/**
	 * 升级按钮
	 */
	public Button upgradeCardButton;

	public HomeDeliveryViewNew(Context context, AttributeSet attrs) {
		super(context, attrs);

		// Without this inflate, the lookups below return null and the first setter call throws
		// NullPointerException.
		LayoutInflater.from(context).inflate(
				R.layout.my4g_fragment_homedelivery_view_new, this);

		initButtons();

		deliveryLayout = (LinearLayout) findViewById(R.id.lin_deliveryhome);

		// This is the full display width in pixels, not this view's measured width.
		int screenWidth = ((WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
				.getWidth();

		// Multiplying before dividing keeps integer precision; a 1080-pixel display gives a
		// 630-pixel-high section.
		LayoutParams houseLayout = new LinearLayout.LayoutParams(screenWidth,
				screenWidth * 420 / 720);
		deliveryLayout.setLayoutParams(houseLayout);

		deliveryImage = (ImageView) findViewById(R.id.my4g_homedelivery_img);
		// The delivery image is 200/720 of the width, so 300 pixels on a 1080-pixel display.
		LayoutParams deliveryLayoutParams = new LinearLayout.LayoutParams(
				screenWidth, screenWidth * 200 / 720);
		deliveryImage.setLayoutParams(deliveryLayoutParams);
		deliveryImage.setOnClickListener(new DeliveryImageClickListener(this));

		changeCardLayout = (LinearLayout) findViewById(R.id.lin_changecard);
		LayoutParams cardLayout = new LinearLayout.LayoutParams(screenWidth,
				screenWidth * 420 / 720);
		changeCardLayout.setLayoutParams(cardLayout);

		changeCardImage = (ImageView) findViewById(R.id.my4g_changecard_img);
		// The change-card image is 300/720 of the width, so 450 pixels on a 1080-pixel display.
		LayoutParams cardLayoutImageLayoutParams = new LinearLayout.LayoutParams(
				screenWidth, screenWidth * 300 / 720);
		changeCardImage.setLayoutParams(cardLayoutImageLayoutParams);

	}

	private void initButtons() {
		changeCardButton = (Button) findViewById(R.id.btn_changecard);
		changeCardButton.setTextColor(Color.WHITE);
		changeCardButton.setOnClickListener(new ChangeCardClickListener(this));

		upgradeCardButton = (Button) findViewById(R.id.btn_upgradecard);
		upgradeCardButton.setTextColor(Color.WHITE);
		upgradeCardButton.setOnClickListener(new UpgradeCardClickListener(this));
	}

	public void hideDeliveryLayout() {
		this.deliveryLayout.setVisibility(View.GONE);
	}

	/**
	 * A View keeps one OnClickListener, so this replaces the ChangeCardClickListener set in
	 * initButtons.
	 */
	public void setChangeCardListener(View.OnClickListener lis) {
		this.changeCardButton.setOnClickListener(lis);
	}

	public void setChangeCardText(String t) {
		changeCardButton.setText(t);
	}

	/**
	 * This only sets VISIBLE; the section's starting visibility comes from the inflated layout.
	 */
	public void showChangeCardLayout() {
		this.changeCardLayout.setVisibility(View.VISIBLE);
	}

	public void setUpgradeCardListener(View.OnClickListener lis) {
		this.upgradeCardButton.setOnClickListener(lis);
	}

	public void setUpgradeCardText(String t) {
		upgradeCardButton.setText(t);
	}
}
