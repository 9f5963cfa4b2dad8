/*
 * Confirms a recharge for the fragment reached through RechargeClickListener. It checks the typed
 * number, opens an SMS composer to 10086 with the body "DXCZ" + password input + "#" + number, and
 * reports ProductCodes.code20707.
 */
package com.raldara.ms.ui.service;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.entity.ProductCodes;
import com.raldara.ms.ui.view.DialogUtil;

final class RechargeConfirmListener implements View.OnClickListener {

    final RechargeClickListener clickListener;

    RechargeConfirmListener(RechargeClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onClick(View view) {
        String number = clickListener.fragment.numberInput.getText().toString();
        // Only input of 11 or 13 characters gets past here; any other length shows the
        // "请输入正确的电话号码" dialog. Input of 11 characters is used as typed, without checking its
        // characters.
        if (number.length() == 11 || number.length() == 13) {
            // a 13-character number must be grouped as "xxx xxxx xxxx"
            if (number.length() == 13) {
                // The spaces must sit at indexes 3 and 8, so "123 4567 8901" becomes
                // "12345678901". Any other 13-character input shows the error dialog and returns.
                if (number.charAt(3) == ' ' && number.charAt(8) == ' ') {
                    number = number.replace(" ", "");
                } else {
                    DialogUtil.showCustomDialog(
                            clickListener.fragment.getActivity(),
                            "提示", "请输入正确的电话号码", "确定",
                            null, null, null);
                    return;
                }
            }
            Uri uri = Uri.parse("smsto:10086");
            Intent it = new Intent(Intent.ACTION_SENDTO, uri);
            // The password text goes into the body unchanged, between "DXCZ" and "#".
            it.putExtra("sms_body", "DXCZ" + clickListener.fragment.passwordInput.getText() + "#"
                    + number);
            clickListener.fragment.startActivity(it);


            // Reported only after the SMS intent has been started, so rejected numbers never send
            // the code.
            BjApplication.sendMessageAlt(ProductCodes.code20707);

        }else{
            DialogUtil.showCustomDialog(
                    clickListener.fragment.getActivity(),
                    "提示", "请输入正确的电话号码", "确定",
                    null, null, null);
        }
    }
}
