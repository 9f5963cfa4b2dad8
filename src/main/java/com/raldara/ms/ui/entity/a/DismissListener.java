/*
 * Finishes the RechargeHandler's activity on click, so the handler's context must be an Activity
 * for the cast.
 */
package com.raldara.ms.ui.entity.a;

import android.app.Activity;
import android.view.View;

final class DismissListener implements View.OnClickListener {
    final RechargeHandler owner;

    DismissListener(RechargeHandler handler) {

		this.owner = handler;
	}

	@Override
	public void onClick(View view) {
		((Activity) owner.context).finish();
	}
}
