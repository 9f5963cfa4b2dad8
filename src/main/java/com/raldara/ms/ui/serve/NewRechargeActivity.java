/*
 * Shows a single recharge page. onCreate sets the title, then initContent inflates the page
 * layout, attaches it through addContent and places one RechargeFragment into the
 * R.id.content_fragment container.
 */
package com.raldara.ms.ui.serve;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.raldara.ms.ui.BjBaseFragmentActivity;
import com.raldara.ms.ui.R;

public class NewRechargeActivity  extends BjBaseFragmentActivity {

	/**
	 * 初始化所有界面元素
	 */
	private void initContent() {
		// 初始化界面结构
		LayoutInflater inflater = this.getLayoutInflater();
		View contentLayout = inflater.inflate(R.layout.newmyscorepager, null);
		this.addContent(contentLayout);
		// Skips the add when the FragmentManager already holds a fragment in that container, such
		// as after the activity is recreated, so the page never gets a second copy.
		if (this.getSupportFragmentManager().findFragmentById(R.id.content_fragment) == null) {
			RechargeFragment rg = new RechargeFragment();
			this.getSupportFragmentManager().beginTransaction().add(R.id.content_fragment, rg).commit();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.updateTitle("\u8bdd\u8d39\u5145\u503c", false);
		this.initContent();
	}
}
