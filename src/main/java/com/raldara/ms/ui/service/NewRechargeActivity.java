/*
 * Hosts a RechargeFragment under a title taken from the "subtitle" extra, or a default. A new
 * intent carrying a non-empty "scan_result" extra is passed to the fragment's fillPassword.
 */
package com.raldara.ms.ui.service;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.raldara.ms.ui.R;
import com.raldara.ms.ui.baseactivity.BjBaseFragmentActivity;

public class NewRechargeActivity extends BjBaseFragmentActivity {
	
	
	private RechargeFragment rechargeFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String subtitle = this.getIntent().getStringExtra("subtitle");
		if (TextUtils.isEmpty(subtitle))
			setTitleText("充值卡交费", false);
		else
			setTitleText(subtitle, false);
		
		getStatusBarHeight();
		
	}
	
	
	/**
	 * Despite its name, this inflates the page and adds a RechargeFragment into content_fragment,
	 * or reuses the one restored there.
	 * It runs once, from onCreate.
	 */
	private void getStatusBarHeight() {
		View view = getLayoutInflater().inflate(
				R.layout.newmyscorepager, null);
		addToContent(view);
		rechargeFragment = (RechargeFragment) getSupportFragmentManager()
				.findFragmentById(R.id.content_fragment);
		// A fragment restored by the fragment manager into content_fragment is reused, so
		// recreation does not add a second one.
		if (rechargeFragment == null) {
			rechargeFragment=new RechargeFragment();
			getSupportFragmentManager().beginTransaction()
					.add(R.id.content_fragment, rechargeFragment).commit();
		}
	}
	
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// This relies on rechargeFragment having been set during onCreate.
		if (!TextUtils.isEmpty(intent.getStringExtra("scan_result"))) {
			String scanResult = intent.getStringExtra("scan_result");
			rechargeFragment.fillPassword(scanResult);
		}
	}

}
