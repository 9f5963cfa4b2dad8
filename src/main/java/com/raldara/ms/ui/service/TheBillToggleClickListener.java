/*
 * Toggles the bill detail section on each click. isFirstLoad serves as the open or closed flag and
 * is flipped at the end.
 */
package com.raldara.ms.ui.service;

import android.view.View;

import com.raldara.ms.ui.R;

final class TheBillToggleClickListener implements View.OnClickListener {
    final MyTheBillActivity activity;

    TheBillToggleClickListener(MyTheBillActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // When the flag is true, the list and divider are hidden while billDetailView stays
        // visible. Otherwise the list, divider and detail view are shown only if billItems is
        // non-empty.
        if (this.activity.isFirstLoad) {
            this.activity.billLayout.setVisibility(View.GONE);
            this.activity.billShowImage.setBackgroundResource(R.drawable.mybill_close);
            this.activity.divider.setVisibility(View.GONE);
            this.activity.billDetailView.setVisibility(View.VISIBLE);
        } else {
            this.activity.billShowImage.setBackgroundResource(R.drawable.mybill_show);
            try {
                if (this.activity.billItems.size() != 0) {
                    this.activity.billDetailView.setVisibility(View.VISIBLE);
                    this.activity.billLayout.setVisibility(View.VISIBLE);
                    this.activity.divider.setVisibility(View.VISIBLE);
                } else {
                    this.activity.billDetailView.setVisibility(View.GONE);
                    this.activity.billLayout.setVisibility(View.GONE);
                    this.activity.divider.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Screen fitting runs after every toggle, before the flag flips.
        this.activity.adjustLayoutForScreen();
        this.activity.isFirstLoad = !this.activity.isFirstLoad;
    }
}
