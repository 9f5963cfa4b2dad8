package com.raldara.ms.ui.view;

import android.view.View;

final class ToggleClickListener2 implements View.OnClickListener {
	
	final ExpandableSectionLayout owner;

	ToggleClickListener2(ExpandableSectionLayout owner) {
        this.owner = owner;
    }
    
	@Override
	public void onClick(View v) {
		// Reads the package-private flag directly to toggle the state.
		owner.setExpanded(!owner.expanded);
		
	}
}
