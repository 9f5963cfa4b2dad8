package com.raldara.ms.ui.view;

import android.content.Context;
import android.view.View;

/** The app's dialogs under the name the older screens use (see DialogUtil). */
public class AlertDialogs extends DialogUtil {

    /** The waiting dialog of a load that the user may retry. */
    public static void showRetryDialog(Context context, View.OnClickListener onCancelListener, String msg) {
        showProgress(context, onCancelListener, msg);
    }
}
