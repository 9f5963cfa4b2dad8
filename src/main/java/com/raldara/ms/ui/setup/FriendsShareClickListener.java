/*
 * Shares the tapped item's text through the system chooser. It first reports a share code whose
 * payload is built from the activity's itemIndex.
 */
package com.raldara.ms.ui.setup;

import android.content.Intent;
import android.view.View;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.entity.ShareText;
import com.raldara.ms.ui.entity.ProductCodes;

final class FriendsShareClickListener implements View.OnClickListener
{
	final FriendsShareActivity activity;

	FriendsShareClickListener(FriendsShareActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// For an itemIndex of 2 the payload is "3|2".
		BjApplication.sendMessage(ProductCodes.shareCode, "3|"
				+ activity.itemIndex);
		// The clicked view's tag must hold a ShareText, and its content becomes the shared text.
		ShareText contact2 = (ShareText) v.getTag();

		Intent intent = new Intent(Intent.ACTION_SEND);

		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, "分享"); // 选择时标题等信息  
		intent.putExtra(Intent.EXTRA_TEXT, contact2.content); // 内容  

		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startActivity(Intent.createChooser(intent, activity.getTitle()));
	}
}
