/*
 * Routes a tap on a service item to the right screen. handleItem first stores the item, context
 * and page tag, which every later step reads, then picks a route by bizCode: a login check
 * followed by a status query, a family fusion check, a direct web page, or the generic business
 * screen. Replies come back through the two listeners, and the loading view on the calling page is
 * shown or hidden by matching itemType to a page tag. Each call overwrites the stored fields, so
 * one instance follows one item at a time.
 */
package com.raldara.ms.ui.util;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.BjMainActivity;
import com.raldara.ms.ui.business.BusinessCommonActivity;
import com.raldara.ms.ui.data.net.FirstFamilyFusionService;
import com.raldara.ms.ui.data.net.QueryPkAndBizStatusService;
import com.raldara.ms.ui.baseactivity.WebActivity;
import com.raldara.ms.ui.entity.ServiceItem;
import com.raldara.ms.ui.entity.new5.CountEntity;
import com.raldara.ms.ui.login.LoginDialogActivity;
import com.raldara.ms.ui.mainpage.HomeFragment;
import com.raldara.ms.ui.mainpage.LifeServiceFragment;
import com.raldara.ms.ui.mainpage.NewGoodNewsFragment;
import com.raldara.ms.ui.mainpage.ServiceFragment;
import com.raldara.ms.ui.request.HttpService;
import com.raldara.ms.ui.service.PackOrBusListActivity;
import com.raldara.ms.ui.service.SubTypeInfoEntityListActivity;
import com.raldara.ms.ui.service.new5.MyBizAllActivity;

/**
 * 业务项点击处理类,需要时先查询办理状态再跳转
 *
 */
public class OrderItemHandler {
	ServiceItem orderItem;
	/**
	 * A new entity is made for each status query and handed to QueryPkAndBizStatusService, so an
	 * earlier query's entity is never reused.
	 */
	CountEntity pendingEntity;
	private String itemType;
	Context context;

	/**
	 * Passed to QueryPkAndBizStatusService as the listener for status-query replies.
	 */
	private HttpService.DataListener itemListener = new SecondaryLoadCallback(this);
	/**
	 * Messages: -1 and -2 show the error, 1 opens the family page, 2 opens the item's page by its
	 * business code.
	 */
	Handler handler = new BizResultHandler(this);

	/**
	 * itemType picks the page, and context is cast to the activity that owns it, so the caller
	 * must pass a context of that exact type or the cast throws. A tag that matches no branch
	 * shows nothing, and a null itemType throws.
	 */
	private void showTabForType(){
		//显示对应页面的加载进度
		if(itemType.equals(HomeFragment.TAG)){
			((BjMainActivity)context).getHomeFragment().getProgressBar().setVisibility(View.VISIBLE);

		} else if(itemType.equals(ServiceFragment.tag)){
			((BjMainActivity)context).getBusinessFragment().getProgressBar().setVisibility(View.VISIBLE);

		} else if(itemType.equals(LifeServiceFragment.tag)){
			((BjMainActivity)context).getShopFragment().getProgressBar().setVisibility(View.VISIBLE);

		} else if(itemType.equals(NewGoodNewsFragment.pageName)){
			((BjMainActivity)context).getServiceFragment().getProgressBar().setVisibility(View.VISIBLE);

		} else if(itemType.equals(PackOrBusListActivity.TAG)){
				((PackOrBusListActivity)context).getStatusBarHeight().setVisibility(View.VISIBLE);

		} else if(itemType.equals(SubTypeInfoEntityListActivity.TAG)){
			((SubTypeInfoEntityListActivity)context).getStatusBarHeight().setVisibility(View.VISIBLE);

		} else if(itemType.equals(MyBizAllActivity.TAG)){
			((MyBizAllActivity)context).getStatusBarHeight().setVisibility(View.VISIBLE);

		}
	}
	/**
	 * Mirrors showTabForType with GONE; when a page is added, both chains need the same new
	 * branch.
	 */
	final void hideTabForType(){
		//隐藏对应页面的加载进度
		if(itemType.equals(HomeFragment.TAG)){
			((BjMainActivity)context).getHomeFragment().getProgressBar().setVisibility(View.GONE);

		} else if(itemType.equals(ServiceFragment.tag)){
			((BjMainActivity)context).getBusinessFragment().getProgressBar().setVisibility(View.GONE);

		} else if(itemType.equals(LifeServiceFragment.tag)){
			((BjMainActivity)context).getShopFragment().getProgressBar().setVisibility(View.GONE);

		} else if(itemType.equals(NewGoodNewsFragment.pageName)){
			((BjMainActivity)context).getServiceFragment().getProgressBar().setVisibility(View.GONE);

		} else if(itemType.equals(PackOrBusListActivity.TAG)){
			((PackOrBusListActivity)context).getStatusBarHeight().setVisibility(View.GONE);

		} else if(itemType.equals(SubTypeInfoEntityListActivity.TAG)){
			((SubTypeInfoEntityListActivity)context).getStatusBarHeight().setVisibility(View.GONE);

		} else if(itemType.equals(MyBizAllActivity.TAG)){
			((MyBizAllActivity)context).getStatusBarHeight().setVisibility(View.GONE);

		}
	}
	/**
	 * Reply to the family fusion check.
	 */
	HttpService.DataListener callback = new PrimaryLoadCallback(this);

