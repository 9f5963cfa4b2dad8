/*
 * Static entry points that start yellow-pages network requests and report results through the
 * caller's DataListener. Each one does nothing when its required input is null. GetMerchantsTel
 * and GetTradeInfo first write their own request constant into HttpService.pendingCount;
 * GetHotSubCat leaves it unchanged.
 */
package com.chinamobile.contacts.im.contacts.utils;

import android.content.Context;

import com.raldara.ms.ui.request.HotSubCatQuery;
import com.raldara.ms.ui.request.HttpService;
import com.raldara.ms.ui.request.TradeQueryLoader;
import com.raldara.ms.ui.request.MerchantsTelTask;
import com.raldara.ms.ui.entity.CategoryEntity;
import com.raldara.ms.ui.entity.GridLayout;
import com.raldara.ms.ui.entity.RegionEntity;
import com.raldara.ms.ui.entity.TradeList;

public final class YellowPagesUtils {
	private static String TAG = YellowPagesUtils.class.getSimpleName();
	/**
	 * Request kind constants; the last two are the values written into HttpService.pendingCount.
	 */
	public static final int GetHotSubCat = 1;
	public static final int GetTradeInfo = 2;
	public static final int GetMerchantsTel = 3;
	
	
	public static void GetHotSubCat(Context context,CategoryEntity mCatEntity,HttpService.DataListener listener){
		if(mCatEntity!=null){
			// Unlike the other two methods, this one does not touch HttpService.pendingCount.
			new HotSubCatQuery(context,mCatEntity,listener).startQuery();
		}
	}

	/*
	 * 根据地区信息获取相应服务商家信息
	 * param context
	 * param tradeInfo 商家信息
	 */
	public static void GetMerchantsTel(Context context,GridLayout tradeInfo,RegionEntity mRegion,HttpService.DataListener listener)
	{
		if(tradeInfo!= null&& mRegion!=null){
			// Sets the shared counter before the task starts, so it already holds 3 when the query
			// begins.
			HttpService.pendingCount=GetMerchantsTel;
			new MerchantsTelTask(context,tradeInfo,mRegion,listener).queryMerchants();
		}
		
	}
	
	
	public static void GetTradeInfo(Context context,TradeList tableList,HttpService.DataListener listener)
	{
		if(tableList!=null){
			// Sets the counter to 2 before the loader runs; a null tableList leaves it unchanged.
			HttpService.pendingCount=GetTradeInfo;
			new TradeQueryLoader(context,tableList,listener).query();
		}
		
	}
}
