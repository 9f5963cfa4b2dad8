/*
 * Drives an SMS verification-code screen whose title depends on the launching "flag" extra.
 * onCreate registers an AutoControlSMS receiver fed by smsHandler, builds and scales the views,
 * attaches click and focus listeners, and creates the countdown handler and the two DataListeners
 * that receive request results. requestVerificationCode and submitRegister send the typed phone
 * number, and for validation the typed code, through GetRandomRequest and RandomValidateService.
 * CountdownThread shares countdownSeconds and stopped with the activity and reports through
 * countdownHandler, and onDestroy stops it and unregisters the receiver.
 */
package com.raldara.ms.ui.login;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.R;
import com.raldara.ms.ui.request.HttpService.DataListener;
import com.raldara.ms.ui.request.GetRandomRequest;
import com.raldara.ms.ui.request.RandomValidateService;
import com.raldara.ms.ui.ScreenDimens;
import com.raldara.ms.ui.baseactivity.BjBaseActivity;
import com.raldara.ms.ui.view.DialogUtil;

/**
 * 验证码
 */
public class RegisterActivity extends BjBaseActivity {
    private static final String TAG = RegisterActivity.class
            .getSimpleName();
    private TextView headText;
    EditText phoneEdit, verificationCodeEdit;
    Button getCodeButton;
    TextView timeText;
    private TextView nextButton;
    ImageView icon2, icon3;
    private DataListener randomCodeListener, validateListener;
    private AutoControlSMS smsReceiver = null;
    private Handler countdownHandler = null;
    int countdownSeconds = 60;
    private boolean countdownRunning = false;
    CountdownThread countdownThread = null;
    private boolean stopped = false;
    com.raldara.ms.ui.entity.IdName randomCodeEntity = new com.raldara.ms.ui.entity.IdName();
    com.raldara.ms.ui.entity.CodeMessage loginMessage = new com.raldara.ms.ui.entity.CodeMessage();
    String title = "";
    /**
     * Background ticker: with countdownSeconds starting at 60, each pass sleeps one second, posts
     * message 0, then decrements, so message 0 is posted 61 times as the counter falls from 60 to
     * -1 before the loop exits.
     */
    class CountdownThread extends Thread {
        @Override
        public void run() {
            super.run();
            countdownSeconds = 60;
            // Clearing stopped here overwrites a stop requested before run began; only a later
            // stop or an interrupt ends the loop early.
            stopped = false;
            try {
                for (;;) {
                    if (stopped) {
                        break;
                    }
                    Thread.sleep(1000);
                    countdownHandler.sendEmptyMessage(0);
                    countdownSeconds--;
                    if (countdownSeconds < 0) break;
                }
            } catch (InterruptedException e) {
            }
            // Message 1 follows a normal finish, a stop or an interrupt during the sleep.
            countdownHandler.sendEmptyMessage(1);
        }
    }
    /**
     * The view must already carry LayoutParams, as views inflated into a parent do; otherwise
     * getLayoutParams returns null and the assignment throws. Width and height are raw pixels or a
     * LayoutParams constant such as MATCH_PARENT.
     */
    public static final void setViewSize(View view, int width, int height) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        view.setLayoutParams(layoutParams);
    }
    /**
     * Single-button notice with the tip_tishi title and tip_confirm label; no cancel label or
     * callback is passed.
     */
    void showTipDialog(String message) {
        DialogUtil.showDialog(this,
                this.getResources().getString(R.string.tip_tishi),
                message,
                this.getResources().getString(R.string.tip_confirm),
                new RegisterPlaceholderClickListener(this), null, null);
    }
    /**
     * Attaches the send-code and next-step click listeners; it must run after initViews, which
     * assigns getCodeButton and nextButton.
     */
    private void getStatusBarHeight() {
        getCodeButton.setOnClickListener(new RegisterSendCodeListener(this));
        nextButton.setOnClickListener(new RegisterNextListener(this));
    }
    /**
     * Created during construction, so it exists before onCreate hands it to the SMS receiver.
     */
    Handler smsHandler = new RegisterMessageHandler(
            this);
    /**
     * Re-creates the result entity if it has been cleared, then asks for a code for the phone text
     * exactly as typed; the outcome goes to randomCodeListener, which onCreate assigns.
     */
    final void requestVerificationCode() {
        if (randomCodeEntity == null)
            randomCodeEntity = new com.raldara.ms.ui.entity.IdName();
        GetRandomRequest rr = new GetRandomRequest(this,
                randomCodeEntity, randomCodeListener);
        rr.requestRandomCode(phoneEdit.getText().toString());
    }
    final void submitRegister() {
        // The loading dialog opens before the request; the validation result fills loginMessage
        // and is reported to validateListener.
        DialogUtil.showLoadingDialog(this, null, null);
        if (loginMessage == null) {
            loginMessage = new com.raldara.ms.ui.entity.CodeMessage();
        }
        RandomValidateService rvs = new RandomValidateService(
                this, loginMessage, validateListener);
        rvs.requestValidate(phoneEdit.getText().toString(),
                verificationCodeEdit.getText().toString());
    }
    private void initViews() {
        LinearLayout bodyLayout = (LinearLayout) this
                .findViewById(R.id.linearLayout);
        // Padding of five times dimen10 on all four sides keeps the margins proportional to the
        // screen.
        bodyLayout.setPadding(
                ScreenDimens.dimen10 * 5,
                ScreenDimens.dimen10 * 5,
                ScreenDimens.dimen10 * 5,
                ScreenDimens.dimen10 * 5);
        headText = (TextView) this
                .findViewById(R.id.text_head);
        phoneEdit = (EditText) this
                .findViewById(R.id.et_phone_number);
        phoneEdit.setInputType(InputType.TYPE_CLASS_PHONE);
        phoneEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                ScreenDimens.dimen26);
        verificationCodeEdit = (EditText) this
                .findViewById(R.id.et_verificationcode);
        verificationCodeEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                ScreenDimens.dimen26);
        getCodeButton = (Button) this
                .findViewById(R.id.img_getVerificationcode);
        setViewSize(getCodeButton, ScreenDimens.scaleTable[162],
                ScreenDimens.scaleTable[63]);
        timeText = (TextView) this.findViewById(R.id.tv_time);
        nextButton = (TextView) this
                .findViewById(R.id.register_next);
        nextButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                ScreenDimens.dimen42);
        setViewSize(nextButton, ViewGroup.LayoutParams.MATCH_PARENT,
                ScreenDimens.scaleTable[87]);
        icon2 = (ImageView) this.findViewById(R.id.imageView2);
        setViewSize(icon2, ViewGroup.LayoutParams.MATCH_PARENT,
                ScreenDimens.scaleTable[87]);
        icon3 = (ImageView) this.findViewById(R.id.imageView3);
        setViewSize(icon3, ViewGroup.LayoutParams.MATCH_PARENT,
                ScreenDimens.scaleTable[87]);
        phoneEdit.setOnFocusChangeListener(new RegisterFocusListener(
                this));
        verificationCodeEdit
                .setOnFocusChangeListener(new RegisterCodeFocusListener(this));
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = this.getIntent();
        // A missing extra yields -1; flag 1 selects title_login, 2 selects tip_register, and any
        // other value keeps the empty title.
        int flag = intent.getIntExtra("flag", -1);
        if (flag == 1) {
            title = this.getResources().getString(
                    R.string.title_login);
        } else if (flag == 2) {
            title = this.getResources().getString(
                    R.string.tip_register);
        }
        setTitle(title, false);
        LayoutInflater inflater = this.getLayoutInflater();
        addContentView(inflater.inflate(
                R.layout.register_verification, null));
        // The static reference lets RegisterCompleteActivity finish this screen once the flow
        // completes.
        BjApplication.registerActivity = this;
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.provider.Telephony.SMS_RECEIVED");
        smsReceiver = new AutoControlSMS(smsHandler,
                "10650000", false);
        // Registered here and released in onDestroy.
        this.registerReceiver(smsReceiver, filter);
        initViews();
        // Must follow initViews, because it sets listeners on views that initViews just looked up.
        getStatusBarHeight();
        // Created before any countdown can post to it; CountdownThread reads this field on every
        // tick.
        countdownHandler = new RegisterCountdownHandler(
                this);
        randomCodeListener = new RegisterLoadListener(this);
        validateListener = new RegisterCheckListener(this);
    }
    @Override
    protected void onDestroy() {
        try {
            // Setting stopped ends the loop at its next check, and interrupt cuts the current
            // one-second sleep short; the catch lets super.onDestroy still run when
            // unregisterReceiver throws, for instance for a receiver that is not registered.
            stopped = true;
            if (countdownThread != null) {
                countdownThread.interrupt();
            }
            this.unregisterReceiver(smsReceiver);
        } catch (Exception e) {
        }
        super.onDestroy();
    }
}
