/*
 * Calls finish() on the held FlowQueryTypeFragment when the bound view is clicked.
 */
package com.raldara.ms.ui.flow;

import android.view.View;

final class QueryTypeCloseListener implements View.OnClickListener {
	final FlowQueryTypeFragment fragment;
	QueryTypeCloseListener(FlowQueryTypeFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		fragment.finish();
	}
}
