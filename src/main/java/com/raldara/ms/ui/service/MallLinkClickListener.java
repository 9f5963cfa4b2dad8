/*
 * Click handler for the gift block's mall link. It opens WebActivity on the address urlConfig
 * returns for key 10, with a fixed page title and the owning fragment's context, then logs the
 * click under the block's target type.
 */
package com.raldara.ms.ui.service;

import android.content.Intent;
import android.view.View;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.baseactivity.WebActivity;

final class MallLinkClickListener implements View.OnClickListener
{
	final ScoreServiceFragment.GiftBlock host;
	
	MallLinkClickListener(ScoreServiceFragment.GiftBlock param)
	{
		this.host = param;
	}
	
	@Override
	public void onClick(View view)
	{
		String url = BjApplication.urlConfig.urlFor(10);
		Intent intent = new Intent(this.host.owner.context, WebActivity.class);
		intent.putExtra("url", url);
		intent.putExtra("title", "12580积分商城");
		this.host.owner.context.startActivity(intent);
		BjApplication.logClick(this.host.targetType);
	}
}
