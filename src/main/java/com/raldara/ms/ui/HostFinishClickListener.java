/*
 * On each click, broadcasts the "com.raldara.ms.ui.FINISH" action through the IdentifyThread's
 * context, so any receiver registered for that action can react.
 */
package com.raldara.ms.ui;

import android.content.Intent;
import android.view.View;

final class HostFinishClickListener implements View.OnClickListener {
    final IdentifyThread host;

    HostFinishClickListener(IdentifyThread host) {
        this.host = host;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent("com.raldara.ms.ui.FINISH");
        host.context.sendBroadcast(intent);
    }
}
