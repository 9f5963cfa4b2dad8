/*
 * Flips CurrentBillFragment.expanded on each click and then calls refreshViews(), so the redraw
 * sees the new value.
 */
package com.raldara.ms.ui.service;

import android.view.View;

final class CurrentBillToggleClickListener implements View.OnClickListener {

    final CurrentBillFragment fragment;

    CurrentBillToggleClickListener(CurrentBillFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
    	 fragment.expanded = !fragment.expanded;
         fragment.refreshViews();
    }

}
