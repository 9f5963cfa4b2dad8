/*
 * Handles the confirm click on the mood phrase screen of FetionUnsubscribeActivity. It reports
 * code515312, then rejects an empty field with a toast; otherwise it hides the keyboard, stores
 * the text in host.pendingMessage and opens a confirm dialog whose two buttons get listeners built
 * from this instance.
 */
package com.raldara.ms.ui.business;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.entity.ProductCodes;
import com.raldara.ms.ui.view.DialogUtil;

final class ConfirmSignatureListener implements View.OnClickListener {

    final FetionUnsubscribeActivity host;
    ConfirmSignatureListener(FetionUnsubscribeActivity host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        BjApplication.sendMessageAlt(ProductCodes.code515312);

        // Only a length of zero is rejected, so text made of spaces alone still goes on to the
        // dialog.
        if (host.moodEdit.getText().length() == 0) {
            Toast.makeText(host, "请输入心情短语内容", Toast.LENGTH_LONG).show();
        } else {
            InputMethodManager imm = (InputMethodManager) host.getSystemService(Context.INPUT_METHOD_SERVICE);
            // hideSoftInputFromWindow needs the focused view's window token, and getCurrentFocus
            // returns null when nothing has focus, so both checks come first.
            if (imm.isActive() && host.getCurrentFocus() != null) {
                imm.hideSoftInputFromWindow(host.getCurrentFocus().getWindowToken(), 0);
            }
            String info = "您即将要设置的心情短语内容为：" + host.moodEdit.getText().toString();
            host.pendingMessage = host.moodEdit.getText().toString();
            DialogUtil.show(host, "提示", info, "确定", new FetionSearchClickListener(this), "取消",
                    new FetionClearClickListener(this));
        }
    }

}
