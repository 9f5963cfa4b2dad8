/*
 * Opens PackagesDetailActivity for one package item. On click it reports the event, then passes
 * the item's bizCode, detail URL and its order, cancel, change and resub flags, with fixed
 * packType 3, servtype "2" and intotype 1.
 */
package com.raldara.ms.ui.service.new5;

import android.content.Intent;
import android.view.View;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.baseactivity.PackagesDetailActivity;
import com.raldara.ms.ui.entity.OnlineServiceResult.OnlineItem;
import com.raldara.ms.ui.entity.ProductCodes;

/**
 * 打开套餐详情页面
 */
final class PackageDetailClickListener implements View.OnClickListener {
	final NewAndFamilyEndActivity activity;
	/**
	 * The item is fixed at construction, so each package needs its own listener.
	 */
	final OnlineItem packageInfo ;
	PackageDetailClickListener(NewAndFamilyEndActivity activity,OnlineItem packageInfo ) {
		this.activity=activity;
		this.packageInfo=packageInfo;
	}
	public void onClick(View view) {
		BjApplication.sendMessageAlt(ProductCodes.code513212);
		Intent i = new Intent(activity, PackagesDetailActivity.class);
		i.putExtra("packType", 3);
		i.putExtra("bizcode", packageInfo.bizCode);
		i.putExtra("detailurl", packageInfo.detailUrl);
		i.putExtra("isorder", packageInfo.isOrder);
		i.putExtra("iscancel", packageInfo.isCancel);
		i.putExtra("ischange", packageInfo.isChange);
		i.putExtra("servtype", "2");
		i.putExtra("isresub", packageInfo.isResub);
		i.putExtra("intotype", 1);
		
		activity.startActivity(i);
	}
}
