/*
 * Lets a user set the password that completes registration, and can then leave the whole flow for
 * the main screen. onCreate reads the title, code and misdn extras, copies misdn into the shared
 * BjApplication.loginEntity, records itself in BjApplication and calls initViews, which scales the
 * views and wires completeClickListener and resetListener. submitPassword sends the code and the
 * first password field through ResetPasswordService, with resetListener receiving the result.
 * getStatusBarHeight starts BjMainActivity and finishes the entry, registration and completion
 * screens still held in BjApplication.
 */
package com.raldara.ms.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.BjMainActivity;
import com.raldara.ms.ui.R;
import com.raldara.ms.ui.ScreenDimens;
import com.raldara.ms.ui.baseactivity.BjBaseActivity;
import com.raldara.ms.ui.entity.LoginEntity;
import com.raldara.ms.ui.request.HttpService.DataListener;
import com.raldara.ms.ui.request.ResetPasswordService;
import com.raldara.ms.ui.util.FileLogger;
import com.raldara.ms.ui.view.DialogUtil;

public class RegisterCompleteActivity extends BjBaseActivity {
    private static final String TAG = RegisterCompleteActivity.class
            .getSimpleName();

    private TextView headText;
    EditText pwdEdit, otherPwdEdit;
    private TextView completeButton;
    ImageView leftIcon, rightIcon;
    TextView pwdLabel, otherPwdLabel;
    com.raldara.ms.ui.entity.StatusText resetEntity;
    private String code;
    String misdn;
    LoginEntity loginEntity;
    private DataListener resetListener;
    LoginManager loginManager = null;
    /**
     * Replaces both dimensions with pixels or a LayoutParams constant; it throws if the view has
     * no LayoutParams yet.
     */
    public static final void setViewSize(View view, int width, int height) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        view.setLayoutParams(layoutParams);
    }
    /**
     * One-button tip dialog whose confirm callback is EmptyRegisterClickListener.
     */
    void showTipDialog(String message) {
        DialogUtil.showDialog(
                this,
                this.getResources().getString(
                        R.string.tip_tishi),
                message,
                this.getResources().getString(
                        R.string.tip_confirm),
                new EmptyRegisterClickListener(this), null, null);
    }
    /**
     * Two-button dialog under the reminder title; callers choose both labels and both callbacks,
     * such as the listener fields below.
     */
    final void showDialog(String message,
            String confirmButtonName,
            View.OnClickListener confirmCb,
            String cancelButtonName, View.OnClickListener cancelCb) {
        DialogUtil.showDialog(this,
                this.getResources().getString(R.string.reminder),
                message, confirmButtonName, confirmCb,
                cancelButtonName, cancelCb);
    }
    String successMessage = "注册成功!您以后可凭借此新密码登录手机营业厅或者示例通信官网啦！请妥善保管您的新密码，切勿泄露喔~";
    String failureMessage = "我们很抱歉的通知您，由于系统原因，无法成功设置您的密码，请点击下方重试按钮或稍后重新尝试操作";
    Handler pwdHandler = new RegisterHandler(this);
    final void getStatusBarHeight() {
        // The flags are set and the main activity started before any screen is finished. Each
        // static reference is finished and nulled only when non-null, so a second call only starts
        // BjMainActivity again. After onCreate, registerCompleteActivity is this activity, so the
        // call also closes the current screen.
        BjApplication.setAllFlags(true);
        Intent myintent = new Intent(
                RegisterCompleteActivity.this,
                BjMainActivity.class);
        this.startActivity(myintent);
        if (BjApplication.entryActivity != null) {
            BjApplication.entryActivity.finish();
            BjApplication.entryActivity = null;
        }
        if (BjApplication.registerActivity != null) {
            BjApplication.registerActivity.finish();
            BjApplication.registerActivity = null;
        }
        if (BjApplication.registerCompleteActivity != null) {
            BjApplication.registerCompleteActivity.finish();
            BjApplication.registerCompleteActivity = null;
        }
    }
    /**
     * Built during construction with this activity as argument, so they exist before initViews
     * attaches completeClickListener.
     */
    private View.OnClickListener completeClickListener = new RegisterSubmitClickListener(
            this);
    View.OnClickListener backClickListener = new RegisterAutoLoginClickListener(
            this);
    View.OnClickListener cancelClickListener = new RegisterMainClickListener(
            this);
    View.OnClickListener retryClickListener = new RegisterRetryClickListener(
            this);
    final void submitPassword() {
        DialogUtil.showLoadingDialog(this, null, null);
        if (resetEntity == null) {
            resetEntity = new com.raldara.ms.ui.entity.StatusText();
        }
        // The code extra from the launching intent travels in message5 and the text of pwdEdit in
        // detail; otherPwdEdit is not read here, and an absent code extra sends null.
        resetEntity.message5 = code;
        resetEntity.detail = pwdEdit.getText().toString();
        // The global flag is raised before the request goes out.
        BjApplication.settingPassword = true;
        ResetPasswordService rps = new ResetPasswordService(
                this, resetEntity, resetListener);
        rps.submitReset();
    }
    private void initViews() {
        LinearLayout bodyLayout = (LinearLayout) this
                .findViewById(R.id.linearLayout);
        bodyLayout.setPadding(
                ScreenDimens.dimen10 * 5,
                ScreenDimens.dimen10 * 5,
                ScreenDimens.dimen10 * 5,
                ScreenDimens.dimen10 * 5);
        headText = (TextView) this
                .findViewById(R.id.text_head);
        pwdEdit = (EditText) this.findViewById(R.id.et_pwd);
        pwdEdit.setInputType(InputType.TYPE_CLASS_PHONE);
        pwdEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                ScreenDimens.dimen26);
        otherPwdEdit = (EditText) this
                .findViewById(R.id.et_other_pwd);
        otherPwdEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                ScreenDimens.dimen26);
        pwdLabel = (TextView) this
                .findViewById(R.id.tv_pwd);
        otherPwdLabel = (TextView) this
                .findViewById(R.id.tv_other_pwd);
        completeButton = (TextView) this
                .findViewById(R.id.register_complete);
        completeButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                ScreenDimens.dimen42);
        setViewSize(completeButton,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ScreenDimens.scaleTable[87]);
        completeButton.setOnClickListener(completeClickListener);
        leftIcon = (ImageView) this
                .findViewById(R.id.imageView2);
        setViewSize(leftIcon, ViewGroup.LayoutParams.MATCH_PARENT,
                ScreenDimens.scaleTable[87]);
        rightIcon = (ImageView) this
                .findViewById(R.id.imageView3);
        setViewSize(rightIcon, ViewGroup.LayoutParams.MATCH_PARENT,
                ScreenDimens.scaleTable[87]);
        leftIcon.setOnFocusChangeListener(new PasswordFocusListener(
                this));
        rightIcon
                .setOnFocusChangeListener(new ConfirmPasswordFocusListener(this));
        // resetListener is only assigned here, so submitPassword must not run before initViews or
        // it hands a null listener to ResetPasswordService.
        resetListener = new RegisterLoadCallback(this);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = this.getIntent();
        String title = intent.getStringExtra("title");
        setTitle(title, false);
        LayoutInflater inflater = this.getLayoutInflater();
        addContentView(inflater.inflate(
                R.layout.register_complete, null));
        // The shared loginEntity must be non-null, since misdn is written into it a few lines
        // below.
        loginEntity = BjApplication.loginEntity;
        code = intent.getStringExtra("code");
        misdn = intent.getStringExtra("misdn");
        FileLogger.info("RegisterCompleteActivity",
                "misdn==" + misdn);
        loginEntity.misdn = misdn;
        // Stored so getStatusBarHeight can finish this screen along with the earlier ones.
        BjApplication.registerCompleteActivity = this;
        initViews();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