	/**
	 * The fields are set first because startProductFlow and the tab toggles read context and
	 * itemType rather than taking them as arguments.
	 */
	public void handleItem(ServiceItem orderItem, Context context,String itemType) {
		this.context = context;
		this.orderItem = orderItem;
		this.itemType = itemType;
		FileLogger.info("check", "checkstatus==" +BjApplication.checkstatus+" item.m_orderType=="+orderItem.orderType);


		// Each listed code goes through the same login check and status query; equals is called on
		// the literal, so a null bizCode falls through to the last branch.
		if("111002999011".equals(orderItem.bizCode)){
			startProductFlow(orderItem.bizCode);
		}else if("111004022749".equals(orderItem.bizCode)){
			startProductFlow(orderItem.bizCode);
		}
		else if("111004022748".equals(orderItem.bizCode)||"111004022750".equals(orderItem.bizCode)) {
			startProductFlow(orderItem.bizCode);
		}else if("111004209196".equals(orderItem.bizCode)||"111004210662".equals(orderItem.bizCode)){
			startProductFlow(orderItem.bizCode);
		}else if("111002000200".equals(orderItem.bizCode)||"111002000201".equals(orderItem.bizCode)){
			startProductFlow(orderItem.bizCode);
		}else if("111002000049".equals(orderItem.bizCode)){
			startProductFlow(orderItem.bizCode);
		}else if("111004018657".equals(orderItem.bizCode)){
			startProductFlow(orderItem.bizCode);
		}else if("111004021121".equals(orderItem.bizCode)){
			startProductFlow(orderItem.bizCode);
		}else if("111004037166".equals(orderItem.bizCode)||"111004000908".equals(orderItem.bizCode)){
			startProductFlow(orderItem.bizCode);
		}
		else if("111002000214".equals(orderItem.bizCode)||"111002000215".equals(orderItem.bizCode)) {
			startProductFlow(orderItem.bizCode);
		}else if("111001001744".equals(orderItem.bizCode)) {//核实一家亲主号码
			// The family check needs no login check here; it shows the page's progress, then asks
			// with the application context and the current number, and the reply goes to callback.
			showTabForType();
			new FirstFamilyFusionService(BjApplication.appContext,BjApplication.currentNumber,callback).requestFirstFamilyFusion();
		}else if("9000000".equals(orderItem.bizCode)){
			startProductFlow(orderItem.bizCode);
		}else if("1003".equals(orderItem.bizCode)){
			startProductFlow(orderItem.bizCode);
		} else if ("1000".equals(orderItem.bizCode)) {
			// Code "1000" opens the item's own url and title directly, with no login or status
			// check.
			Intent intent = new Intent(context, WebActivity.class);
			intent.putExtra("url", orderItem.url);
			intent.putExtra("title", orderItem.title);
			context.startActivity(intent);
		} else if (("111002000090").equals(orderItem.bizCode)) {
			startProductFlow(orderItem.bizCode);
		} else {
			// Any other code, including null, opens the generic business screen for the item.
			BusinessCommonActivity.launch(context, orderItem);
		}
	}
	public void startProductFlow(String orderId) {
		// Without the flag from BjApplication.isLoggedIn the user is sent to login and no status
		// query is made.
		if(!BjApplication.isLoggedIn()){
			Intent intent = new Intent(context,LoginDialogActivity.class);
			// Here "model" is an int, and the tag comes from GoToActivityUtils.gotoActivityTag.
			intent.putExtra("model", 0);
			intent.putExtra("cometype",0);
			intent.putExtra("tag",GoToActivityUtils.gotoActivityTag);//标记从哪个按钮进入跳转页
			context.startActivity(intent);
		}else{
			// Progress is shown before the request, so it depends on itemType matching a known
			// page.
			showTabForType();
			pendingEntity = new CountEntity();
			new QueryPkAndBizStatusService(context,orderId,pendingEntity,itemListener).requestPkStatus();
		}
	}
}
