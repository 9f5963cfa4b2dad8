/*
 * Handles family view load results. An error (-1) shows the chart. Success (1) refreshes the view
 * only when cardInfo exists with status 0, and otherwise shows the chart too. Exceptions are
 * printed, not rethrown.
 */
package com.raldara.ms.ui.modelview;

import android.os.Handler;
import android.os.Message;

final class FamilyHandler extends Handler {
    final UIAndFamilyView familyView;

    FamilyHandler(UIAndFamilyView familyView){
        this.familyView = familyView;
    }

    @Override
    public void handleMessage(Message msg) {
        try {
            switch (msg.what) {

                case -1:
                    this.familyView.showChart();
                    break;

                case 1:
                    if (familyView.cardInfo != null
                            && familyView.cardInfo.status == 0) {
                        this.familyView.refreshView();
                    } else {
                        this.familyView.showChart();
                    }

                    break;
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

}
