/*
 * Shows a progress dialog and asks the host's queryClient to request the stop reason for
 * BjApplication.userInfo.misdn.
 */
package com.raldara.ms.ui.business;

import android.view.View;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.view.DialogUtil;

final class ShutQueryConfirmListener implements View.OnClickListener {

    final ShutQueryActivity host;
    ShutQueryConfirmListener(ShutQueryActivity host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        DialogUtil.show(host, null, null);

        host.queryClient.requestStopReason(BjApplication.userInfo.misdn);
    }
}
