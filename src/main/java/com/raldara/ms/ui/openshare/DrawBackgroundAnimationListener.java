/*
 * Animation listener that swaps a view's background once the animation ends, so the darker
 * backdrop appears only after the share panel has slid in.
 */
package com.raldara.ms.ui.openshare;

import android.view.View;
import android.view.animation.Animation;

import com.raldara.ms.ui.R;

final class DrawBackgroundAnimationListener implements Animation.AnimationListener {
	final ShareActivity activity;
	final View view;

	DrawBackgroundAnimationListener(ShareActivity activity, View view) {
		this.activity = activity;
		this.view = view;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// Replaces the cancel colour that initViews set before starting the animation; finish
		// later sets the cancel colour back.
		view.setBackgroundResource(R.color.share_window_draw_bg);
	}
}
