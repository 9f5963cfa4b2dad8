/*
 * Changes a RelativeLayout's background between green and gray edit-box drawables as the watched
 * view gains or loses focus.
 */
package com.raldara.ms.ui.service;

import android.view.View;
import android.widget.RelativeLayout;

import com.raldara.ms.ui.R;

final class FocusBackgroundListener implements View.OnFocusChangeListener {
final MyBroadProgActivity activity;
/**
 * The background is set on this layout, not on the focused view, so a field's wrapper can be
 * highlighted.
 */
final RelativeLayout layout;

FocusBackgroundListener(MyBroadProgActivity activity, RelativeLayout layout) {
        this.activity = activity;
        this.layout = layout;
        }

public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
        layout.setBackgroundResource(R.drawable.setup_modify_edt_bk_green);
        return;
        } else {
        layout.setBackgroundResource(R.drawable.setup_modify_edt_bk_gray);
        return;
        }
        }
}
