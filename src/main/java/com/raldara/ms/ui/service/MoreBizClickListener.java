/*
 * Routes a tap on a service entry to its screen. The tag's type selects an activity, which is
 * started with a fresh Intent, and a distinct ProductCodes value is then reported through
 * BjApplication.sendMessageAlt. Every case does both steps, so adding a type means adding its
 * screen and its code together.
 */
package com.raldara.ms.ui.service;

import android.content.Intent;
import android.view.View;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.business.MapAllActivity;
import com.raldara.ms.ui.business.PhoneNumBelongActivity;
import com.raldara.ms.ui.business.ShutQueryActivity;
import com.raldara.ms.ui.business.WifiEntranceActivity;
import com.raldara.ms.ui.entity.ProductCodes;
import com.raldara.ms.ui.entity.ServiceItem;

/**
 * Opens a screen chosen by the tag's type, 0 to 9; each view needs a ServiceItem tag or the cast
 * or switch throws.
 */
final class MoreBizClickListener implements View.OnClickListener {
	/**
	 * Serves as the Context for every Intent and as the starter of each screen.
	 */
	final MoreBizActivity activity;

	MoreBizClickListener(MoreBizActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		// A view with no tag gives null here, and reading type then throws.
		ServiceItem sItem = ((ServiceItem) v.getTag());
		switch (sItem.type) {
		case 0:
			Intent i2 = new Intent(this.activity, MyBillActivity.class);
			this.activity.startActivity(i2);
			BjApplication.sendMessageAlt(ProductCodes.code20603);
			break;
		case 1:
			// Reuses i2 from case 0, since all switch cases share one scope; it is assigned fresh
			// before use.
			i2 = new Intent(this.activity, NewRechargeActivity.class);
			this.activity.startActivity(i2);
			BjApplication.sendMessageAlt(ProductCodes.code20604);
			break;
		case 2:
			Intent i = null;
			i = new Intent(this.activity, MyComboActivity.class);
			this.activity.startActivity(i);
			BjApplication.sendMessageAlt(ProductCodes.code20605);
			break;

		case 3:
			i = new Intent(this.activity, MyBizActivity.class);
			// Types 3 and 4 both open MyBizActivity. Only type 3 sets currenttab to 1; type 4
			// sends no tab extra.
			i.putExtra("currenttab", 1);
			this.activity.startActivity(i);
			BjApplication.sendMessageAlt(ProductCodes.code20606);
			break;
		case 4:
			i = new Intent(this.activity, MyBizActivity.class);
			this.activity.startActivity(i);
			BjApplication.sendMessageAlt(ProductCodes.code20607);
			break;
		case 5:
			Intent intent = new Intent(this.activity, MyScoreActivity.class);
			this.activity.startActivity(intent);
			BjApplication.sendMessageAlt(ProductCodes.code20608);
			break;
		case 6:
			intent = new Intent(this.activity, ShutQueryActivity.class);
			this.activity.startActivity(intent);
			BjApplication.sendMessageAlt(ProductCodes.code20612);
			break;
		case 7:
			intent = new Intent(this.activity, MapAllActivity.class);
			this.activity.startActivity(intent);
			BjApplication.sendMessageAlt(ProductCodes.code20609);
			break;
		case 8:
			intent = new Intent(this.activity, WifiEntranceActivity.class);
			this.activity.startActivity(intent);
			BjApplication.sendMessageAlt(ProductCodes.code20610);
			break;
		case 9:
			intent = new Intent(this.activity, PhoneNumBelongActivity.class);
			this.activity.startActivity(intent);
			BjApplication.sendMessageAlt(ProductCodes.code20611);
			break;

		// Any other type opens nothing and reports nothing.
		default:
			break;
		}
	}
}
