/*
 * List-item handler that logs the clicked position, the item's checked flag and its text, then
 * stores that text as the activity's queryDate for the query button to use.
 */
package com.raldara.ms.ui.business;

import android.view.View;
import android.widget.AdapterView;

import com.raldara.ms.ui.util.FileLogger;
import com.raldara.ms.ui.view.SelectableItem;
import com.raldara.ms.ui.view.SelectableListAdapter;

/**
 * Takes the text of the clicked item as the query date.
 */
final class GeneralBizItemClickListener implements AdapterView.OnItemClickListener {
	final GeneralBizUnsubscribeActivity activity;

	GeneralBizItemClickListener(GeneralBizUnsubscribeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		FileLogger.info(activity.pageSimpleName, "arg2:" + position);
		// The parent's adapter must be a SelectableListAdapter holding SelectableItem entries, or
		// these casts throw ClassCastException.
		SelectableListAdapter adapter = (SelectableListAdapter) parent
				.getAdapter();
		SelectableItem item = (SelectableItem) adapter.getItem(position);
		boolean isSelected = item.checked;
		FileLogger.info(activity.pageSimpleName, "isSelected:" + isSelected);
		CharSequence info = item.text;
		FileLogger.info(activity.pageSimpleName, "info:" + info);
		// The checked flag is only logged, so the text is taken as the date whether or not the
		// item is selected.
		activity.queryDate = item.text;

	}

}
