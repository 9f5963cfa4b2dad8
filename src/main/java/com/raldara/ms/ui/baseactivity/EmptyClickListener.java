/*
 * A click listener with an empty body. Attaching it makes a view clickable, so the view absorbs
 * taps without acting on them.
 */
package com.raldara.ms.ui.baseactivity;

import android.view.View;

/**
 * 空点击事件 
 *
 */
final class EmptyClickListener implements View.OnClickListener {
	final ReChargeWebActivity activity;
	EmptyClickListener(final ReChargeWebActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
	}

}
