/*
 * Finishes the held FlowQueryTypeFragment on click, exactly as QueryTypeCloseListener does.
 */
package com.raldara.ms.ui.flow;

import android.view.View;

final class QueryTypeFinishListener implements View.OnClickListener {
	final FlowQueryTypeFragment fragment;
	QueryTypeFinishListener(FlowQueryTypeFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		fragment.finish();
	}
}
