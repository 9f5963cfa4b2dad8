/*
 * Handles the query-type load result on the main thread. Both outcomes close the progress dialog,
 * attach the fragment's pagerAdapter to its viewPager and refresh it; success shows a dialog only
 * when the shared plan has no items, while failure always shows one.
 */
package com.raldara.ms.ui.flow;

import android.os.Handler;
import android.os.Message;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.util.FileLogger;
import com.raldara.ms.ui.view.DialogUtil;

final class FlowQueryTypeHandler extends Handler {
	final FlowQueryTypeFragment fragment;
	
	FlowQueryTypeHandler(FlowQueryTypeFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void handleMessage(Message msg) {
		// Codes other than 0 and -1 are ignored, leaving the progress dialog up.
		switch (msg.what) {
		case 0:
			FileLogger.info("FlowQueryTypeFragment", "Succsess");
			DialogUtil.dismiss();
			fragment.viewPager.setAdapter(fragment.pagerAdapter);
			fragment.pagerAdapter.notifyDataSetChanged();
			if (BjApplication.dataPlan.planItems.size() == 0)
				fragment.showDialog(BjApplication.orDefaultMsg(BjApplication.dataPlan.remark));
			break;
		// Failure ignores arg1 and obj and shows the plan's remark, or the default message.
		case -1:
			DialogUtil.dismiss();
			fragment.viewPager.setAdapter(fragment.pagerAdapter);
			fragment.pagerAdapter.notifyDataSetChanged();
			fragment.showDialog(BjApplication.orDefaultMsg(BjApplication.dataPlan.remark));
			break;
		}
	}
}
