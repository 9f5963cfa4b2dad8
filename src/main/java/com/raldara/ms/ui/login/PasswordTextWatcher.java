/*
 * Rates a password as it is typed in WebNextRetrievePasswordActivity and updates the activity's
 * strength text, image, input icon and confirm-field focus. onTextChanged stores the text in
 * hintText and gates the confirm field on a length of 8. It then tries these checks in order: too
 * short, contains the msisdn, one character class, two classes, all three, and otherwise illegal.
 * The first match wins.
 */
package com.raldara.ms.ui.login;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;

import com.raldara.ms.ui.R;
import com.raldara.ms.ui.util.FileLogger;

/**
 * 对输入框里文本变化的监听器
 */
final class PasswordTextWatcher implements android.text.TextWatcher {
    final WebNextRetrievePasswordActivity activity;
    final ImageView inputIcon;

    PasswordTextWatcher(WebNextRetrievePasswordActivity activity, ImageView inputIcon) {
        this.activity = activity;
        this.inputIcon = inputIcon;
    }

    public void beforeTextChanged(CharSequence text, int start, int deletepwdStrengthText, int addpwdStrengthText) {
    }

    public void onTextChanged(CharSequence text, int start, int deletepwdStrengthText, int addpwdStrengthText) {
        activity.hintText = text;
        String tempText;
        if (activity.hintText.length() < 8) {
            inputIcon.setImageResource(R.drawable.input_unable);
        } else {
            activity.passwordVerifyEdit.setFocusable(true);
            activity.passwordVerifyEdit.setFocusableInTouchMode(true);
            inputIcon.setImageResource(R.drawable.input_normal);
        }

        // The confirm field loses focusability at any length under 8, including empty. The
        // strength panel hides only when the text is empty.
        if (text.length() == 0) {
            activity.pwdStrengthLayout.setVisibility(View.GONE);
            activity.passwordVerifyEdit.setFocusable(false);
        } else if (text.length() < 8) {
            activity.passwordVerifyEdit.setFocusable(false);
            activity.pwdStrengthLayout.setVisibility(View.VISIBLE);
        } else {
            activity.pwdStrengthLayout.setVisibility(View.VISIBLE);
        }
        tempText = activity.hintText.toString();
        FileLogger.info("ET", "onTextChanged MISDN==" + activity.msisdn);

        // The msisdn and illegal-character branches hide the image, so it is made visible again on
        // the next keystroke before rating.
        if (activity.pwdStrengthImage.getVisibility() == View.GONE) {
            activity.pwdStrengthImage.setVisibility(View.VISIBLE);
        }

        // matches must cover the whole string, so this catches 0 to 7 digits, letters or
        // underscores. For example, "abc12" is too short, but "ab#" skips every later pattern and
        // ends as illegal.
        if (tempText.matches("^[0-9a-zA-Z_]{0,7}")) {
            //太短
            activity.pwdStrengthText.setText("太短");
            activity.pwdStrengthText.setTextColor(Color.parseColor("#ff0000"));
            activity.pwdStrengthImage.setImageResource(R.drawable.pwd_short);
        } else if (tempText.contains(activity.msisdn)) {
            //不能包含手机号
            activity.pwdStrengthText.setText("密码中的连续字符不能包含手机号");
            activity.pwdStrengthText.setTextColor(Color.parseColor("#000000"));
            activity.pwdStrengthImage.setVisibility(View.GONE);
        } else if (tempText.matches("^[0-9]{8,}$")
                || tempText.matches("^[a-zA-Z]{8,}$")
                || tempText.matches("^[_]{8,}")) {
            //很弱
            activity.pwdStrengthText.setText("很弱");
            // Reached only by 8 or more characters from a single class, all digits, all letters or
            // all underscores, e.g. "12345678".
            activity.pwdStrengthText.setTextColor(Color.parseColor("#ffcc00"));
            if (activity.pwdStrengthImage.getVisibility() == View.GONE) {
                activity.pwdStrengthImage.setVisibility(View.VISIBLE);
            }
            activity.pwdStrengthImage.setImageResource(R.drawable.pwd_weak);
        } else if (tempText.matches("^[0-9a-zA-Z]{8,}")
                || tempText.matches("^[0-9_]{8,}")
                || tempText.matches("^[a-zA-Z_]{8,}")) {
            //一般
            activity.pwdStrengthText.setText("一般");
            // Reached by 8 or more characters that mix exactly two of digits, letters and
            // underscore, because single-class text was taken earlier; e.g. "abcd1234".
            activity.pwdStrengthText.setTextColor(Color.parseColor("#4fc1e9"));
            activity.pwdStrengthImage.setImageResource(R.drawable.pwd_gurlar);
        } else if (tempText.matches("^[0-9a-zA-Z_]{8,}")) {
            //很强
            activity.pwdStrengthText.setText("很强");
            // Only 8 or more characters using all three classes get here, e.g. "ab_12345". Any
            // other character, such as a space, falls to the illegal branch.
            activity.pwdStrengthText.setTextColor(Color.parseColor("#8fc320"));
            activity.pwdStrengthImage.setImageResource(R.drawable.pwd_strong);
        } else {
            //含有非法字符
            activity.pwdStrengthText.setText("您输入的密码含有非法字符");
            activity.pwdStrengthText.setTextColor(Color.parseColor("#000000"));
            activity.pwdStrengthImage.setVisibility(View.GONE);
        }
    }

    public void afterTextChanged(Editable text) {
    }

}
