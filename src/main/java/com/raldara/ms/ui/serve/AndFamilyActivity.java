/*
 * Acts as an invisible entry step for the family service, reading status, two order flags, a
 * business code and a detail URL from the launching intent. With a non-empty detail URL it
 * forwards all five values to AndFamilyEndActivity and finishes. Otherwise it shows a progress
 * dialog and starts a FamilyRequest that reports to requestListener.
 */
package com.raldara.ms.ui.serve;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.raldara.ms.ui.BjBaseActivity;
import com.raldara.ms.ui.account.AccountManager;
import com.raldara.ms.ui.request.FamilyRequest;
import com.raldara.ms.ui.view.AlertDialogs;

public class AndFamilyActivity extends BjBaseActivity {
	private int status;
	private int isOrder188;
	private int isOrderFlow100;
	private String bizCode;
	private String detailUrl;
	final Handler handler = new FamilyHandler(this);
	private FamilyRequest requester=null;
	private final AccountManager.BillCallback requestListener = new FamilyBillCallback(this);
	View.OnClickListener clickListener3 = new FamilyClickListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final Window window = getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		// Assigning flags replaces any flags already on the window with keep-screen-on alone.
		// Alpha 0 makes the window fully transparent.
		lp.flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
		lp.alpha = 0;
		window.setAttributes(lp);   //设置透明
		
		// Extras must be present and include a non-null detailurl; otherwise getExtras or the
		// length call below throws a NullPointerException.
		Bundle b = this.getIntent().getExtras();
		status = b.getInt("status");
        isOrder188=b.getInt("isorder188");
        isOrderFlow100=b.getInt("isorderFlow100");
		bizCode=b.getString("bizcode");
		detailUrl=b.getString("detailurl");

		if(!(detailUrl.length() == 0)){  //跳转界面
			Intent intent=new Intent();
			intent.putExtra("status", status);
       	 	intent.putExtra("isorder188", isOrder188);
       	 	intent.putExtra("isorderFlow100", isOrderFlow100);
			intent.putExtra("bizcode", bizCode);
			intent.putExtra("detailurl", detailUrl);
			intent.setClass(this,AndFamilyEndActivity.class);
			startActivity(intent);
			finish();
		}else{
		AlertDialogs.showProgress(this, null, null);
		requester=new FamilyRequest(this,requestListener);
		requester.request(0);
	  }
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

}
