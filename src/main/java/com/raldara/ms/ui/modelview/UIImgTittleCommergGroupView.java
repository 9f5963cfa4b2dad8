/*
 * Stacks up to eight rounded banner images vertically, each in its own margined block, with a
 * single-line title strip under any item that has a title. setData fills the list and broadcasts
 * START_MODE or BOTH_MODE depending on the item count. refreshItems rebuilds the list with every
 * item and broadcasts SIGN_MODE. While the view is attached, a receiver listens for a
 * footer-scroll action chosen by pageType.
 */
package com.raldara.ms.ui.modelview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.raldara.ms.ui.R;
import com.raldara.ms.ui.ScreenDimens;
import com.raldara.ms.ui.entity.new5.BusinessInfoEntity;
import com.raldara.ms.ui.entity.new5.ClickActionHandler;
import com.raldara.ms.ui.entity.new5.NewsItem;
import com.raldara.ms.ui.mainpage.LifeServiceFragment;
import com.raldara.ms.ui.mainpage.NewGoodNewsFragment;
import com.raldara.ms.ui.util.FileLogger;

public class UIImgTittleCommergGroupView extends LinearLayout {
	String pageType;
	BusinessInfoEntity group;

	private String tag; {
		tag = this.getClass().getSimpleName();
	}

	/**
	 * 350/850 ≈ 0.4118 is the whole block's height as a fraction of the image width; it is used to
	 * size the title strip.
	 */
	private float heightRatio = 1.0f * 350 / 850;

	/**
	 * Image height as a fraction of the full screen width.
	 */
	private float imageRatio = 0.3065476f;

	private NewsItem currentItem;

	/**
	 * Prevents registering footerReceiver twice and unregistering it when it is not registered.
	 */
	private boolean receiverRegistered;

	private BroadcastReceiver footerReceiver = new ScrollReceiver(this);
	Context context;

