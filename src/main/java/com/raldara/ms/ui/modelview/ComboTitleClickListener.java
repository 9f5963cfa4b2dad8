/*
 * Handles a click on a combo group title: builds a ClickActionHandler from the title view's
 * context, passes the group's detail and label to onItemClick, then clears that detail's badge
 * count with the same handler.
 */
package com.raldara.ms.ui.modelview;

import android.view.View;

final class ComboTitleClickListener implements View.OnClickListener {
    final UIComboGroupTitleView titleView;
	final com.raldara.ms.ui.entity.new5.BusinessInfoEntity groupData;
    final String label;

	ComboTitleClickListener(UIComboGroupTitleView titleView, com.raldara.ms.ui.entity.new5.BusinessInfoEntity groupData, String label) {
		this.titleView = titleView;
		this.groupData = groupData;
		this.label = label;
	}

	@Override
	public void onClick(View view) {
		com.raldara.ms.ui.entity.new5.ClickActionHandler handler = new com.raldara.ms.ui.entity.new5.ClickActionHandler(titleView.context);
		handler.onItemClick(groupData.detail, label);
		handler.clearBadgeCount(groupData.detail, label);
	}
}
