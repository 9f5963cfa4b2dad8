/*
 * Handles a tap on a ChoiceDialog item: closes the dialog, then reports the item's index and text
 * to the callback when one is set.
 */
package com.raldara.ms.ui.view;

import android.view.View;

final class DialogItemClickListener implements View.OnClickListener {
    final ChoiceDialog dialog;

    DialogItemClickListener(ChoiceDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.cancel();

        if (dialog.callback != null) {
            // The row's tag must hold its Integer index into items.
            int index = (int) v.getTag();
            dialog.callback.onItemChosen(index, (String) dialog.items.get(index));
        }
    }
}
