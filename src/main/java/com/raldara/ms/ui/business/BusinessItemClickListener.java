/*
 * Handles a tap on a list row whose tag holds its position: it looks up that row's FlowUsage in
 * owner.parent.list.items, then resets owner.parent.options to a fresh EmptyEntity.
 */
package com.raldara.ms.ui.business;

import android.view.View;

import com.raldara.ms.ui.entity.FlowUsage;
import com.raldara.ms.ui.entity.EmptyEntity;

final class BusinessItemClickListener implements
        View.OnClickListener {
    final AuxiliaryNumberDeleteDialogListener owner;
    
    BusinessItemClickListener(
            AuxiliaryNumberDeleteDialogListener owner) {
        this.owner = owner;
    }
    
    @Override
    public void onClick(View v) {
        // The tag must be a non-null Integer, or the cast or the unboxing throws.
        int position = (Integer)v.getTag();
        
        FlowUsage item = (FlowUsage)owner.parent.list.items.get(position);
        
        owner.parent.options = new EmptyEntity();
    }
}
