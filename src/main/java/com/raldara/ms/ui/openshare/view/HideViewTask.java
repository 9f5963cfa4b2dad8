/*
 * Runnable that hides the item's callSmsLayout with View.GONE, so it also takes no layout space.
 */
package com.raldara.ms.ui.openshare.view;

import android.view.View;

final class HideViewTask implements Runnable {
    final SelectContactListItem item;

    HideViewTask(SelectContactListItem listItem) {
        item = listItem;
    }

    @Override
    public void run() {
        item.callSmsLayout.setVisibility(View.GONE);
    }
}