	public UIImgTittleCommergGroupView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initOrientation();
	}

	public UIImgTittleCommergGroupView(Context context, String pageType) {
		super(context);
		this.context = context;
		this.pageType = pageType;
		initOrientation();
	}

	/**
	 * Clears all rows and re-adds every child, not just the first eight. It then shows a toast
	 * with the child count and broadcasts SIGN_MODE. group must already be set.
	 */
	final void refreshItems() {
		 
			removeAllViews();
			for (int i = 0; i < group.children.size(); i++) {
				addItemView(i);

			}
			FileLogger.info("onAttachedToWindow", "size11==" + group.children.size());

			this.invalidate();

			Toast.makeText(getContext(),
					"\u5171\u83b7\u53d6\u5230" + group.children.size()
							+ "\u6761\u6570\u636e", Toast.LENGTH_SHORT).show();
			Intent intent = new Intent("SIGN_MODE");
			context.sendBroadcast(intent);
	 

	}

	private void addItemView(int i) {
		currentItem = (NewsItem) group.children.get(i);
		// Null children are skipped, so their index gets no row.
		if (null == currentItem || "".equals(currentItem)) {
			return;
		}

		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		layoutParams.bottomMargin = ScreenDimens.scaleToScreen(20);
		layoutParams.rightMargin = ScreenDimens.scaleToScreen(20);
		layoutParams.leftMargin = ScreenDimens.scaleToScreen(20);
		// Refreshes ScreenConfig from the activity before its screen width is read; the context
		// must be an Activity.
		ScreenUtil.initScreen((Activity) getContext());
		int iWidth = ScreenConfig.screenWidth;
		layout.setLayoutParams(layoutParams);
		UIImageViewWithCorner image = new UIImageViewWithCorner(context);
		LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// scaleY is the image width (screen width minus both 20-unit margins) and scaleX is its
		// height. If each margin scales to 20 pixels on a 1080-pixel screen, the image is 1040 by
		// (int)(1080 × 0.3065476) = 331.
		int scaleY = ScreenConfig.screenWidth
				- ScreenDimens.scaleToScreen(20) * 2;
		int scaleX = (int) (iWidth * imageRatio);
		imageParams.width = scaleY;
		imageParams.height = scaleX;
		imageParams.gravity = Gravity.CENTER;
		image.setLayoutParams(imageParams);
		image.setPadding(ScreenDimens.scaleToScreen(4),
				ScreenDimens.scaleToScreen(4), ScreenDimens.scaleToScreen(4), 0);
		image.bindNews(currentItem, 10, R.drawable.banner_placeholder,
				R.drawable.banner_netoff);
		bindClickListener(image, i);
		layout.addView(image);
		// Only titled items get the blue block background and a text strip under the image.
		if (!((currentItem.title == null) || ("".equals(currentItem.title)))) {

			layout.setBackgroundColor(ScreenDimens.colorBlueBottom);

			TextView text = new TextView(context);
			text.setEllipsize(TextUtils.TruncateAt.END);
			text.setBackgroundColor(Color.WHITE);
			LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			// The strip takes whatever block height remains after the image: with the numbers
			// above, (int)(1040 × 0.4118 − 331) = 97.
			textParams.height = (int) ((ScreenConfig.screenWidth - ScreenDimens
					.scaleToScreen(20) * 2) * heightRatio - scaleX);
			text.setPadding(ScreenDimens.dimen10, ScreenDimens.dimen10, 0,
					ScreenDimens.dimen10);
			text.setLayoutParams(textParams);
			text.setText(currentItem.title);
			text.setTextColor(Color.parseColor("#344051"));
			text.setTextSize(0,ScreenDimens.scaleToScreen(26));
			text.setSingleLine();
			layout.addView(text);
		}

		addView(layout);
	}

	private void initOrientation() {
		this.setOrientation(LinearLayout.VERTICAL);

	}

	@SuppressLint("HandlerLeak")
	public void setData(BusinessInfoEntity group) {

		this.group = group;

		// A null group, null children or an empty list leaves the view untouched.
		if (null == this.group || null == this.group
				|| null == this.group.children
				|| 0 == this.group.children.size()) {
			return;
		}

		// Up to eight items are all added after START_MODE is broadcast. Beyond eight, only the
		// first eight are added and BOTH_MODE is broadcast.
		if (this.group.children.size() <= 8) {

			Intent intent = new Intent("START_MODE");
			context.sendBroadcast(intent);
			for (int i = 0; i < group.children.size(); i++) {
				addItemView(i);
			}
		}
		if (this.group.children.size() > 8) {
			Intent intent = new Intent("BOTH_MODE");
			context.sendBroadcast(intent);
			for (int i = 0; i < 8; i++) {
				addItemView(i);
			}
		}

	}

	/**
	 * Each image gets its own ClickActionHandler and a listener carrying its index in
	 * group.children.
	 */
	public void bindClickListener(final UIImageViewWithCorner imageView, int i) {
		final ClickActionHandler handler = new ClickActionHandler(context);
		imageView.setOnClickListener(new NewsImageClickListener(this, i, handler,
				imageView));

	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		FileLogger.info("onAttachedToWindow", "onAttached  ");
		if (!receiverRegistered) {
			receiverRegistered = true;
			IntentFilter footerFilter = new IntentFilter();
			// The action depends on pageType; a pageType that matches neither page leaves the
			// filter with no actions.
			if (pageType.equals(LifeServiceFragment.tag)) {
				footerFilter
						.addAction("scrolltofooter_lifeservice");
			} else if (pageType.equals(NewGoodNewsFragment.pageName)) {
				footerFilter
						.addAction("scrolltofooter_goodnews");
			}

			// From API 33 on, the receiver is registered as not exported, so broadcasts from other
			// apps do not reach it.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
				context.registerReceiver(footerReceiver, footerFilter, Context.RECEIVER_NOT_EXPORTED);
			} else {
				context.registerReceiver(footerReceiver, footerFilter);
			}
		}
	}

	@Override
	protected void onDetachedFromWindow() {

		// unregisterReceiver throws IllegalArgumentException for a receiver that is not
		// registered; that exception is swallowed here.
		try {
			super.onDetachedFromWindow();
			FileLogger.info("onAttachedToWindow", "onDetached  ");

			if (receiverRegistered) {
				context.unregisterReceiver(footerReceiver);
				receiverRegistered = false;
			}
		} catch (IllegalArgumentException e) {
		}

	}

}
