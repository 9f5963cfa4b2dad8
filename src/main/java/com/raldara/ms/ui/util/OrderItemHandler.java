package com.raldara.ms.ui.util;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.BjMainActivity;
import com.raldara.ms.ui.R;
import com.raldara.ms.ui.business.BusinessCommonActivity;
import com.raldara.ms.ui.data.net.FirstFamilyFusionService;
import com.raldara.ms.ui.data.net.QueryPkAndBizStatusService;
import com.raldara.ms.ui.baseactivity.WebActivity;
import com.raldara.ms.ui.entity.FirstFamilyEntity;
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
import com.google.gson.stream.JsonReader;

import java.io.StringReader;

/**
 * 业务项点击处理类,需要时先查询办理状态再跳转
 *
 */
public class OrderItemHandler {
	/**
	 * Fields are overwritten on each handleItem call, so one handler serves one item at a time; a
	 * second call before a reply arrives redirects the pending reply.
	 */
	ServiceItem orderItem;
	CountEntity pendingEntity;
	private String itemType;
	Context context;

	/**
	 * Reply to the product status query started in startProductFlow.
	 */
	private HttpService.DataListener itemListener = new HttpService.DataListener() {
		@Override
		public void getResponseData(String result) {
			// Progress is hidden first so it clears on error paths too.
			hideTabForType();
			if(null == result){
				((BjMainActivity)context).showToast(context.getResources().getString(R.string.query_network_unatialbe));
			}else if(RequestUtil.SERVICE_EXCEPTION.equals(result)){
				((BjMainActivity)context).showToast(context.getResources().getString(R.string.query_network_unatialbe));
			}else{
				try{
					JsonReader reader = new JsonReader(new StringReader(result));
					CountEntity entity = ParserManager.getParser().parseResult(reader,CountEntity.D_TYPE);
					// This dereferences entity before the null check below, so a null parse result
					// throws here and is swallowed by the catch.
					FileLogger.info("check", "checkstatus async==" +entity.checkstatus +" entity==null?"+(entity==null));
					if (null != entity) {
						if(entity.strCode.startsWith("00")){
							// A code starting "00" means the item may proceed; the jump is posted
							// to the handler, then the status entity is attached to the item and
							// its callback run.
							handler.sendEmptyMessage(1);
							orderItem.clearCallbacks();
							orderItem.cb = pendingEntity;
							if (null != orderItem.callback) {
								orderItem.callback.run();
							}
						}else{
							handler.obtainMessage(2, entity.strMessage).sendToTarget();
						}
					}else{
						((BjMainActivity)context).showToast(context.getResources().getString(R.string.query_network_unatialbe));

					}
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		}
	};
	/**
	 * Messages: 1 jumps to the item's target, 2 shows the server message as a toast, 3 does
	 * nothing.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg){
			switch (msg.what){
				case 1:
					GoToActivityUtils.intentToJumpManager(context, orderItem);
					break;
				case 2:
					((BjMainActivity)context).showToast((String)msg.obj);
					break;
				case 3:

					break;
				default:
					break;
			}
		}
	};

	/**
	 * Each itemType maps to one page's progress view and requires context to be that page's
	 * activity, or the cast throws ClassCastException. An unknown type shows nothing; a null
	 * itemType throws.
	 */
	private void showTabForType(){
		//显示对应页面的加载进度
		if(itemType.equals(HomeFragment.TAG)){
			((BjMainActivity)context).getHomeFragment().getProgressBar().setVisibility(View.VISIBLE);

		} else if(itemType.equals(ServiceFragment.TAG)){
			((BjMainActivity)context).getBusinessFragment().getProgressBar().setVisibility(View.VISIBLE);

		} else if(itemType.equals(LifeServiceFragment.TAG)){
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
	 * Must mirror showTabForType so every progress view shown is hidden again.
	 */
	final void hideTabForType(){
		//隐藏对应页面的加载进度
		if(itemType.equals(HomeFragment.TAG)){
			((BjMainActivity)context).getHomeFragment().getProgressBar().setVisibility(View.GONE);

		} else if(itemType.equals(ServiceFragment.TAG)){
			((BjMainActivity)context).getBusinessFragment().getProgressBar().setVisibility(View.GONE);

		} else if(itemType.equals(LifeServiceFragment.TAG)){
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
	 * Reply to the family fusion check. Codes 0000 or 4002 for business or plain-link items only
	 * show the title as a toast; every other outcome proceeds to the jump.
	 */
	HttpService.DataListener callback = new HttpService.DataListener(){
		@Override
		public void getResponseData(String result) {
			//隐藏状态显示
			hideTabForType();
			if(null == result){
				((BjMainActivity)context).showToast(context.getResources().getString(R.string.query_network_unatialbe));
			}else if(RequestUtil.SERVICE_EXCEPTION.equals(result)){
				((BjMainActivity)context).showToast(context.getResources().getString(R.string.query_network_unatialbe));
			}else{
				try{
					JsonReader reader = new JsonReader(new StringReader(result));
					FirstFamilyEntity entity = ParserManager.getParser().parseResult(reader,FirstFamilyEntity.D_TYPE);
					FileLogger.info("check", "checkstatus async==" +entity.checkstatus +" entity==null?"+(entity==null));
					if (null != entity) {
                        if(("0000".equals(entity.code)
                                ||"4002".equals(entity.code))
                                &&(ServiceItem.ITEM_TYPE_BUSINESS == orderItem.orderType
                                        ||ServiceItem.ITEM_TYPE_NORMAL_LINK == orderItem.orderType)){
							((BjMainActivity)context).showToast(orderItem.title);
                        }else{
							// pendingEntity here is whatever the last startProductFlow created,
							// possibly null, since this path does not create one.
							handler.sendEmptyMessage(1);
							orderItem.clearCallbacks();
							orderItem.cb = pendingEntity;
							if (null != orderItem.callback) {
								orderItem.callback.run();
							}
                        }
					}
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		}
	};

	public void handleItem(ServiceItem orderItem, Context context,String itemType) {
		this.context = context;
		this.orderItem = orderItem;
		this.itemType = itemType;
		FileLogger.info("check", "checkstatus==" +BjApplication.checkstatus+" item.m_orderType=="+orderItem.orderType);


		// Listed codes go through the login and status check before jumping; "1000" opens the URL
		// directly; anything unlisted goes straight to the common business page.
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
			// Progress is shown before the request so the listener's hide call has something to
			// clear.
			showTabForType();
			new FirstFamilyFusionService(BjApplication.appContext,BjApplication.currentNumber,callback).requestFirstFamilyFusion();
		}else if("9000000".equals(orderItem.bizCode)){
			startProductFlow(orderItem.bizCode);
		}else if("1003".equals(orderItem.bizCode)){
			startProductFlow(orderItem.bizCode);
		} else if ("1000".equals(orderItem.bizCode)) {
			Intent intent = new Intent(context, WebActivity.class);
			intent.putExtra("url", orderItem.url);
			intent.putExtra("title", orderItem.title);
			context.startActivity(intent);
		} else if (("111002000090").equals(orderItem.bizCode)) {
			startProductFlow(orderItem.bizCode);
		} else {
			BusinessCommonActivity.launch(context, orderItem);
		}
	}
	public void startProductFlow(String orderId) {
		// Without the flag from BjApplication.isBgFlag the user is sent to login and no status
		// query is made.
		if(!BjApplication.isBgFlag()){
			Intent intent = new Intent(context,LoginDialogActivity.class);
			intent.putExtra("model", 0);
			intent.putExtra("cometype",0);
			intent.putExtra("tag",GoToActivityUtils.gotoActivityTag);//标记从哪个按钮进入跳转页
			context.startActivity(intent);
		}else{
			showTabForType();
			// A fresh entity per query; the listener attaches it to the item on success.
			pendingEntity = new CountEntity();
			new QueryPkAndBizStatusService(context,orderId,pendingEntity,itemListener).requestPkStatus();
		}
	}
}
