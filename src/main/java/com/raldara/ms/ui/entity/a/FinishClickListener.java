/*
 * Finishes the given context as an Activity on click; NativePageItem hands it to the loading
 * dialog while a recharge query runs.
 */
package com.raldara.ms.ui.entity.a;

import android.app.Activity;
import android.content.Context;
import android.view.View;

final class FinishClickListener implements View.OnClickListener {
    final NativePageItem outer;
    final Context context;

    FinishClickListener(NativePageItem item, Context ctx) {

		this.outer = item;
		this.context = ctx;
	}

	@Override
	public void onClick(View view) {

		((Activity) this.context).finish();

	}
}
