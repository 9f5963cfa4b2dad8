/*
 * Opens a delete-confirmation dialog with a custom layout and gives its confirm and cancel text
 * buttons the same green background style. It passes itself to each button's listener, and the
 * cancel listener also receives the dialog.
 */
package com.raldara.ms.ui.business;

import android.app.AlertDialog;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.raldara.ms.ui.R;
import com.raldara.ms.ui.ScreenDimens;

/**
 * 副号 - 弹出删除确认对话框
 */
final class AuxiliaryNumberDeleteDialogListener implements View.OnClickListener {
    final AuxiliaryNumberAdapter parent;

    AuxiliaryNumberDeleteDialogListener(AuxiliaryNumberAdapter parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        AlertDialog dialog = new AlertDialog.Builder(parent.context).create();
        // The dialog is shown first because AlertDialog builds its own layout on show, so the
        // custom layout set afterwards replaces that layout.
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_auxi_num_delete);
        TextView okBtn = (TextView) window.findViewById(R.id.textView_ok);
        int color = parent.context.getResources().getColor(R.color.dialog_bk_green);
        ScreenDimens.setBackgroundStyle(okBtn, color, true, false);
        okBtn.setOnClickListener(new BusinessItemClickListener(this));
        TextView cancelBtn = (TextView) window.findViewById(R.id.textView_cancel);
        ScreenDimens.setBackgroundStyle(cancelBtn, color, true, false);
        cancelBtn.setOnClickListener(new DialogCancelClickListener(this, dialog));
    }
}
