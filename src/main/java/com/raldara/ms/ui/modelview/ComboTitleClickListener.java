package com.raldara.ms.ui.modelview;

import android.view.View;

/**
 * Clicking a combo group title opens the group detail and clears its badge, both tracked under the
 * given label.
 */
final class ComboTitleClickListener implements View.OnClickListener {
    final UIComboGroupTitleView titleView;
	final com.raldara.ms.ui.entity.new5.BusinessInfoEntity groupData;
    final String label;

	ComboTitleClickListener(UIComboGroupTitleView combogrouptitleview, com.raldara.ms.ui.entity.new5.BusinessInfoEntity groupfrontfront, String s) {
		this.titleView = combogrouptitleview;
		this.groupData = groupfrontfront;
		this.label = s;
	}

	@Override
	public void onClick(View view) {
		com.raldara.ms.ui.entity.new5.ClickActionHandler itemrecordtool = new com.raldara.ms.ui.entity.new5.ClickActionHandler(titleView.context);
		// Clearing the badge comes after the click action, for the same detail and label.
		itemrecordtool.onItemClick(groupData.detail, label);
		itemrecordtool.clearBadgeCount(groupData.detail, label);
	}
}
