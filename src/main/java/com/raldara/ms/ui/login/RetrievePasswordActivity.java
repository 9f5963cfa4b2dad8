/*
 * Recovers account access by phone number: the user enters a number, possibly prefilled from the
 * "phoneNumb" extra, requests an SMS code and submits number and code for validation. An
 * AutoControlSMS receiver hands incoming messages to smsHandler, and handleSmsMessage writes the
 * text between ':' and ',' into the code field. goToNextStep reads the brand returned in
 * loginMessage: two codes open a dialog offering to find or reset the password, seven others open
 * MZonePasswordResetActivity, and any other brand leads nowhere. CountdownThread ticks through
 * timerHandler, and the receiver is released on back press, through isTitleEnabled or in
 * onDestroy.
 */
package com.raldara.ms.ui.login;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.R;
import com.raldara.ms.ui.entity.ProductCodes;
import com.raldara.ms.ui.request.HttpService.DataListener;
import com.raldara.ms.ui.request.GetRandomRequest;
import com.raldara.ms.ui.request.RandomValidateService;
import com.raldara.ms.ui.ScreenDimens;
import com.raldara.ms.ui.baseactivity.BjBaseActivity;
import com.raldara.ms.ui.util.FileLogger;
import com.raldara.ms.ui.view.DialogUtil;

