/*
 * Opens a screen for an entry of the more-services list. It first reports the tap with the entry's
 * title, then switches on the item's type to start the matching activity. Type values outside 0 to
 * 13 start nothing.
 */
package com.raldara.ms.ui.service;

import android.content.Intent;
import android.view.View;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.baseactivity.MessageCenterActivity;
import com.raldara.ms.ui.baseactivity.WebActivity;
import com.raldara.ms.ui.business.BusinessMainActivity;
import com.raldara.ms.ui.business.PhoneNumBelongActivity;
import com.raldara.ms.ui.business.ShutQueryActivity;
import com.raldara.ms.ui.business.WifiEntranceActivity;
import com.raldara.ms.ui.entity.ProductCodes;
import com.raldara.ms.ui.entity.ServiceItem;
import com.raldara.ms.ui.flow.FlowActivity;

final class MoreServerItemClickListener implements View.OnClickListener {
	final MoreServerQueryActivity activity;

	MoreServerItemClickListener(MoreServerQueryActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		// The tag must be a ServiceItem, or the cast throws ClassCastException.
		ServiceItem item = (ServiceItem) v.getTag();
		// A failure while reporting is only printed, and navigation still goes ahead.
		try {
			// MoreServerQueryActivity gives its entries only a title, a type and an icon; the
			// report names the entry by its title.
			BjApplication.sendMessage(ProductCodes.moreQueryClick, "4:" + item.title);
		} catch (Exception e) {
			e.printStackTrace();
		}
		switch (item.type) {
		case 0:
			Intent i = new Intent(this.activity, FlowActivity.class);
			this.activity.startActivity(i);
			break;
		case 1:
			// Type 1 opens MyTheBillActivity, and type 2 opens MyBillActivity, whose pager
			// BillPageChangeListener drives.
			Intent intent = new Intent(this.activity, MyTheBillActivity.class);
			this.activity.startActivity(intent);
			break;
		case 2:
			Intent it = new Intent(this.activity, MyBillActivity.class);
			this.activity.startActivity(it);
			break;
		case 3:
			Intent intentScore = new Intent(this.activity, MyScoreActivity.class);
			this.activity.startActivity(intentScore);
			break;
		case 4:
			Intent itCombo = new Intent(this.activity, MyComboActivity.class);
			// Types 4 and 5 open the same MyComboActivity and differ only in the showlist extra, 0
			// or 1.
			itCombo.putExtra("showlist", 0);
			this.activity.startActivity(itCombo);
			break;
		case 5:
			Intent intentFlow = new Intent(this.activity, MyComboActivity.class);
			intentFlow.putExtra("showlist", 1);
			this.activity.startActivity(intentFlow);
			break;
		case 6:
			// currenttab is set to 1 for the business screen.
			Intent itBiz = new Intent(this.activity, MyBizActivity.class);
			itBiz.putExtra("currenttab", 1);
			this.activity.startActivity(itBiz);
			break;
		case 7:
			// Types 7 and 13 both open WebActivity with a fixed title and a URL looked up in
			// urlConfig by index, 27 or 33.
			Intent order = new Intent(this.activity, WebActivity.class);
			order.putExtra("title", "我的订单");
			order.putExtra("url", BjApplication.urlConfig
					.urlFor(27));
			this.activity.startActivity(order);
			break;
		case 8:
			this.activity.startActivity(new Intent(this.activity, MessageCenterActivity.class));
			break;
		case 9:
			this.activity.startActivity(new Intent(this.activity, ShutQueryActivity.class));
			break;
		case 10:
			this.activity.startActivity(new Intent(this.activity, PhoneNumBelongActivity.class));
			break;
		case 11:
			this.activity.startActivity(new Intent(this.activity,BusinessMainActivity.class));
			break;
		case 12:
			this.activity.startActivity(new Intent(this.activity,WifiEntranceActivity.class));
			break;
		case 13:
			Intent stars = new Intent(this.activity, WebActivity.class);
			stars.putExtra("title", "我的星级");
			stars.putExtra("url", BjApplication.urlConfig
					.urlFor(33));
			this.activity.startActivity(stars);
			break;
		}
	}
}
