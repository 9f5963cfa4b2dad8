/*
 * Opens the detail page on click, but only when AppState.familyDetail has a detail with a
 * non-empty url. It first reports the click with a "1:"-prefixed url and a tracker event. Then it
 * starts MyBizAllSubActivity with IntoType 1, the url and the title. When the check fails, the
 * click does nothing.
 */
package com.raldara.ms.ui.service.new5;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.entity.ProductCodes;
import com.raldara.ms.ui.service.MyBizAllSubActivity;
import com.raldara.ms.ui.util.AppState;
import com.raldara.ms.ui.util.WebtrendsTracker;

import java.util.HashMap;

/**
 * 业务办理流程监听
 */
final class DetailClickListener implements View.OnClickListener {
	final NewAndFamilyEndActivity activity;
	DetailClickListener(NewAndFamilyEndActivity activity) {
		this.activity=activity;
	}
	public void onClick(View v) {
		/*若详情URL为空，则不显示;*/
		if(AppState.familyDetail.detail!=null &&
				!TextUtils.isEmpty(AppState.familyDetail.detail.url)){

			BjApplication.sendMessage(ProductCodes.code40210, "1:"+AppState.familyDetail.detail.url);
			HashMap<String, String> map = new HashMap<String, String>();
			map.put(WebtrendsTracker.paramEvent, "LLCX");
			WebtrendsTracker.trackButtonClick(map);
			
			// The title goes into shared state as well as into the intent extras.
			AppState.ShareState.title=AppState.familyDetail.detail.title;
			Intent intent = new Intent(activity, MyBizAllSubActivity.class);
			intent.putExtra("IntoType", 1);
			intent.putExtra("url", AppState.familyDetail.detail.url);
			intent.putExtra("title", AppState.familyDetail.detail.title);
			activity.startActivity(intent);
		}		
	}

}
