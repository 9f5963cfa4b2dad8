/*
 * Makes a tapped OptionListDialog row the only selected one, redraws the list and passes the tap
 * on to the dialog's item click listener.
 */
package com.raldara.ms.ui.view;

import android.view.View;
import android.widget.AdapterView;

final class DialogListItemClickListener implements AdapterView.OnItemClickListener {
    final OptionListDialog dialog;

    DialogListItemClickListener(OptionListDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        SelectableItem item = (SelectableItem) dialog.items.get(position);
        // Clearing every row first leaves exactly one row selected.
        for (int i = 0; i < dialog.adapter.getCount(); i++) {
            dialog.adapter.setSelected(i, false);
        }
        dialog.adapter.setSelected(position, true);
        // Without this the list would not redraw the new selection.
        dialog.adapter.notifyDataSetChanged();
        dialog.itemClickListener.onItemClick(parent, view, position, id);
    }

}
