/*
 * Handles the retrieval screen's next button. Repeat clicks that CommonUtils.isRapidClick flags
 * are dropped. When finished is set it opens the next screen directly; otherwise it checks the
 * form in order (phone empty, code empty, code length not 6) and shows the first failing alert.
 * Only a six-character code reaches submitReset.
 */
package com.raldara.ms.ui.login;

import android.content.Intent;
import android.view.View;

import com.raldara.ms.ui.R;
import com.raldara.ms.ui.util.CommonUtils;
import com.raldara.ms.ui.view.DialogUtil;

final class WebRetrievePasswordNextListener implements View.OnClickListener {
    final WebRetrievePasswordActivity activity;

    WebRetrievePasswordNextListener(WebRetrievePasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (!CommonUtils.isRapidClick()) {
            // This path skips every input check and sends no extras, unlike the handler's success
            // path, which passes msisdn, validatecode and flag.
            if (activity.finished) {
                Intent intent = new Intent(activity, WebNextRetrievePasswordActivity.class);
                activity.startActivity(intent);
            } else if (activity.phoneEdit.getText().length() == 0) // 没输入
            {
                DialogUtil.showAlertDialog(activity, activity.getResources().getString(R.string.tip_tishi), "您未输入手机号码",
                        activity.getResources().getString(R.string.tip_confirm), new NextEmptyPhoneClickListener(this), null,
                        null);

            } else if (activity.randomPwdEdit.getText().length() == 0) {
                DialogUtil.showAlertDialog(activity, activity.getResources().getString(R.string.tip_tishi), "您还未输入短信验证码",
                        activity.getResources().getString(R.string.tip_confirm), new NextEmptyCodeClickListener(this),
                        null, null);
            } else if (activity.randomPwdEdit.getText().length() != 6) {
                // The code length must be exactly 6; for example, 5 or 7 characters both end here.
                DialogUtil.showAlertDialog(activity, activity.getResources().getString(R.string.tip_tishi),
                        "您输入的短信验证码有误，请输入正确的六位动态验证码",
                        activity.getResources().getString(R.string.tip_confirm), new NextBadCodeClickListener(this),
                        null, null);
            } else {
                // The phone is checked only for emptiness here, so a 10-digit number with a
                // 6-digit code still submits.
                activity.submitReset();
            }
        }
    }
}
