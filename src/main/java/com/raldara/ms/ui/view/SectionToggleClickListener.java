/*
 * Header click handler that flips an ExpandableSectionLayout between expanded and collapsed by
 * passing the negated expanded flag to setExpanded.
 */
package com.raldara.ms.ui.view;

import android.view.View;

final class SectionToggleClickListener implements View.OnClickListener {
	
	final ExpandableSectionLayout owner;

	SectionToggleClickListener(ExpandableSectionLayout owner) {
        this.owner = owner;
    }
    
	@Override
	public void onClick(View v) {
		owner.setExpanded(!owner.expanded);
		
	}
}
