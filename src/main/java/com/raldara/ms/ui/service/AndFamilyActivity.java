/*
 * An invisible launcher for the family service. It reads order flags, a business code and a detail
 * URL from the starting intent. If the URL is non-empty, it forwards all five values to
 * AndFamilyEndActivity and finishes. If the URL is empty, it shows a progress dialog and asks
 * StatusService for the status, and the result goes to loadListener.
 */
package com.raldara.ms.ui.service;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.raldara.ms.ui.baseactivity.BjBaseActivity;
import com.raldara.ms.ui.request.HttpService;
import com.raldara.ms.ui.request.StatusService;
import com.raldara.ms.ui.view.DialogUtil;

public class AndFamilyActivity extends BjBaseActivity{
	/**
	 * These five values are copied from the intent extras in onCreate and forwarded under the same
	 * keys when jumping to the detail page.
	 */
	private int status;
	private int isOrder188;
	private int isOrderFlow100;
	private String bizCode;// 业务编码
	private String detailUrl;
	private StatusService dataLoader = null;
	/**
	 * Passed to StatusService as its result listener. The Handler and the close listener below are
	 * also built with a reference to this activity.
	 */
	private final HttpService.DataListener loadListener = new FamilyDataListener(this);
	final Handler handler = new OrderResultHandler(this);
	
	View.OnClickListener closeListener = new CloseDialogListener(this);
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Window window = getWindow();
        WindowManager.LayoutParams winParams = window.getAttributes();
        // Plain assignment replaces every flag already in the attributes rather than adding
        // FLAG_KEEP_SCREEN_ON to them. Alpha 0 makes the window fully transparent.
        winParams.flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        winParams.alpha = 0f;
        window.setAttributes(winParams);
        Intent intent =this.getIntent();
        Bundle bundle = intent.getExtras();
        // getExtras returns null when the intent carries no extras, so this activity must be
        // started with a bundle holding these keys.
        status = bundle.getInt("status");
        isOrder188 = bundle.getInt("isorder188");
        isOrderFlow100 = bundle.getInt("isorderFlow100");
        bizCode = bundle.getString("bizcode");// 业务编码
        detailUrl = bundle.getString("detailurl");
        
        
		
        // detailurl must be present: an empty string selects the status query, and any other text
        // goes straight to the detail page.
        if (detailUrl.length() == 0) {// 没有详情地址时先查询状态
        	DialogUtil.showProgressDialog(this, null, null);
        	dataLoader = new StatusService(this, loadListener);
    		dataLoader.requestStatus(0);
		}else {
			// 跳转到详情页面
			Intent it = new Intent();
	        Bundle bd = new Bundle();
	        bd.putInt("status", status);
	        bd.putInt("isorder188", isOrder188);
	        bd.putInt("isorderFlow100", isOrderFlow100);
	        bd.putString("bizcode", bizCode);
	        bd.putString("detailurl", detailUrl);
	        it.putExtras(bd);
			it.setClass(AndFamilyActivity.this, AndFamilyEndActivity.class);
			startActivity(it);
			// Finishing removes this transparent activity, so Back from the detail page does not
			// land on it.
			finish();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
}
