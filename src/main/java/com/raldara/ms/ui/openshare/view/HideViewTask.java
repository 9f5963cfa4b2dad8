package com.raldara.ms.ui.openshare.view;

final class HideViewTask implements Runnable {
    final SelectContactListItem item;

    HideViewTask(SelectContactListItem listItem) {
        item = listItem;
    }

    @Override
    public void run() {
        // 8 is View.GONE.
        item.callSmsLayout.setVisibility(8);
    }
}
