/*
 * On a tap, sends one button-click tracking event tagged with the owning activity's bizCode and
 * the fixed value "-28". owner.activity is read at click time, so it must be set by then.
 */
package com.raldara.ms.ui.baseactivity;

import android.view.View;

import com.raldara.ms.ui.util.WebtrendsTracker;

import java.util.HashMap;
import java.util.Map;

final class FirstSubscribeClickListener implements View.OnClickListener {
    final PackagesDetailButtonListener owner;

    FirstSubscribeClickListener(PackagesDetailButtonListener owner) {
	this.owner = owner;
    }

    @Override
    public void onClick(View v) {
	Map<String, String> params = new HashMap<String, String>();
	params.put(WebtrendsTracker.paramSiN, owner.activity.bizCode);
	params.put(WebtrendsTracker.paramSiX, "-28");
	WebtrendsTracker.trackButtonClick(params);
    }

}
