package com.raldara.ms.ui.view;

import android.view.View;

final class ToggleClickListener implements View.OnClickListener {
	
	final ExpandableHeaderLayout owner;
	ToggleClickListener(ExpandableHeaderLayout ehl) {
		this.owner = ehl;
	}
    public void onClick(View v) {
        owner.setExpanded(!owner.expanded);
    }
}