public class RetrievePasswordActivity extends BjBaseActivity {
    private static final String TAG = RetrievePasswordActivity.class
            .getSimpleName();
    Button requestPwdButton;
    private ImageView deleteTextButton;
    private TextView identifyTextView;
    EditText phoneEdit, randomPwdEdit;
    private DataListener randomCodeListener, validateListener;
    com.raldara.ms.ui.entity.IdName randomCodeEntity = new com.raldara.ms.ui.entity.IdName();
    com.raldara.ms.ui.entity.CodeMessage loginMessage = new com.raldara.ms.ui.entity.CodeMessage();
    boolean isSelectedCode = false;
    void handleSmsMessage(Message msg) {
        // Expects msg.obj to be the SMS text as a String; when extractValue finds no code the
        // field is set to the empty string. Only the fact of receipt is logged, never the code.
        String dynamicloginpwd = extractValue((String) msg.obj);
        FileLogger.info(TAG, "dynamicloginpwd received");
        randomPwdEdit.setText(dynamicloginpwd);
    }
    TextView timeText = null;
    private AutoControlSMS smsController = null;
    private Handler timerHandler = null;
    int countdownSeconds = 60;
    public static final void setViewSize(View view, int width, int height) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        view.setLayoutParams(layoutParams);
    }
    private boolean stopped = false;
    RetrievePasswordActivity.CountdownThread countdownThread = null;
    final void getStatusBarHeight() {
        // Re-creates the result entity if cleared, then requests a code for the number exactly as
        // typed; randomCodeListener receives the outcome.
        if (randomCodeEntity == null) {
            randomCodeEntity = new com.raldara.ms.ui.entity.IdName();
        }
        GetRandomRequest randomCodeObj = new GetRandomRequest(
                this, randomCodeEntity, randomCodeListener);
        randomCodeObj.requestRandomCode(phoneEdit.getText()
                .toString());
    }
    /**
     * A field initializer, so the handler exists before onCreate passes it to the SMS receiver.
     */
    Handler smsHandler = new RetrieveHandler(this);
    private boolean isSuccessCode(String code) {
        // Exact, case-sensitive match; a null code throws NullPointerException.
        return code.equals("GOTONE")
                || code.equals("GOTONE_PRE");
    }
    final void submitReset() {
        // The loading dialog opens first; then the number and typed code go to
        // RandomValidateService, which fills loginMessage and reports to validateListener.
        DialogUtil.showLoadingDialog(this, null, null);
        if (loginMessage == null)
            loginMessage = new com.raldara.ms.ui.entity.CodeMessage();
        com.raldara.ms.ui.request.RandomValidateService rvs = new RandomValidateService(
                this, loginMessage, validateListener);
        rvs.requestValidate(phoneEdit.getText().toString(),
                randomPwdEdit.getText().toString());
    }
    final void resetState() {
    }
    private boolean isSupportedBrand(String brand) {
        // Seven exact, case-sensitive codes; none appears in isSuccessCode, so the order of checks
        // in goToNextStep does not change which branch runs.
        return brand.equals("MZONE") || brand.equals("EASY")
                || brand.equals("EASY_DZ")
                || brand.equals("EASY_CT")
                || brand.equals("EASY_B")
                || brand.equals("EASY_5")
                || brand.equals("OTHER");
    }
    final void goToNextStep() {
        // Both checks call equals on loginMessage.brand, so it must be non-null here. For example
        // brand "EASY" starts MZonePasswordResetActivity with msisdn, brand and validatecode
        // extras, while "GOTONE" shows the dialog instead.
        if (isSuccessCode(loginMessage.brand)) {
            showForgetPasswordDialog();
        } else if (isSupportedBrand(loginMessage.brand)) {
            Intent intent2 = new Intent();
            // The number is read again from the input field, not from the validation result.
            intent2.putExtra("msisdn", phoneEdit.getText()
                    .toString());
            intent2.putExtra("brand", loginMessage.brand);
            intent2.putExtra("validatecode",
                    loginMessage.detail);
            intent2.setClass(RetrievePasswordActivity.this,
                    MZonePasswordResetActivity.class);
            startActivity(intent2);
        }
    }
    private void showForgetPasswordDialog() {
        // The confirm slot, labelled tip_findpassword, goes to RetrievePasswordNextClickListener
        // and the second slot, labelled tip_resetpassword, to ResetPasswordClickListener.
        DialogUtil.showDialog(this,
                this.getResources().getString(
                        R.string.tip_forgetpassword),
                this.getResources().getString(
                        R.string.tip_selectpassword),
                this.getResources().getString(
                        R.string.tip_findpassword),
                new RetrievePasswordNextClickListener(this),
                this.getResources().getString(
                        R.string.tip_resetpassword),
                new ResetPasswordClickListener(this));
    }
    private void initViews() {
        // Depends on onCreate having assigned identifyTextView, deleteTextButton,
        // requestPwdButton, phoneEdit and randomPwdEdit first; run earlier, it throws
        // NullPointerException on those fields. this.findViewById works because addContentView has
        // already attached the layout.
        LinearLayout bodyLayout = (LinearLayout) this
                .findViewById(R.id.linearLayout);
        bodyLayout.setPadding(
                ScreenDimens.dimen10 * 5,
                ScreenDimens.dimen10 * 5,
                ScreenDimens.dimen10 * 5,
                ScreenDimens.dimen10 * 5);
        TextView tvInfo = (TextView) this
                .findViewById(R.id.textView_info);
        tvInfo.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                ScreenDimens.dimen26);
        identifyTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                ScreenDimens.dimen42);
        ImageView icon1 = (ImageView) this
                .findViewById(R.id.imageView2);
        setViewSize(icon1, ViewGroup.LayoutParams.MATCH_PARENT,
                ScreenDimens.scaleTable[87]);
        ImageView icon2 = (ImageView) this
                .findViewById(R.id.imageView3);
        setViewSize(icon2, ViewGroup.LayoutParams.MATCH_PARENT,
                ScreenDimens.scaleTable[87]);
        // The delete button is square, using one table entry for both sides.
        setViewSize(deleteTextButton,
                ScreenDimens.scaleTable[40], ScreenDimens.scaleTable[40]);
        setViewSize(requestPwdButton, ScreenDimens.scaleTable[162],
                ScreenDimens.scaleTable[63]);
        setViewSize(identifyTextView,
                ViewGroup.LayoutParams.MATCH_PARENT, ScreenDimens.scaleTable[87]);
        // Each focus listener receives the icon that sits beside its field.
        phoneEdit.setOnFocusChangeListener(new RetrievePhoneFocusListener(
                this, icon1));
        randomPwdEdit
                .setOnFocusChangeListener(new RetrieveCodeFocusListener(
                        this, icon2));
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(this.getResources().getString(
                R.string.tip_findpassword), false);
        View view = this.getLayoutInflater().inflate(
                R.layout.login_retrieve_pwd, null);
        // Set before the view is added, so it fills its container in both directions.
        view.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        addContentView(view);
        Intent intent = RetrievePasswordActivity.this
                .getIntent();
        String phone = intent.getStringExtra("phoneNumb");
        // Sent on every creation of this screen, before any input.
        BjApplication.sendMessageAlt(ProductCodes.code511210);
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.provider.Telephony.SMS_RECEIVED");
        smsController = new AutoControlSMS(smsHandler,
                "10650000", false);
        // Registered once here, yet it may be unregistered from onKeyDown, isTitleEnabled or
        // onDestroy.
        this.registerReceiver(smsController, filter);
        timeText = (TextView) view
                .findViewById(R.id.forgetpwdtimetext);
        phoneEdit = (EditText) view
                .findViewById(R.id.EditText_phone_number);
        phoneEdit.setInputType(InputType.TYPE_CLASS_PHONE);
        phoneEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                ScreenDimens.dimen26);
        // Prefills only a non-empty extra; otherwise the field keeps its layout text.
        if (!TextUtils.isEmpty(phone)) {
            phoneEdit.setText(phone);
        }
        randomPwdEdit = (EditText) view
                .findViewById(R.id.textView_random_pwd);
        randomPwdEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                ScreenDimens.dimen26);
        requestPwdButton = (Button) view
                .findViewById(R.id.imageView_require_pwd);
        // Created before the listeners are attached, since CountdownThread posts to it on every
        // tick.
        timerHandler = new RetrieveCountdownHandler(this);
        requestPwdButton.setOnClickListener(new RequestCodeClickListener(
                this));
        deleteTextButton = (ImageView) view
                .findViewById(R.id.imageView_delete_text);
        deleteTextButton.setOnClickListener(new ClearInputListener(
                this));
        identifyTextView = (TextView) view
                .findViewById(R.id.textView_identify);
        identifyTextView.setOnClickListener(new NextStepClickListener(
                this));
        // The result listeners are read only when a request object is built, so assigning them at
        // the end of onCreate is enough.
        randomCodeListener = new RetrieveLoadCallback(this);
        validateListener = new RetrieveVerifyCallback(this);
        // Runs last, after every field it resizes has been looked up.
        initViews();
    }
    @Override
    protected boolean isTitleEnabled() {
        // Each call logs and unregisters smsController, then returns false.
        FileLogger.info(TAG, "onBackButton()");
        this.unregisterReceiver(smsController);
        return false;
    }
    @Override
    protected void onDestroy() {
        try {
            // Setting stopped ends the loop at its next check and interrupt cuts the sleep short;
            // the catch swallows the exception so super.onDestroy still runs.
            stopped = true;
            if (countdownThread != null) {
                countdownThread.interrupt();
            }
            // Releases the SMS receiver when no back path has done so already.
            this.unregisterReceiver(smsController);
        } catch (Exception e) {
        }
        super.onDestroy();
    }
    // Returns the text between the first ':' and the first ','
    public String extractValue(String s) {
        // Null or "" gives "". For "code:482913,valid", beginIndex is 4 and endIndex 11, so
        // substring(5, 11) yields "482913". No ',' makes endIndex -1, and a ',' before the ':'
        // makes begin exceed end; both throw, are caught and return "". With no ':' begin becomes
        // 0, so the text before the first ',' comes back.
        String dynamicpwd = "";
        if (!(s == null || s.equals(""))) {
            int beginIndex = s.indexOf(":");
            int endIndex = s.indexOf(",");
            try {
                dynamicpwd = s.substring(beginIndex + 1,
                        endIndex);
            } catch (Exception e) {
            }
        }
        return dynamicpwd;
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back unregisters the receiver, finishes and consumes the event, so the default back
        // handling is skipped; other keys go to the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.unregisterReceiver(smsController);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    /**
     * Starting from 60, message 0 is posted once a second, 61 times in all, until the counter
     * reaches -1; message 1 follows a normal finish, a stop or an interrupt.
     */
    class CountdownThread extends Thread {
        @Override
        public void run() {
            super.run();
            countdownSeconds = 60;
            // Resetting stopped at the start overrides any stop set before the thread began.
            stopped = false;
            try {
                for (;;) {
                    if (stopped) {
                        break;
                    }
                    Thread.sleep(1000);
                    timerHandler.sendEmptyMessage(0);
                    countdownSeconds--;
                    if (countdownSeconds < 0) break;
                }
            } catch (InterruptedException e) {
            }
            timerHandler.sendEmptyMessage(1);
        }
    }
}
