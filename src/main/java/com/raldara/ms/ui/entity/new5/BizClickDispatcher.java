/*
 * Routes a tap on an OperateDataBaseEntity to a screen chosen by its kind field: a web page, a
 * package list, a package detail page, an order handler or a generic navigation helper. The only
 * entry point is dispatch, which uses the Context given at construction to start activities. Kind
 * 3 also replaces the shared AppState.BizState before handing off to OrderItemHandler. Kinds
 * outside 0 to 6 fall to the default branch and do nothing.
 */
package com.raldara.ms.ui.entity.new5;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.UrlLauncher;
import com.raldara.ms.ui.baseactivity.PackagesDetailActivity;
import com.raldara.ms.ui.baseactivity.WebActivity;
import com.raldara.ms.ui.entity.ProductCodes;
import com.raldara.ms.ui.entity.ServiceItem;
import com.raldara.ms.ui.entity.a.OperateDataBaseEntity;
import com.raldara.ms.ui.service.PackOrBusListActivity;
import com.raldara.ms.ui.util.AppState;
import com.raldara.ms.ui.util.FileLogger;
import com.raldara.ms.ui.util.GoToActivityUtils;
import com.raldara.ms.ui.util.OrderItemHandler;

public class BizClickDispatcher {
	private Context context;
	private String pendingUrl = null;

	public BizClickDispatcher(Context context) {
		super();
		this.context = context;
	}

	/**
	 * The tag argument is read only by the kind 3 branch, which forwards it to OrderItemHandler.
	 */
	public void dispatch(OperateDataBaseEntity dataEntity, String tag) {
		switch (dataEntity.kind) {
		case 0:
			FileLogger.info("MyBizAllOnClick", "type==0时   url==" + dataEntity.url + "  title==" + dataEntity.subtitle);
			// Fall back to the in-app web view when the URL cannot be opened directly
			if(0 >= dataEntity.url.length() || !UrlLauncher.openSysUrl(context, dataEntity.url)){
				// Reached when url is empty, because the length check short-circuits and
				// openSysUrl is never called, or when openSysUrl returns false; a null url would
				// throw at length() before either.
				Intent webViewIntent0 = new Intent(context, WebActivity.class);
				webViewIntent0.putExtra("title", dataEntity.subtitle);
				webViewIntent0.putExtra("url", dataEntity.url);
				webViewIntent0.putExtra("type", dataEntity.kind);
				context.startActivity(webViewIntent0);
			}
			break;
		case 1:
			FileLogger.info("MyBizAllOnClick", "type==1");
			Intent packListIntent = new Intent(context, PackOrBusListActivity.class);
			Bundle extras = new Bundle();
			// The whole entity travels as one Serializable extra under "BAInfoEntity", so the list
			// screen gets every field rather than picked values.
			extras.putSerializable("BAInfoEntity", dataEntity);
			packListIntent.putExtras(extras);
			context.startActivity(packListIntent);
			break;
		case 2:
		{
			// The detail message is sent before the screen opens, with a "2:" prefix, so bizCode
			// "X" gives "2:X".
			BjApplication.sendMessage(ProductCodes.bizDetailCode, "2:" + dataEntity.bizCode);
			Intent packDetailIntent = new Intent(context, PackagesDetailActivity.class);
			// packType 3 and servtype 2 are fixed for this path; the other extras are copied from
			// the entity.
			packDetailIntent.putExtra("packType", 3);
			packDetailIntent.putExtra("bizcode", dataEntity.bizCode);
			packDetailIntent.putExtra("detailurl", dataEntity.detailUrl);
			packDetailIntent.putExtra("isorder", dataEntity.isOrder);
			packDetailIntent.putExtra("iscancel", dataEntity.isCancel);
			packDetailIntent.putExtra("ischange", dataEntity.isChange);
			packDetailIntent.putExtra("servtype", 2);
			packDetailIntent.putExtra("isresub", dataEntity.isResub);
			context.startActivity(packDetailIntent);
		}
			break;
		case 3: 
		{
			FileLogger.info("MyBizAllOnClick", "type==3时   detailurl==" + dataEntity.detailUrl);
			BjApplication.sendMessage(ProductCodes.bizDetailCode, "2:" + dataEntity.bizCode);
			// A fresh ServiceItem replaces the global AppState.BizState, so any later reader of
			// that static field sees this item; name is cleared to "" and five fields are copied
			// from the entity.
			AppState.BizState = new ServiceItem();
			AppState.BizState.name = "";
			AppState.BizState.pageKey = dataEntity.pageKey;
			AppState.BizState.bizCode = dataEntity.bizCode;
			AppState.BizState.detailUrl = dataEntity.detailUrl;
			AppState.BizState.sort = dataEntity.sort;
			AppState.BizState.isOrder = dataEntity.isOrder;
			ServiceItem item = AppState.BizState;
			// The handler receives the same object that is stored in AppState.BizState, not a
			// copy.
			new OrderItemHandler().handleItem(item,context,tag);
		}
			break;
		case 4:
			FileLogger.info("MyBizAllOnClick", "type==4时   url==" + dataEntity.url + " title==" + dataEntity.subtitle);
			// Unlike kind 0, kinds 4 and 5 go straight to WebActivity without trying openSysUrl;
			// the type extra carries the kind, so the activity gets 4 or 5.
			Intent webViewIntent4 = new Intent(context, WebActivity.class);
			webViewIntent4.putExtra("title", dataEntity.subtitle);
			webViewIntent4.putExtra("url", dataEntity.url);
			webViewIntent4.putExtra("type", dataEntity.kind);
			context.startActivity(webViewIntent4);
			break;
		case 5:
			FileLogger.info("MyBizAllOnClick", "type==5时   url==" + dataEntity.url + " title=" + dataEntity.subtitle);
			Intent webViewIntent5 = new Intent(context, WebActivity.class);
			webViewIntent5.putExtra("title", dataEntity.subtitle);
			webViewIntent5.putExtra("url", dataEntity.url);
			webViewIntent5.putExtra("type", dataEntity.kind);
			context.startActivity(webViewIntent5);
			break;
		case 6:
			FileLogger.info("MyBizAllOnClick", "type==6时   url==" + dataEntity.url);
			GoToActivityUtils.goTo(context, dataEntity.url, 0, "", true);
			break;
		default:
			break;
		}
	}
}
