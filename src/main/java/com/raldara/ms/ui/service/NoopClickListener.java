/*
 * Click handler that does nothing. Each constructor sets one owner field and leaves the other
 * null.
 */
package com.raldara.ms.ui.service;

import android.view.View;

final class NoopClickListener implements View.OnClickListener {
	final MyMobileFragment holder;
	final MyTheBillActivity activity;

	NoopClickListener(MyMobileFragment holder) {
		this.holder=holder;
		this.activity=null;
	}

	NoopClickListener(MyTheBillActivity activity) {
		this.holder=null;
		this.activity=activity;
	}

	@Override
	public void onClick(View v) {
		//点击后不做任何事情
	}
}
