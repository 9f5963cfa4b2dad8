package com.raldara.ms.ui.business;

import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.raldara.ms.ui.view.DialogUtil;

/**
 * "查询": looks up where the typed number belongs; an empty input is refused.
 */
final class PhoneNumSearchClickListener implements View.OnClickListener {
    final PhoneNumBelongActivity activity;

    PhoneNumSearchClickListener(PhoneNumBelongActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String number = activity.phoneInput.getText().toString().trim();
        if (TextUtils.isEmpty(number)) {
            Toast.makeText(activity, "请输入手机号码", Toast.LENGTH_SHORT).show();
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(activity.phoneInput.getWindowToken(), 0);
        DialogUtil.showProgress(activity, new EmptyPhoneNumClickListener(activity), null);
        activity.queryTask.query(number);
    }
}
