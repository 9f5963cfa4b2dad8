/*
 * Toggles the owning header layout between expanded and collapsed each time the attached view is
 * clicked.
 */
package com.raldara.ms.ui.view;

import android.view.View;

final class HeaderToggleClickListener implements View.OnClickListener {
	
	final ExpandableHeaderLayout owner;
	HeaderToggleClickListener(ExpandableHeaderLayout ehl) {
		this.owner = ehl;
	}
    public void onClick(View v) {
        owner.setExpanded(!owner.expanded);
    }
}
