/*
 * Click handler that reports ProductCodes.code40702 and opens CaptureActivity for a result on
 * behalf of a RechargeFragment.
 */
package com.raldara.ms.ui.service;

import android.content.Intent;
import android.view.View;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.camera.CaptureActivity;
import com.raldara.ms.ui.entity.ProductCodes;

final class CaptureClickListener implements View.OnClickListener {
	final RechargeFragment fragment;

	CaptureClickListener(RechargeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		BjApplication.sendMessageAlt(ProductCodes.code40702);
		Intent scanIntent = new Intent(fragment.getActivity(), CaptureActivity.class);
		// Started through the fragment, so the result for request code 666 comes back to the
		// fragment's onActivityResult.
		fragment.startActivityForResult(scanIntent, 666);
	}
}
