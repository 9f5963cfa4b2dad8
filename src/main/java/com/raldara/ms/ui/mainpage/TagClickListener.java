/*
 * Reads the integer tag from the clicked view and passes it to showNextDialog.
 */
package com.raldara.ms.ui.mainpage;

import android.view.View;

import com.raldara.ms.ui.util.FileLogger;

final class TagClickListener implements View.OnClickListener {

    final StartupDialogManager owner;

    TagClickListener(StartupDialogManager owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        FileLogger.debug("tag", "tag is =" + v.getTag());
        // A null or non-Integer tag throws here.
        int msgCode = (Integer) v.getTag();

        owner.showNextDialog(msgCode);
    }
}
