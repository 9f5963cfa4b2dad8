/*
 * Click listener that finishes the Context it was given; that context must be an Activity, or the
 * cast throws.
 */
package com.raldara.ms.ui.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;

final class ContextFinishListener implements View.OnClickListener {
	final Context context;

	ContextFinishListener(Context context) {
		this.context = context;
	}

	@Override
	public void onClick(View v) {
		((Activity) context).finish();
	}
}
