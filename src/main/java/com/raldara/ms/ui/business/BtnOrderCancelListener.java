/*
 * Click handler tied to a BtnOrderClickListener owner; its onClick is empty, so a tap on its view
 * has no effect.
 */
package com.raldara.ms.ui.business;

import android.view.View;

final class BtnOrderCancelListener implements View.OnClickListener {
        final BtnOrderClickListener owner;

        BtnOrderCancelListener(BtnOrderClickListener owner) {
            this.owner = owner;
        }

        @Override
        public void onClick(View view) {
        }
    }
